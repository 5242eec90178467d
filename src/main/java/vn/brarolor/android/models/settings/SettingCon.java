/*
 * Holds settings in a static map keyed by each setting's key, loaded lazily from a disk cache
 * while the map is empty. getFromServerAndCache replaces it with the result of a GET to the
 * setting controller's getAll. Other code, such as the resource default lookup, reads values
 * through getSetting, so a key stays absent until the disk cache or a server load has filled the
 * map.
 */
package vn.brarolor.android.models.settings;

import com.google.gson.internal.LinkedTreeMap;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import vn.brarolor.android.cache.Cache;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.ResponseData;
import vn.brarolor.android.utils.AppUtils;

public class SettingCon {
    public final static String _CONTROLLER_ = "setting";

    /**
     * Disk cache under the app's cache directory that keeps the whole map between runs.
     */
    private static Cache<LinkedTreeMap<String, OSetting>> cache = new Cache<>(
            AppUtils.getContext().getCacheDir(),
            "CACHE_SETTINGS");

    /**
     * Starts empty; getSettings may swap it for the cached map, and a server load clears and
     * refills it in place.
     */
    private static LinkedTreeMap<String, OSetting> listSetting = new LinkedTreeMap<String, OSetting>();

    /**
     * Returns null for a key that is absent, including every key before any settings have been
     * loaded.
     */
    public static OSetting getSetting(String settingKey) {
        return getSettings().get(settingKey);
    }

    /**
     * The disk cache is read only while the map is empty; once filled, the in-memory map is
     * returned directly.
     */
    public static LinkedTreeMap<String, OSetting> getSettings() {
        if (listSetting.isEmpty()) {
            LinkedTreeMap<String, OSetting> cacheList = cache.get();
            if (cacheList != null) {
                listSetting = cacheList;
            }
        }
        return listSetting;
    }

    /**
     * Copies the values into a new list, so changing the list leaves the map unchanged.
     */
    public static List<OSetting> getListSetting() {
        return new ArrayList<>(getSettings().values());
    }

    public static void getFromServerAndCache(final ResponseData.OnLoadServerAndCacheComplete onLoadServerAndCacheComplete) {
        getSettingsServer(new ResponseDataHandler<ListSettingResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ListSettingResponseData response) {
                // A missing or empty reply keeps the old settings in memory and on disk and skips
                // the callback.
                if (response.data != null && !response.data.isEmpty()) {
                    // Cleared first so that keys the server no longer sends are dropped.
                    listSetting.clear();
                    for (OSetting setting : response.data) {
                        // A later setting with the same key overwrites an earlier one from the
                        // same reply.
                        listSetting.put(setting.key, setting);
                    }
                    cache.cache(listSetting);
                    if (onLoadServerAndCacheComplete != null) {
                        onLoadServerAndCacheComplete.onCompleted();
                    }
                }
            }
        });
    }

    public static void getFromServerAndCache() {
        getFromServerAndCache(null);
    }

    public static void getSettingsServer(ResponseDataHandler<ListSettingResponseData> responseDataHandler) {
        // Uses GET with no body, unlike the resource and search calls, which post JSON.
        Request.get(_CONTROLLER_, "getAll", responseDataHandler);
    }

    public class SettingResponseData {
        public OSetting data;
    }

    public class ListSettingResponseData {
        public List<OSetting> data;
    }
}
