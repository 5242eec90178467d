/*
 * Keeps the app's category list in a shared static map keyed by category id, filled from a disk
 * cache or from the server. getCategories loads the disk copy lazily when the map is empty, and
 * getFromServerAndCache replaces the map and rewrites the disk copy after a successful fetch.
 * Lookups, root lists and sorted child lists all read that map. Unknown ids fall back to a single
 * placeholder category. The remaining methods only post requests to the "category" controller and
 * hand results to the caller's handler without touching the map.
 */
package vn.brarolor.android.models.categories;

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
import vn.brarolor.android.models.manufacture.OManufacture;
import vn.brarolor.android.models.manufacture.OProductModel;
import vn.brarolor.android.models.settings.OSetting;
import vn.brarolor.android.models.settings.SettingCon;
import vn.brarolor.android.utils.AppUtils;

public class CategoryCon {
    public static final String _CURRENT_CATEGORY="CURRENT_CATEGORY";
    private static final String _CONTROLLER_CATEGORY = "category";
    /**
     * Disk copy of the category map in the app cache directory. It is written after each non-empty
     * server load and by clearCache, and read back by getCategories when the in-memory map is
     * empty.
     */
    private static Cache<LinkedTreeMap<String,OCategory>> cache=new Cache<>(AppUtils.getContext().getCacheDir(),"CACHE_CATEGORIES");
    /**
     * Categories keyed by the string form of their _id. This is the same object returned by
     * getCategories, unless a disk load has swapped it.
     */
    private static LinkedTreeMap<String, OCategory> listCategory=new LinkedTreeMap<>();
    /**
     * Built on first use by getNotFoundCategory, then shared by every lookup that misses.
     */
    private static OCategory notFoundCategory;

    public CategoryCon(){}

    /**
     * Sorts by Order, ascending. For example, Orders 3, 1, 2 come out as 1, 2, 3.
     */
    private static Comparator<OCategory> categoryComparator=new Comparator<OCategory>() {
        @Override
        public int compare(OCategory one, OCategory two) {
            return one.Order<two.Order?-1:(one.Order==two.Order?0:1);
        }
    };
    private static Comparator<OCategory> categorySubComparator=new Comparator<OCategory>() {
        @Override
        public int compare(OCategory one, OCategory two) {
            return one.Order<two.Order?-1:(one.Order==two.Order?0:1);
        }
    };

    /**
     * Never returns null. An id absent from the map yields the shared placeholder, so callers can
     * read Name directly.
     */
    public static OCategory getCategory(String categoryId){
        OCategory category=getCategories().get(categoryId);
        if(category==null) category=getNotFoundCategory();
        return category;
    }

    public static LinkedTreeMap<String,OCategory> getCategories(){
        // The disk cache is tried only while the map is empty, which includes after clearCache has
        // emptied it.
        if(listCategory.isEmpty()){
            LinkedTreeMap<String,OCategory> cacheList=cache.get();
            // If the cache has nothing, the empty map stays in place and is returned.
            if(cacheList!=null) listCategory=cacheList;
        }
        return listCategory;
    }

