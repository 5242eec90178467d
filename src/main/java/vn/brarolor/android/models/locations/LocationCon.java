/*
 * Keeps the list of locations in memory, backed by a disk cache and refreshed from the server's
 * location controller. Lookups read the memory map and fill it from disk while it is empty.
 * Unknown ids return a shared Not found location. The current location id lives in app settings
 * and falls back to the LocationDefault setting. Districts are fetched from the server on demand
 * and are not cached.
 */
package vn.brarolor.android.models.locations;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.brarolor.android.cache.Cache;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.ResponseData;
import vn.brarolor.android.models.settings.OSetting;
import vn.brarolor.android.models.settings.SettingCon;
import vn.brarolor.android.utils.AppUtils;

public class LocationCon {

    private static final String _CONTROLLER_LOCATION = "location";
    /**
     * Settings key under which the chosen location id is stored.
     */
    private static final String _CURRENT_LOCATION = "CURRENT_LOCATION";

    private static OLocation notFoundLocation;
    /**
     * Disk cache holding the whole id-to-location map; the app cache directory is resolved when
     * the class loads.
     */
    private static Cache<LinkedTreeMap<String, OLocation>> cache = new Cache<>(AppUtils.getContext().getCacheDir(), "CACHE_LOCATIONS");
    /**
     * Memory copy keyed by id string. It is replaced by the cached map on first read, then cleared
     * and refilled by server refreshes.
     */
    private static LinkedTreeMap<String, OLocation> listLocation = new LinkedTreeMap<>();
    /**
     * Sorts ascending by Order: Order 1 against 3 gives -1, and equal orders count as ties.
     */
    private static Comparator<OLocation> locationComparator = new Comparator<OLocation>() {
        @Override
        public int compare(OLocation c1, OLocation c2) {
            return c1.Order < c2.Order ? -1 : (c1.Order == c2.Order ? 0 : 1);
        }
    };

    /**
     * Unknown ids give the shared Not found location instead of null, so callers can read its
     * fields directly.
     */
    public static OLocation getLocation(String locationId) {
        OLocation location = getLocations().get(locationId);
        if (location == null) {
            location = getNotFoundLocation();
        }
        return location;
    }

    public static LinkedTreeMap<String, OLocation> getLocations() {
        // The disk cache is read only while the map is empty, so after a successful load it is not
        // read again. If the cache holds nothing, the same empty map is returned.
        if (listLocation.isEmpty()) {
            LinkedTreeMap<String, OLocation> cacheList = cache.get();
            if (cacheList != null) {
                listLocation = cacheList;
            }
        }
        return listLocation;
    }

    public static List<OLocation> getListLocations() {
        // Copies the values into a new list so that sorting never reorders the shared map.
        List<OLocation> locations = new ArrayList<>(getLocations().values());
        Collections.sort(locations, locationComparator);
        return locations;
    }

    public static void getFromServerAndCache(final ResponseData.OnLoadServerAndCacheComplete onLoadServerAndCacheComplete) {
        getLocationsServer(new ResponseDataHandler<ListLocationResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ListLocationResponseData response) {
                // Null or empty data leaves the memory map and the disk cache as they were and
                // skips the callback, so the older locations stay usable.
                if (response.data != null && !response.data.isEmpty()) {
                    // Clearing first drops any location the server no longer sends. The new set is
                    // then written to disk.
                    listLocation.clear();
                    for (OLocation location : response.data) {
                        listLocation.put(location._id.toString(), location);
                    }
                    cache.cache(listLocation);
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

    public static void getLocationsServer(ResponseDataHandler<ListLocationResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        Request.post(_CONTROLLER_LOCATION, "getLocations", requestParams, responseDataHandler);
    }

    public static OLocation getCurrentLocation() {
        return getLocation(getCurrentLocationId());
    }

    public static void setCurrentLocation(OLocation location) {
        // Stores only the id, so each read looks the record up again in the location map.
        AppUtils.getAppSettings().edit().putString(_CURRENT_LOCATION, location._id.toString()).apply();
    }

    public static String getCurrentLocationId() {
        // Uses the LocationDefault setting when no location has been chosen; that default is null
        // if the setting is absent.
        return AppUtils.getAppSettings().getString(_CURRENT_LOCATION, getDefaultLocationId());
    }

    public static String getDefaultLocationId() {
        OSetting setting = SettingCon.getSetting("LocationDefault");
        return setting != null ? setting.value : null;
    }

    public static OLocation getDefaultLocation() {
        return getLocation(getDefaultLocationId());
    }

    public static OLocation getNotFoundLocation() {
        // Built once and shared, so any change to it shows up for every caller.
        if (notFoundLocation == null) {
            notFoundLocation = new OLocation();
            notFoundLocation.Name = "Not found";
            notFoundLocation.KeyName = "notfound";
        }
        return notFoundLocation;
    }

    public static void getLocationDistricts(String locationId, ResponseDataHandler<ListLocationDistrictResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("locationId", locationId);
        Request.post(_CONTROLLER_LOCATION, "getDistricts", requestParams, responseDataHandler);
    }

    public class LocationResponseData {
        public OLocation data;
    }

    public class ListLocationResponseData {
        public List<OLocation> data;
    }

    public class ListLocationDistrictResponseData {
        public List<OLocationDistrict> data;
    }
}
