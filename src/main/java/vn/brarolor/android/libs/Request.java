/*
 * Static helpers that send HTTP requests through one shared asynchronous client, building API URLs
 * as the configured server base followed by /controller/action. Every call goes through client(),
 * which reapplies the cookie store, a 120-second timeout and disabled logging before use. JSON
 * bodies are sent as UTF-8 with the application/json content type, image uploads go as multipart
 * parts named imageUpload, and results are delivered to the given ResponseDataHandler.
 */
package vn.brarolor.android.libs;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.brarolor.android.constant.AppCfg;
import vn.brarolor.android.utils.AppUtils;

public class Request {
    public static final int POST = 0;
    public static final int GET = 1;
    public static final RequestParams DEFAULT_REQUEST_PARAMS = new RequestParams();
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    public static PersistentCookieStore myCookieStore;

    /**
     * Returns the assigned store if there is one; otherwise it builds a new persistent store from
     * the app context without keeping it in the field.
     */
    public static PersistentCookieStore getMyCookieStore() {
        if (myCookieStore != null)
            return myCookieStore;
        return new PersistentCookieStore(AppUtils.getContext());
    }

    public static AsyncHttpClient client() {
        asyncHttpClient.setCookieStore(getMyCookieStore());
        asyncHttpClient.setTimeout(120_000);
        asyncHttpClient.setLoggingEnabled(false);

        return asyncHttpClient;
    }

    public static void get(String url, ResponseDataHandler responseDataHandler) {
        client().get(AppUtils.getContext(), url, responseDataHandler);
    }

    public static void post(String url, JsonObject jsonParams,
                            ResponseDataHandler responseDataHandler) {
        StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");

        client().post(AppUtils.getContext(), url, entity, "application/json", responseDataHandler);
    }

    public static void postImage(String controller, String action, List<String> pathStrList, ResponseDataHandler responseDataHandler) {
        String url = AppCfg.SERVER_URL_API + "/" + controller + "/" + action;

        RequestParams params = new RequestParams();

        File[] files = new File[pathStrList.size()];
        // Duplicate paths are skipped: for [a, b, a], files becomes [a, b, null], and the copy
        // below trims it to [a, b].
        List<String> uniquePaths = new ArrayList<>();

        // If a file cannot be opened, the stack trace is printed and the request is still posted
        // with whatever parameters were set.
        try {
            for (int i = 0; i < pathStrList.size(); i++) {
                if (!uniquePaths.contains(pathStrList.get(i))) {
                    uniquePaths.add(pathStrList.get(i));
                    files[uniquePaths.size() - 1] = new File(pathStrList.get(i));
                }
            }

            params.put("imageUpload", Arrays.copyOf(files, uniquePaths.size()), "image/jpg", "imageUpload.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        client().post(url, params, responseDataHandler);
    }

    public static void postImage(String controller, String action, String pathStr, ResponseDataHandler responseDataHandler) {
        String url = AppCfg.SERVER_URL_API + "/" + controller + "/" + action;
        RequestParams params = new RequestParams();

        try {
            params.put("imageUpload", new File(pathStr), "image/jpg");// Uploading single file
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        client().post(url, params, responseDataHandler);
    }

    public static void get(final String controller, final String action,
                           final ResponseDataHandler responseDataHandler) {
        // For controller user and action list, the URL becomes SERVER_URL_API/user/list.
        String url = AppCfg.SERVER_URL_API + "/" + controller + "/" + action;
        client().get(AppUtils.getContext(), url, responseDataHandler);
    }

    public static void post(final String controller, final String action,
                            JsonObject jsonParams, ResponseDataHandler responseDataHandler) {

        String url = AppCfg.SERVER_URL_API + "/" + controller + "/" + action;
        // Delegates to the URL form, so both overloads share the JSON body handling.
        post(url, jsonParams, responseDataHandler);
    }
}
