/*
 * Groups suggestion lists of categories, trends, searches, manufacturers and product models in one
 * object.
 */
package vn.brarolor.android.models;

import java.util.List;

import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.manufacture.OManufacture;
import vn.brarolor.android.models.manufacture.OProductModel;
import vn.brarolor.android.models.search.OSearch;
import vn.brarolor.android.models.trends.OTrend;

public class SearchSuggestion extends Model {
    /**
     * Each list stays null until it is assigned.
     */
    public List<OCategory> Categories;
    public List<OTrend> Trending;
    public List<OSearch> Search;
    public List<OManufacture> Manufactures;
    public List<OProductModel> ProductModel;
}
