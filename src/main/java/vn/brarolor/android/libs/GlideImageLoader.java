/*
 * Implements the gallery's MediaLoader with Glide for one image URL, used for both the full page
 * and the thumbnail. Both loads show a placeholder while loading and an error drawable on failure,
 * and they report success through the caller's callback.
 */
package vn.brarolor.android.libs;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.scrollgalleryview.loader.MediaLoader;

/**
 * Loads an image url into the gallery's views with Glide.
 */
public class GlideImageLoader implements MediaLoader {
    private final String url;

    public GlideImageLoader(String url) {
        this.url = url;
    }

    @Override
    public boolean isImage() {
        // Always reports an image; this loader handles no other media kind.
        return true;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error)
                .listener(successListener(callback))
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error)
                .listener(successListener(callback))
                .into(thumbnailView);
    }

    /**
     * Calls the callback once the image is ready; returning false lets Glide set it on the view.
     */
    private RequestListener<String, GlideDrawable> successListener(final SuccessCallback callback) {
        return new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failure never calls the callback. Returning false lets Glide show the error
                // drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                callback.onSuccess();
                return false;
            }
        };
    }
}
