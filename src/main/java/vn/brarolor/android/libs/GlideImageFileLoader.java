package vn.brarolor.android.libs;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.scrollgalleryview.loader.MediaLoader;

/**
 * Loads a local image file into the gallery's views with Glide.
 */
public class GlideImageFileLoader implements MediaLoader {
    private final String path;

    public GlideImageFileLoader(String path) {
        this.path = path;
    }

    @Override
    public boolean isImage() {
        return true;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        Glide.with(context).load(new File(path))
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error)
                .listener(successListener(callback))
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        Glide.with(context).load(new File(path))
                .centerCrop()
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error)
                .listener(successListener(callback))
                .into(thumbnailView);
    }

    /**
     * Calls the callback once the image is ready; returning false lets Glide set it on the view.
     */
    private RequestListener<File, GlideDrawable> successListener(final SuccessCallback callback) {
        return new RequestListener<File, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                callback.onSuccess();
                return false;
            }
        };
    }
}
