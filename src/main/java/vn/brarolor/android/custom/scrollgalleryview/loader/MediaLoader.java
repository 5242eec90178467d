/*
 * Defines how a gallery item is loaded into a full-size view or a thumbnail view, with
 * SuccessCallback reporting when loading completes.
 */
package vn.brarolor.android.custom.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    interface SuccessCallback {
        void onSuccess();
    }

    boolean isImage();

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);
}
