/*
 * Spinner adapter for product models. It shows each model's Name field through
 * NameSpinnerAdapter's row and drop-down views.
 */
package vn.brarolor.android.adapter;

import android.content.Context;

import java.util.List;

import vn.brarolor.android.models.manufacture.OProductModel;

public class ProductModelAdapter extends NameSpinnerAdapter<OProductModel> {

    public ProductModelAdapter(Context context, int layoutId, List<OProductModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected String getName(OProductModel item) {
        return item.Name;
    }
}
