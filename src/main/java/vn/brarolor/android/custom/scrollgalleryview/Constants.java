/*
 * Collects the string keys used for the scroll gallery's image, zoom, lock, video and URL entries;
 * the private constructor prevents instances.
 */
package vn.brarolor.android.custom.scrollgalleryview;

public final class Constants {

    private Constants() {}

    public static final String IMAGE = "image";
    public static final String ZOOM = "zoom";
    public static final String IS_LOCKED = "isLocked";
    public static final String IS_VIDEO = "isVideo";
    public static final String URL = "url";
}
