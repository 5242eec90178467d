package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.brarolor.android.models.manufacture.OProductModel;

/**
 * Spinner adapter whose row and drop-down rows show the item's Name in the layout's
 * android.R.id.text1.
 */
public class ProductModelAdapter extends ArrayAdapter<OProductModel> {

    public ProductModelAdapter(Context context, int layoutId, List<OProductModel> list) {
        super(context, layoutId, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).Name);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).Name);
        return view;
    }
}
