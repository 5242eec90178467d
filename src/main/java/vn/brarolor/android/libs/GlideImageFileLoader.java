package vn.brarolor.android.libs;

/**
 * Loads a local image file into the gallery's views with Glide, which takes a file path as it
 * takes a url.
 */
public class GlideImageFileLoader extends GlideImageLoader {

    public GlideImageFileLoader(String path) {
        super(path);
    }
}
