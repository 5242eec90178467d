/*
 * Category record with id, optional parent id, name, description, status and sort order.
 */
package vn.brarolor.android.models;

public class Category extends Model {
    public MongoId _id;
    public MongoId ParentId;
    public String Name;
    public String Description;
    public int Status;
    public int Order;
}
