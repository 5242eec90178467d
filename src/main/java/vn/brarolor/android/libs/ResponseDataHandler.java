/*
 * Base response handler that uses Gson to turn a successful body into the subclass's declared
 * type, and logs details when a request fails.
 */
package vn.brarolor.android.libs;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.net.MalformedURLException;

import vn.brarolor.android.models.ResponseData;

public abstract class ResponseDataHandler<JSON_TYPE> extends BaseJsonHttpResponseHandler<JSON_TYPE> {

    @Override
    protected JSON_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        JSON_TYPE result = null;
        // Failure bodies are not parsed, so errorResponse reaches onFailure as null.
        if (!isFailure) {
            // The cast works only for a direct subclass that fixes the type argument, such as new
            // ResponseDataHandler<Data>() {}.
            try {
                // the concrete type argument of the subclass decides the target class
                final Class<JSON_TYPE> tClass = (Class<JSON_TYPE>)
                        ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

                result = new Gson().fromJson(rawJsonData, tClass);
            } catch (JsonSyntaxException e) {
                // If the body does not match that type, it is read as a ResponseData envelope
                // instead.
                result = (JSON_TYPE) new Gson().fromJson(rawJsonData, ResponseData.class);
            }
        }

        return result;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JSON_TYPE errorResponse) {
        String msg = throwable.getMessage();

        try {
            // Logs the request URI, then the exception message and the raw body, each only when it
            // is non-null.
            Log.e("REQUEST_ERROR", this.getRequestURI().toURL().toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (msg != null)
            Log.e("REQUEST_ERROR", msg);

        if (rawJsonData != null) {
            Log.e("REQUEST_ERROR_RAW", rawJsonData);
        }
    }
}