    public static void getFromServerAndCache(final ResponseData.OnLoadServerAndCacheComplete onLoadServerAndCacheComplete){
        getCategoriesServer(new ResponseDataHandler<CategoryCon.ListCategoryResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CategoryCon.ListCategoryResponseData response) {
                // A null or empty result leaves the current map and disk copy untouched, and the
                // callback is not invoked.
                if(response.data!=null && !response.data.isEmpty()){
                    // The existing map is cleared and refilled rather than replaced, so code that
                    // already holds the map from getCategories sees the new entries.
                    listCategory.clear();
                    for(OCategory category:response.data){
                        listCategory.put(category._id.toString(),category);
                    }
                    // Persisting here lets a later getCategories call on an empty map recover the
                    // list without a network call.
                    cache.cache(listCategory);
                    if(onLoadServerAndCacheComplete!=null) onLoadServerAndCacheComplete.onCompleted();
                }
            }
        });
    }
    public static void getFromServerAndCache(){
        getFromServerAndCache(null);
    }

    /**
     * A root is any category whose ParentId is null. Roots are returned in Order sequence.
     */
    public static List<OCategory> getRoots(){
        List<OCategory> list=new ArrayList<>();
        for(OCategory category:getCategories().values()){
            if(category.ParentId==null){
                list.add(category);
            }
        }
        Collections.sort(list,categoryComparator);
        return list;
    }

    public static List<OCategory> getSubCategories(String parentId, boolean withParent){
        List<OCategory> list=getSubCategories(parentId);
        // The parent is inserted after sorting, so it stays first whatever its Order. An unknown
        // parentId inserts the placeholder.
        if(withParent) list.add(0,getCategory(parentId));
        return list;
    }

    public static List<OCategory> getSubCategories(String parentId){
        List<OCategory> list=new ArrayList<>();
        for(OCategory category:getCategories().values()){
            // Matches on the string form of ParentId. A null parentId matches nothing and gives an
            // empty list.
            if(category.ParentId!=null && category.ParentId.toString().equals(parentId)){
                list.add(category);
            }
        }
        Collections.sort(list,categorySubComparator);
        return list;
    }

    public static String getDefaultCategoryId(){
        OSetting setting=SettingCon.getSetting("CategoryDefault");
        // Null when the "CategoryDefault" setting is absent. getDefaultCategory then passes that
        // on to getCategory.
        return setting!=null?setting.value:null;
    }

    public static OCategory getDefaultCategory(){
        return getCategory(getDefaultCategoryId());
    }

    public static OCategory getNotFoundCategory(){
        // Created once and reused. Changes made to it by a caller are seen by every later miss.
        if(notFoundCategory==null){
            notFoundCategory=new OCategory();
            notFoundCategory.Name="Not found";
            notFoundCategory.Description="Not found";
        }
        return notFoundCategory;
    }

    public static void clearCache(){
        // Also overwrites the disk copy with the empty map, so the next getCategories finds
        // nothing to reload.
        listCategory.clear();
        cache.cache(listCategory);
    }

    /**
     * Sends empty params, so the server returns the full list. getFromServerAndCache builds on
     * this call.
     */
    public static void getCategoriesServer(ResponseDataHandler<ListCategoryResponseData> responseDataHandler){
        JsonObject requestParams = new JsonObject();
        Request.post(_CONTROLLER_CATEGORY, "getAll",requestParams, responseDataHandler);
    }

    /**
     * Paged remote query whose result goes only to the handler. The shared map is left unchanged.
     */
    public static void getCategoryRoots(int page, int limit, ResponseDataHandler<ListCategoryResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("page",page);
        requestParams.addProperty("limit",limit);
        Request.post(_CONTROLLER_CATEGORY, "getAllRoot",requestParams, responseDataHandler);
    }

    public static void getSubCategories(String parentId, ResponseDataHandler<ListCategoryResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("parentId", parentId);
        Request.post(_CONTROLLER_CATEGORY, "getSubCategories", requestParams, responseDataHandler);
    }

    public static void getManufactures(String categoryId, ResponseDataHandler<ListManufactureResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("categoryId", categoryId);
        Request.post(_CONTROLLER_CATEGORY, "getManufactures",requestParams, responseDataHandler);
    }

    public static void getProductModels(String manufactureId, ResponseDataHandler<ListProductModelResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("manufactureId", manufactureId);
        Request.post(_CONTROLLER_CATEGORY, "getProductModels",requestParams, responseDataHandler);
    }

    /**
     * Response body shape for list requests. The handler receives it with data holding the
     * categories.
     */
    public class ListCategoryResponseData {
        public List<OCategory> data;
    }
    public class ListManufactureResponseData {
        public List<OManufacture> data;
    }
    public class ListProductModelResponseData {
        public List<OProductModel> data;
    }

    public class CategoryResponseData {
        public OCategory data;
    }
}
