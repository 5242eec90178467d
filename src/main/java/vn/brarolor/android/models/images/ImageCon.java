/*
 * Sends image lookups and uploads to the server's image controller and draws images into views
 * with Glide. Id lookups go through Request.post with a small JSON body, and uploads go through
 * Request.postImage; each reply goes to the caller's handler. The public loadImage overloads fill
 * in defaults and pass everything to two private builders, one for String URLs and one for Uris.
 * Each builder sets caching, animation, listener, size and fit before loading into the view. The
 * MongoId overloads chain both halves: they fetch the image record first and then load its URL.
 */
package vn.brarolor.android.models.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import vn.brarolor.android.R;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.MongoId;

public class ImageCon {

    public static final String _NO_IMAGE = "no_image";
    /**
     * Controller name sent with every server request built in this class.
     */
    private static final String _CONTROLLER_IMAGE = "image";

    /**
     * Asks the server for one image record by its id string. The MongoId loaders below pass a
     * handler typed for ImageResponseData to read the reply.
     */
    public static void getImage(String imageId, ResponseDataHandler jsonHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("imageId", imageId);
        Request.post(_CONTROLLER_IMAGE, "findImage", requestParams, jsonHandler);
    }

    /**
     * Uploads several local files in one request to the upload action. The single-path overload
     * below differs only in passing one path instead of a list.
     */
    public static void uploadImage(List<String> imagePath, ResponseDataHandler jsonHandler) {
        Request.postImage(_CONTROLLER_IMAGE, "upload", imagePath, jsonHandler);
    }

    public static void uploadImage(String imagePath, ResponseDataHandler jsonHandler) {
        Request.postImage(_CONTROLLER_IMAGE, "upload", imagePath, jsonHandler);
    }

    /**
     * Sends the ids as an array of strings under imageIds; an empty list still sends a request,
     * with an empty array.
     */
    public static void getImages(List<MongoId> listImage, ResponseDataHandler jsonHandler) {
        JsonObject requestParams = new JsonObject();
        JsonArray imageIds = new JsonArray();
        for (MongoId image : listImage) {
            imageIds.add(image.toString());
        }
        requestParams.add("imageIds", imageIds);
        Request.post(_CONTROLLER_IMAGE, "getImagesByIds", requestParams, jsonHandler);
    }

    public static void getRandomImageByUserId(MongoId userId, ResponseDataHandler<ImageResponseData> jsonHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("userId", userId.toString());
        Request.post(_CONTROLLER_IMAGE, "getRandomImageByUserId", requestParams, jsonHandler);
    }

    /**
     * Builds and starts a Glide request for a URL. Each option is applied only when asked. A
     * callback is attached only if it is non-null. A size override needs both sides positive, so
     * 200 by 0 is ignored and Glide sizes the image to the view. The public overloads all pass
     * false for noAnimate and noCache, so they get animation and disk caching.
     */
    private static void loadImage(
        String url,
        Context context,
        ImageView imageView,
        RequestListener<String, GlideDrawable> callback,
        boolean noAnimate,
        boolean noCache,
        int width,
        int height,
        boolean fitCenter
    ) {
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        // Without noCache, SOURCE keeps only the downloaded original on disk, so resized copies
        // are made again from it.
        if (noCache) {
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }
        if (noAnimate) {
            drawableTypeRequest.dontAnimate();
        }
        if (callback != null) {
            drawableTypeRequest.listener(callback);
        }
        if (width > 0 && height > 0) {
            drawableTypeRequest.override(width, height);
        }
        if (fitCenter) {
            drawableTypeRequest.fitCenter();
        }

        // The placeholder shows while loading and the error drawable shows if the load fails; into
        // must come last because it starts the request.
        drawableTypeRequest.placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into(imageView);
    }

