/*
 * Builds a bottom-anchored DialogPlus of listing filters and turns the user's choices into a
 * FilterData that is handed to the listener. show() starts loading the district and manufacturer
 * spinners. Choosing a manufacturer loads its product models into a third spinner, and each load
 * hides its group when there is nothing to offer. The apply button reads the switches, price
 * fields, price unit and spinner selections, then calls onFilterChanged and closes the dialog.
 * categoryId must be set through setCategoryId before show() for manufacturers to load, and the
 * context must be an Activity because close() casts it.
 */
package vn.brarolor.android.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import cz.msebera.android.httpclient.Header;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.adapter.DistrictAdapter;
import vn.brarolor.android.adapter.ManufactureAdapter;
import vn.brarolor.android.adapter.ProductModelAdapter;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.FilterData;
import vn.brarolor.android.models.Location;
import vn.brarolor.android.models.MongoId;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocationDistrict;
import vn.brarolor.android.models.manufacture.OManufacture;
import vn.brarolor.android.models.manufacture.OProductModel;
import vn.brarolor.android.utils.AppUtils;

public class FilterDialog {
    public interface OnFilterChangeListener {
        void onFilterChanged(FilterData filterData);
    }

    /**
     * Empty until setCategoryId is called; while it is empty, loadManufactures hides the
     * manufacturer group.
     */
    private String categoryId = "";
    private final Context context;
    private DialogPlus dialog;
    /**
     * The spinners and their groups are fields because the load callbacks started from show() fill
     * or hide them, and the apply handler reads their selections.
     */
    private final Spinner spinnerDistrict;
    private final LinearLayout groupDistrict;
    private final Spinner spinnerManufacture;
    private final LinearLayout groupManufacture;
    private final Spinner spinnerModel;
    private final LinearLayout groupModel;

