/*
 * Manufacturer record that embeds its Category, with name, keywords, description, status and sort
 * order.
 */
package vn.brarolor.android.models;

public class  Manufacture extends Model {
    public MongoId _id;
    public Category Category;
    public String Name;
    public String KeyWords;
    public String Description;
    public int Status;
    public int Order;
}
