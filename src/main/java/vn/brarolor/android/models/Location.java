/*
 * Location record with id, geo and zip strings, names, key name, status and sort order.
 */
package vn.brarolor.android.models;

public class Location extends Model {
    public MongoId _id;
    public String Geo;
    public String Zip;
    public String Name;
    public String ExtraName;
    public String KeyName;
    public int Status;
    public int Order;
}
