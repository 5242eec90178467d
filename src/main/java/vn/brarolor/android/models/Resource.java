/*
 * Resource record with id, name, website, key name, phone, company, address and status.
 */
package vn.brarolor.android.models;

public class Resource extends Model {
    public MongoId _id;
    public String Name;
    public String Website;
    public String KeyName;
    public String Phone;
    public String Company;
    public String Address;
    public int Status;
}
