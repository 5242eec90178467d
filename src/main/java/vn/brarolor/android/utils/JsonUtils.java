/*
 * Reads key/value metadata out of JSON arrays, appends arrays together, and stores or reads JSON
 * text as files in the app's external files directory. cacheJsonArray and getCacheJsonArray pair
 * through the path "<dir>/<keyName>.json", so the same keyName must be passed to both.
 */
package vn.brarolor.android.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Helpers for reading JSON values and caching JSON text in files
 */
public class JsonUtils {

    /**
     * Takes each element's itemName member as an object holding "key" and "value", and returns the
     * first value whose key equals keyName ignoring case, with double quotes removed. For example,
     * with [{"meta":{"key":"Size","value":"L"}}], "meta" and "size", it returns "L". It returns ""
     * when nothing matches.
     */
    public static String getJsonMeta(JsonArray jsonArray, String itemName, String keyName) {
        String value = "";
        JsonObject jsonObject;
        for (JsonElement jsonElement : jsonArray) {
            // Elements that are not JSON objects are skipped rather than ending the search.
            if (!jsonElement.isJsonObject()) continue;
            try {
                jsonObject = jsonElement.getAsJsonObject().get(itemName).getAsJsonObject();
                value = value.replace("\"", "");
                if (jsonObject.get("key").getAsString().replace("\"", "").equalsIgnoreCase(keyName)) {
                    value = jsonObject.get("value").getAsString();
                    value = value.replace("\"", "");
                    break;
                }
            } catch (Exception ex) {
                // a malformed element stops the search
                break;
            }
        }
        return value;
    }

    public static JsonArray concatJsonArray(JsonArray... arrays) {
        // The first array is changed in place and returned, and at least one array must be passed;
        // for example, [1] and [2,3] turn the first array into [1,2,3].
        JsonArray result = arrays[0];
        for (int i = 1; i < arrays.length; i++) {
            JsonArray array = arrays[i];
            for (int j = 0; j < array.size(); j++) {
                result.add(array.get(j));
            }
        }
        return result;
    }

    public static void cacheJsonArray(String json, String keyName) throws IOException {
        File dir = getPrivateExternalStorageDir();
        // FileWriter replaces any file already at this path.
        File cacheFile = new File(dir.getPath() + "/" + keyName + ".json");
        FileWriter writer = new FileWriter(cacheFile);
        writer.write(json);
        writer.close();
    }

    public static String getCacheJsonArray(String keyName) throws IOException {
        File dir = getPrivateExternalStorageDir();
        // Throws FileNotFoundException, which is an IOException, when nothing was cached under
        // this keyName.
        FileInputStream inputStream = new FileInputStream(dir.getPath() + "/" + keyName + ".json");
        try {
            return IOUtils.toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static File getPrivateExternalStorageDir() {
        File file = AppUtils.getContext().getExternalFilesDir(null);
        // Creates the directory when it is absent, so the file paths built above point inside an
        // existing folder.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }
}
