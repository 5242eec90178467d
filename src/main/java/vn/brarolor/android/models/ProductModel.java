/*
 * Product model record that embeds its Manufacture, with name, keywords, description, status and
 * sort order.
 */
package vn.brarolor.android.models;

public class ProductModel extends Model {
    public MongoId _id;
    public Manufacture Manufacture;
    public String Name;
    public String KeyWords;
    public String Description;
    public int Status;
    public int Order;
}
