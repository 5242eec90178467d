/*
 * Keeps resources in a static in-memory map keyed by id string, filled lazily from a disk cache
 * while empty and replaced by a server download. getFromServerAndCache posts to the resource
 * controller, rebuilds the map from a non-empty reply and writes it back to disk. get and
 * getDefaultResource read that map and fall back to one shared placeholder, and the default id is
 * looked up through SettingCon's settings.
 */
package vn.brarolor.android.models.resources;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import vn.brarolor.android.cache.Cache;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.settings.OSetting;
import vn.brarolor.android.models.settings.SettingCon;
import vn.brarolor.android.utils.AppUtils;

public class ResourceCon {
    /**
     * Controller name given to Request.post for every call in this class.
     */
    private static final String _CONTROLLER_RESOURCE = "resource";

    private static OResource notFoundResource;

    /**
     * Disk cache under the app's cache directory that holds the whole map between runs.
     */
    private static Cache<LinkedTreeMap<String, OResource>> cache = new Cache<>(
            AppUtils.getContext().getCacheDir(),
            "CACHE_RESOURCES");

    /**
     * Starts empty; getAll may swap it for the cached map, and a server load clears and refills it
     * in place.
     */
    private static LinkedTreeMap<String, OResource> listResources = new LinkedTreeMap<String, OResource>();

    /**
     * An unknown or missing id returns the placeholder instead of null, so callers can use the
     * result without a null check.
     */
    public static OResource get(final String id) {
        OResource resource = getAll().get(id);
        if (resource == null) {
            resource = getNotFoundResource();
        }
        return resource;
    }

    /**
     * The disk cache is read only while the map is empty, so once it has entries, later calls cost
     * no disk access.
     */
    public static LinkedTreeMap<String, OResource> getAll() {
        if (listResources.isEmpty()) {
            LinkedTreeMap<String, OResource> cacheList = cache.get();
            if (cacheList != null) {
                listResources = cacheList;
            }
        }
        return listResources;
    }

    /**
     * Copies the values into a new list, so adding to or removing from the list leaves the map
     * unchanged.
     */
    public static List<OResource> getListAll() {
        return new ArrayList<>(getAll().values());
    }

    public static void getFromServerAndCache(final vn.brarolor.android.models.ResponseData.OnLoadServerAndCacheComplete onLoadServerAndCacheComplete) {
        getResourcesServer(new ResponseDataHandler<ListResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ListResponseData response) {
                // A missing or empty reply leaves both the map and the disk cache as they were,
                // and the callback is not called.
                if (response.data != null && !response.data.isEmpty()) {
                    // Cleared first so that resources no longer sent by the server disappear
                    // instead of lingering.
                    listResources.clear();
                    for (OResource resource : response.data) {
                        // Entries are keyed by the string form of _id, which is the form get
                        // expects.
                        listResources.put(resource._id.toString(), resource);
                    }
                    cache.cache(listResources);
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

    /**
     * Sends an empty JSON body, so every resource the server returns for getAll comes back.
     */
    public static void getResourcesServer(ResponseDataHandler<ListResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        Request.post(_CONTROLLER_RESOURCE, "getAll", requestParams, responseDataHandler);
    }


    /**
     * Null while settings are not loaded or have no ResourceDefault, so getDefaultResource gives
     * the "Not found" placeholder.
     */
    public static String getDefaultResourceId() {
        OSetting setting = SettingCon.getSetting("ResourceDefault");
        return setting != null ? setting.value : null;
    }

    public static OResource getDefaultResource() {
        return get(getDefaultResourceId());
    }

    /**
     * Built on first use and then reused, so every caller gets this same object with Name "Not
     * found" and KeyName "notfound".
     */
    public static OResource getNotFoundResource() {
        if (notFoundResource == null) {
            notFoundResource = new OResource();
            notFoundResource.Name = "Not found";
            notFoundResource.KeyName = "notfound";
        }
        return notFoundResource;
    }

    /**
     * Reply shapes: data holds one resource or the list that getResourcesServer hands to its
     * handler.
     */
    public class ResponseData {
        public OResource data;
    }

    public class ListResponseData {
        public List<OResource> data;
    }


}
