/*
 * Search entry holding a query string and its count.
 */
package vn.brarolor.android.models;

public class Search extends Model {
    public int count;
    public String query;
}
