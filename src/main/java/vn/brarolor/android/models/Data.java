/*
 * Listing record with source URL, text fields, price, contacts, linked resource, category and
 * location ids, and images.
 */
package vn.brarolor.android.models;

import com.google.gson.JsonObject;

import java.util.List;

import vn.brarolor.android.models.images.OImage;

public class Data extends Model {
    public MongoId _id;
    public String Url;
    public String Title;
    public String Description;
    public String Content;
    /**
     * The boxed Integer and Double fields can be null when absent, unlike the int Views, which
     * defaults to 0.
     */
    public Integer UpdateDate;
    public Integer GrabDate;
    public Double Price;
    public String Keyword;
    public JsonObject DataMetas;
    public MongoId Resource;
    public List<MongoId> Categories;
    public List<MongoId> Locations;
    public String[] Phones;
    public String[] Emails;
    public String ImagePath;
    public int Views;

    public List<OImage> Images;
}
