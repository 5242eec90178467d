/*
 * Search filter options: flags for items that have a price, photo or phone, an optional price
 * range, and optional manufacture, model and district values.
 */
package vn.brarolor.android.models;

import com.google.gson.Gson;

import java.io.Serializable;

public class FilterData implements Serializable {
    public boolean showHavePrice = false;
    public boolean showHavePhoto = false;
    public boolean showHavePhone = false;

    public PriceRanger priceRanger;

    public String manufacture = null;
    public String productModel = null;
    public String locationDistrict = null;

    @Override
    public String toString() {
        // Gson leaves out null fields, so a default instance prints only the three false flags.
        return new Gson().toJson(this);
    }

    public static class PriceRanger implements Serializable {
        public Double from;
        public Double to;

        public PriceRanger(Double from, Double to) {
            this.from = from;
            this.to = to;
        }
    }
}
