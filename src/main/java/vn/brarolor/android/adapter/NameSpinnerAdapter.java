/*
 * Base for spinner adapters that show one name per item; a subclass only says which string that
 * is. The closed row and each drop-down row both display it.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose row and drop-down rows show the item's name in the layout's
 * android.R.id.text1.
 */
public abstract class NameSpinnerAdapter<T> extends ArrayAdapter<T> {

    public NameSpinnerAdapter(Context context, int layoutId, List<T> list) {
        // The row layout must hold a TextView with id android.R.id.text1. ArrayAdapter fills that
        // view, and getName then overwrites its text.
        super(context, layoutId, android.R.id.text1, list);
    }

    protected abstract String getName(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills text1 with the item's toString(), so the name is set over it afterwards.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getName(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getName(getItem(position)));
        return view;
    }
}
