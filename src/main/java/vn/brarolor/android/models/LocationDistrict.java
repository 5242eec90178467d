/*
 * District record that embeds its parent Location, with name, keywords, status and order.
 */
package vn.brarolor.android.models;

public class LocationDistrict extends Model {
    public MongoId _id;
    public Location Location;
    public String Name;
    public String KeyWords;
    public int Status;
    public int Order;
}