    public FilterDialog(final Context context, final OnFilterChangeListener filterChangeListener) {
        this.context = context;
        dialog = DialogPlus.newDialog(context)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                })
                .setContentHolder(new ViewHolder(R.layout.dialog_filter))
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.dialog_filter_header)
                .setCancelable(true)
                .create();

        final SwitchCompat swichHavePrice = (SwitchCompat) dialog.findViewById(R.id.swichHavePrice);
        final SwitchCompat swichHavePhoto = (SwitchCompat) dialog.findViewById(R.id.swichHavePhoto);
        final SwitchCompat swichHavePhone = (SwitchCompat) dialog.findViewById(R.id.swichHavePhone);
        final SegmentedGroup segmentedGroupPriceType = (SegmentedGroup) dialog.findViewById(R.id.segmentedPriceType);
        final EditText editTextPriceFrom = (EditText) dialog.findViewById(R.id.editTextPriceFrom);
        final EditText editTextPriceTo = (EditText) dialog.findViewById(R.id.editTextPriceTo);
        final TextView textViewPriceFromType = (TextView) dialog.findViewById(R.id.textViewPriceFromType);
        final TextView textViewPriceToType = (TextView) dialog.findViewById(R.id.textViewPriceToType);
        groupDistrict = (LinearLayout) dialog.findViewById(R.id.groupDistrict);
        spinnerDistrict = (Spinner) dialog.findViewById(R.id.spinnerDistrict);
        groupManufacture = (LinearLayout) dialog.findViewById(R.id.groupManufacture);
        spinnerManufacture = (Spinner) dialog.findViewById(R.id.spinnerManufacture);
        groupModel = (LinearLayout) dialog.findViewById(R.id.groupModel);
        spinnerModel = (Spinner) dialog.findViewById(R.id.spinnerModel);
        // Keeps both unit labels in step with the chosen price unit; an id not listed here leaves
        // the labels unchanged.
        segmentedGroupPriceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (segmentedGroupPriceType.getCheckedRadioButtonId()) {
                    case R.id.buttonNghin:
                        textViewPriceFromType.setText("nghìn");
                        textViewPriceToType.setText("nghìn");
                        break;
                    case R.id.buttonTrieu:
                        textViewPriceFromType.setText("triệu");
                        textViewPriceToType.setText("triệu");
                        break;
                    case R.id.buttonTy:
                        textViewPriceFromType.setText("tỷ");
                        textViewPriceToType.setText("tỷ");
                        break;
                }
            }
        });
        Button buttonApply = (Button) dialog.findViewById(R.id.buttonApply);
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterData filterData = new FilterData();
                filterData.showHavePhone = swichHavePhone.isChecked();
                filterData.showHavePhoto = swichHavePhoto.isChecked();
                filterData.showHavePrice = swichHavePrice.isChecked();
                // An empty or non-numeric field makes Double.valueOf throw; the exception is
                // swallowed, which leaves the price at 0.
                Double priceFrom = 0d;
                try {
                    priceFrom = Double.valueOf(editTextPriceFrom.getText().toString());
                } catch (Exception e) {

                }
                Double priceTo = 0d;
                try {
                    priceTo = Double.valueOf(editTextPriceTo.getText().toString());
                } catch (Exception e) {

                }

                // A range is attached only when either bound is positive, so two zero or blank
                // fields mean no price filter. Values are scaled by the chosen unit: 2 with
                // buttonTrieu becomes 2,000,000, and 500 with buttonNghin becomes 500,000. If no
                // listed unit is checked, the values pass unscaled.
                if (priceFrom > 0 || priceTo > 0) {
                    switch (segmentedGroupPriceType.getCheckedRadioButtonId()) {
                        case R.id.buttonNghin:
                            priceFrom = priceFrom * 1000;
                            priceTo = priceTo * 1000;
                            break;
                        case R.id.buttonTrieu:
                            priceFrom = priceFrom * 1000000;
                            priceTo = priceTo * 1000000;
                            break;
                        case R.id.buttonTy:
                            priceFrom = priceFrom * 1000000000;
                            priceTo = priceTo * 1000000000;
                            break;
                    }
                    filterData.priceRanger = new FilterData.PriceRanger(priceFrom, priceTo);
                }

                // Position 0 holds the placeholder entry that loadDistricts adds with an empty
                // MongoId. A selection whose id text is empty, or no selection at all because the
                // adapter was set to null, adds no district filter.
                OLocationDistrict district = (OLocationDistrict) spinnerDistrict.getSelectedItem();
                if (district != null && !district._id.toString().isEmpty()) {
                    filterData.locationDistrict = district._id.toString();
                }
                // The product model is read only when the chosen manufacturer has a non-empty id,
                // so a model spinner left over from an earlier manufacturer is not read while the
                // placeholder is chosen.
                OManufacture manufacture = (OManufacture) spinnerManufacture.getSelectedItem();
                if (manufacture != null && !manufacture._id.toString().isEmpty()) {
                    filterData.manufacture = manufacture._id.toString();
                    OProductModel productModel = (OProductModel) spinnerModel.getSelectedItem();
                    if (productModel != null && !productModel._id.toString().isEmpty()) {
                        filterData.productModel = productModel._id.toString();
                    }
                }
                // The listener receives the filter before close() hides the keyboard and dismisses
                // the dialog.
                filterChangeListener.onFilterChanged(filterData);
                close();
            }
        });

        MaterialIconView buttonClose = (MaterialIconView) dialog.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * The district spinner is offered only when the current location's KeyName is not "toanquoc"
     * (ignoring case). Otherwise the group is hidden and the adapter is cleared, so apply sends no
     * district.
     */
    private void loadDistricts() {
        Location currentLocation = LocationCon.getCurrentLocation();
        if (!currentLocation.KeyName.equalsIgnoreCase("toanquoc")) {
            LocationCon.getLocationDistricts(currentLocation._id.toString(), new ResponseDataHandler<LocationCon.ListLocationDistrictResponseData>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, LocationCon.ListLocationDistrictResponseData response) {
                    // The placeholder entry is inserted at index 0 of the response list itself,
                    // ahead of the real districts; a missing or empty list hides the group
                    // instead.
                    if (response.data != null && response.data.size() > 0) {
                        List<OLocationDistrict> list = response.data;
                        OLocationDistrict all = new OLocationDistrict();
                        all._id = new MongoId("");
                        all.Name = "Tất cả";
                        list.add(0, all);
                        DistrictAdapter adapter = new DistrictAdapter(context, R.layout.my_simple_spinner_item, list);
                        spinnerDistrict.setAdapter(adapter);
                    } else {
                        groupDistrict.setVisibility(View.GONE);
                        spinnerDistrict.setAdapter(null);
                    }
                }
            });
            // Shown here; the success handler hides the group again when no districts come back.
            groupDistrict.setVisibility(View.VISIBLE);
        } else {
            groupDistrict.setVisibility(View.GONE);
            spinnerDistrict.setAdapter(null);
        }
    }

    /**
     * Same pattern as loadDistricts, keyed on categoryId. The selection listener is set together
     * with the adapter, so each manufacturer choice reloads the model spinner.
     */
    private void loadManufactures() {
        if (!categoryId.isEmpty()) {
            CategoryCon.getManufactures(categoryId, new ResponseDataHandler<CategoryCon.ListManufactureResponseData>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CategoryCon.ListManufactureResponseData response) {
                    if (response.data != null && response.data.size() > 0) {
                        List<OManufacture> list = response.data;
                        OManufacture all = new OManufacture();
                        all._id = new MongoId("");
                        all.Name = "Tất cả";
                        list.add(0, all);
                        final ManufactureAdapter adapter = new ManufactureAdapter(context, R.layout.my_simple_spinner_item, list);
                        spinnerManufacture.setAdapter(adapter);
                        spinnerManufacture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the item from the adapter by position, so choosing the
                                // placeholder passes it to loadProductModels, which then hides the
                                // model group.
                                OManufacture manufacture = adapter.getItem(position);
                                loadProductModels(manufacture);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else {
                        groupManufacture.setVisibility(View.GONE);
                        spinnerManufacture.setAdapter(null);
                    }
                }
            });
            groupManufacture.setVisibility(View.VISIBLE);
        } else {
            groupManufacture.setVisibility(View.GONE);
            spinnerManufacture.setAdapter(null);
        }
    }

    /**
     * Loads the models of a manufacturer with a non-empty id into spinnerModel. For null or the
     * placeholder, the group is only hidden and the previous adapter is left in place; apply does
     * not read it in that case.
     */
    private void loadProductModels(OManufacture manufacture) {
        if (manufacture != null && !manufacture._id.toString().isEmpty()) {
            CategoryCon.getProductModels(manufacture._id.toString(), new ResponseDataHandler<CategoryCon.ListProductModelResponseData>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CategoryCon.ListProductModelResponseData response) {
                    if (response.data != null && response.data.size() > 0) {
                        List<OProductModel> list = response.data;
                        OProductModel all = new OProductModel();
                        all._id = new MongoId("");
                        all.Name = "Tất cả";
                        // The placeholder goes to index 0; the adapter receives response.data, the
                        // same list that now holds it.
                        list.add(0, all);
                        ProductModelAdapter adapter = new ProductModelAdapter(context, R.layout.my_simple_spinner_item, response.data);
                        spinnerModel.setAdapter(adapter);
                    } else {
                        groupModel.setVisibility(View.GONE);
                        spinnerModel.setAdapter(null);
                    }
                }
            });
            groupModel.setVisibility(View.VISIBLE);
        } else {
            groupModel.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads both spinners on every show, so a change of category or current location since the
     * last show takes effect.
     */
    public void show() {
        // Load dữ liệu
        loadDistricts();
        loadManufactures();
        dialog.show();
    }

    public void close() {
        // Casting to Activity for the keyboard call means a non-Activity context throws
        // ClassCastException here, before the dismiss.
        AppUtils.hideKeyboard((Activity) context);
        dialog.dismiss();
    }

    /**
     * Takes effect on the next show(), when loadManufactures reads it.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
