/*
 * Trend entry with title, image, keywords, category and location ids, price range, creation date,
 * status and order.
 */
package vn.brarolor.android.models;

import java.util.List;

public class Trend extends Model {
    public MongoId _id;
    public int Status;
    public Integer CreateDate;
    public int Order;
    public String Title;
    public String Image;
    public String Keywords;
    public List<MongoId> Categories;
    public List<MongoId> Locations;
    public FilterData.PriceRanger PriceRanger;
}
