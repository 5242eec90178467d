/*
 * Spinner adapter for manufacturers. It shows each one's Name field through NameSpinnerAdapter's
 * row and drop-down views.
 */
package vn.brarolor.android.adapter;

import android.content.Context;

import java.util.List;

import vn.brarolor.android.models.manufacture.OManufacture;

public class ManufactureAdapter extends NameSpinnerAdapter<OManufacture> {

    public ManufactureAdapter(Context context, int layoutId, List<OManufacture> list) {
        super(context, layoutId, list);
    }

    @Override
    protected String getName(OManufacture item) {
        return item.Name;
    }
}