    private static void loadImage(
        Uri uri,
        Context context,
        ImageView imageView,
        RequestListener<Uri, GlideDrawable> callback,
        boolean noAnimate,
        boolean noCache,
        int width,
        int height,
        boolean fitCenter
    ) {
        DrawableTypeRequest<Uri> drawableTypeRequest = Glide.with(context).load(uri);
        if (noCache) {
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            // For Uris, ALL stores both the original and the transformed result on disk, unlike
            // the SOURCE choice in the URL builder.
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (noAnimate) {
            drawableTypeRequest.dontAnimate();
        }
        if (callback != null) {
            drawableTypeRequest.listener(callback);
        }
        if (width > 0 && height > 0) {
            drawableTypeRequest.override(width, height);
        }
        if (fitCenter) {
            drawableTypeRequest.fitCenter();
        }

        drawableTypeRequest.placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into(imageView);
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        loadImage(url, context, imageView, null, false, false, 0, 0, false);
    }

    public static void loadImage(String url, Context context, ImageView imageView, boolean fitCenter) {
        loadImage(url, context, imageView, null, false, false, 0, 0, fitCenter);
    }

    public static void loadImage(String url, Context context, ImageView imageView, int width, int height) {
        loadImage(url, context, imageView, null, false, false, width, height, false);
    }

    public static void loadImage(String url, Context context, ImageView imageView, RequestListener<String, GlideDrawable> callback) {
        loadImage(url, context, imageView, callback, false, false, 0, 0, false);
    }

    public static void loadImage(String url, Context context, ImageView imageView, RequestListener<String, GlideDrawable> callback, boolean fitCenter) {
        loadImage(url, context, imageView, callback, false, false, 0, 0, fitCenter);
    }

    public static void loadImage(String url, Context context, ImageView imageView, RequestListener<String, GlideDrawable> callback, int width, int height) {
        loadImage(url, context, imageView, callback, false, false, width, height, false);
    }

    /**
     * Resolves the id to a URL through getImage and loads that URL inside the success callback. If
     * the reply or its data is null, the view is left untouched, with no placeholder or error
     * image.
     */
    public static void loadImage(MongoId imageId, final Context context, final ImageView imageView, final RequestListener<String, GlideDrawable> callback) {
        getImage(imageId.toString(), new ResponseDataHandler<ImageResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ImageResponseData response) {
                if (response != null && response.data != null) {
                    loadImage(response.data.url, context, imageView, callback);
                }
            }
        });
    }

    /**
     * Same lookup as the overload above but without a listener; a null reply or null data again
     * leaves the view as it was.
     */
    public static void loadImage(MongoId imageId, final Context context, final ImageView imageView) {
        getImage(imageId.toString(), new ResponseDataHandler<ImageResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ImageResponseData response) {
                if (response != null && response.data != null) {
                    loadImage(response.data.url, context, imageView);
                }
            }
        });
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView) {
        loadImage(uri, context, imageView, null, false, false, 0, 0, false);
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView, RequestListener<Uri, GlideDrawable> callback) {
        loadImage(uri, context, imageView, callback, false, false, 0, 0, false);
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView, boolean fitCenter) {
        loadImage(uri, context, imageView, null, false, false, 0, 0, fitCenter);
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView, RequestListener<Uri, GlideDrawable> callback, boolean fitCenter) {
        loadImage(uri, context, imageView, callback, false, false, 0, 0, fitCenter);
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView, int width, int height) {
        loadImage(uri, context, imageView, null, false, false, width, height, false);
    }

    public static void loadImage(Uri uri, Context context, ImageView imageView, RequestListener<Uri, GlideDrawable> callback, int width, int height) {
        loadImage(uri, context, imageView, callback, false, false, width, height, false);
    }

    /**
     * Decodes the URL as a Bitmap and delivers it to the target instead of a view, without the
     * placeholder, error image or cache choices the builders apply.
     */
    public static void loadImageToTarget(Context context, String imageUrl, SimpleTarget<Bitmap> target) {
        Glide.with(context).load(imageUrl).asBitmap().into(target);
    }

    /**
     * Shape of a single-image reply; data holds the record whose url the MongoId loaders read.
     */
    public class ImageResponseData {
        public OImage data;
    }

    public class ImageUploadResponseData {
        public List<ImageUploadData> data;
    }

    /**
     * One entry per uploaded file, holding the status, the stored record, the file name and mes as
     * sent by the server.
     */
    public class ImageUploadData {
        public boolean status;
        public OImage img;
        public String fileName;
        public String mes;
    }
}
