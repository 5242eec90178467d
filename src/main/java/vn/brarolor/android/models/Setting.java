/*
 * Key/value setting with id and description; it does not extend Model, so it is not Serializable.
 */
package vn.brarolor.android.models;

public class Setting {
    public MongoId _id;
    public String key;
    public String value;
    public String description;
}
