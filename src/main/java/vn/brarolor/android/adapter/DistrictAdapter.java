/*
 * Spinner adapter for districts. NameSpinnerAdapter renders each row, and the text shown is the
 * district's Name field.
 */
package vn.brarolor.android.adapter;

import android.content.Context;

import java.util.List;

import vn.brarolor.android.models.locations.OLocationDistrict;

public class DistrictAdapter extends NameSpinnerAdapter<OLocationDistrict> {

    public DistrictAdapter(Context context, int layoutId, List<OLocationDistrict> list) {
        super(context, layoutId, list);
    }

    @Override
    protected String getName(OLocationDistrict item) {
        return item.Name;
    }
}
