/*
 * Image record from the server; the loaders draw its url into views.
 */
package vn.brarolor.android.models.images;

import vn.brarolor.android.models.Model;

public class OImage extends Model {
    public String url;
    public String name;
    public String alt;
}
