/*
 * Builds post requests to the "data" controller and keeps user state on the device. Favorites and
 * recent searches are stored as JSON strings in the app settings, each read, changed and written
 * back as a whole list. A disk cache holds the current post list. A lazily filled map links
 * metadata keys to icons. Favorites are paged locally: getFavorite(page, limit) slices the stored
 * ids and sends only that slice to the server.
 */
package vn.brarolor.android.models.datas;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.apache.commons.lang3.StringUtils;

import vn.brarolor.android.cache.Cache;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.FilterData;
import vn.brarolor.android.utils.AppUtils;

public class DataCon {
    //  Static constants
    private static final String _CONTROLLER_POST="data";
    /**
     * setRecentSearch drops the oldest entry once the list reaches this size after an add.
     */
    public static final int RECENT_LIMIT=200; //Số lượng kết quả tìm kiếm gần nhất
    private static final String _RECENT_SEARCH="recent_search";
    private static final String _FAVORITE="favorite";
    private static final String _CURRENT_POSTS_CACHE_KEY="_CURRENT_POSTS_CACHE_KEY";
    /**
     * Disk cache in the app cache directory, used only through getCurrentDataCache and
     * setCurrentDataCache.
     */
    private static Cache<List<OData>> cacheCurrentData=new Cache<>(AppUtils.getContext().getCacheDir(),_CURRENT_POSTS_CACHE_KEY);
    /**
     * Empty until the first icon lookup fills it through getListMetaDataIcons.
     */
    private static HashMap<String,MaterialDrawableBuilder.IconValue> listMetaDataIcons=new HashMap<>();

    // Chuỗi tìm kiếm bài đăng và trả về dữ liệu tìm kiếm
    public static void search(String search,String category,String resource, String location, FilterData filter, int page, int limit, ResponseDataHandler<ListDataResponseData> responseDataHandler) {
        // Null string arguments are sent as JSON null by Gson's addProperty. The filter is
        // serialized by reflection and added only when present.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("query", search);
        requestParams.addProperty("category", category);
        requestParams.addProperty("resource", resource);
        requestParams.addProperty("location", location);
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        if (filter != null) requestParams.add("filter", new Gson().toJsonTree(filter));
        Request.post(_CONTROLLER_POST, "searchPosts", requestParams, responseDataHandler);
    }

    // Yêu cầu lấy tất cả bài đăng
    public static void getAll(int page, int limit, ResponseDataHandler<ListDataResponseData> responseDataHandler) {
        // Page and limit go to the server unchanged, so paging happens there.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_POST, "getAll",requestParams, responseDataHandler);
    }

    // Yêu cầu dữ liệu bài đang Trending
    public static void getTrendingPosts(String trendId, int page, int limit, ResponseDataHandler<ListDataResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("trendId", trendId);
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_POST, "getTrendingPosts",requestParams, responseDataHandler);
    }

    // Yêu cầu dữ liệu bài TOP của Trending
    public static void getTrendingTopPosts(String trendId, int page, int limit, ResponseDataHandler<ListDataResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("trendId", trendId);
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_POST, "getTrendingTopPosts", requestParams, responseDataHandler);
    }

    // Yêu cầu dữ liệu bài đăng
    public static void getPosts(String category,String resource, String location, FilterData filterData, int page, int limit, ResponseDataHandler<ListDataResponseData> responseDataHandler) {
        // Same parameters as search but without a query string.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("category", category);
        requestParams.addProperty("resource",resource);
        requestParams.addProperty("location", location);
        if(filterData!=null){
            requestParams.add("filter",new Gson().toJsonTree(filterData));
        }
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_POST, "getPosts",requestParams, responseDataHandler);
    }

    // Yêu cầu dữ liệu chi tiết cho mỗi bài đăng
    public static void getPost(String postId, ResponseDataHandler<DataResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("postId", postId);
        Request.post(_CONTROLLER_POST, "getPost",requestParams, responseDataHandler);
    }

    // Thêm bài đăng yêu thích vào danh sách
    public static boolean addFavorite(String postId){
        // Returns true only when the id was newly appended. A duplicate returns false and nothing
        // is written.
        boolean success=false;
        List<String> favorite=getFavorite();
        // Covers a null result from parsing the stored JSON.
        if(favorite==null) favorite=new ArrayList<>();
        if(!favorite.contains(postId)){
            favorite.add(postId);
            success=true;
            //Cập nhật lại cài đặt
            updateFavorite(favorite);
        }
        return success;
    }
    public static void clearFavorite(){
        // After this, getFavorite finds no key and returns an empty list.
        AppUtils.getAppSettings().edit().remove(_FAVORITE).commit();
    }
    public static boolean removeFavorite(String postId) {
        // remove(Object) drops the id's first occurrence. An id that is not stored returns false
        // and nothing is written.
        boolean success=false;
        List<String> favorite=getFavorite();
        if(favorite==null) favorite=new ArrayList<>();
        if(favorite.contains(postId)){
            favorite.remove(postId);
            //Cập nhật lại cài đặt
            success=true;
            updateFavorite(favorite);
        }
        return success;
    }
    /**
     * Replaces the whole stored list with this one and commits synchronously. Any exception makes
     * it return false.
     */
    public static boolean updateFavorite(List<String> favorite){
        boolean success=false;
        try{
            String json=new Gson().toJson(favorite); //Chuyển dữ liệu sang dạng JSON
            AppUtils.getAppSettings().edit().putString(_FAVORITE,json).commit();
            success=true;
        } catch (Exception e){ }
        return success;
    }
    // Lấy danh sách yêu thích
    public static List<String> getFavorite(){
        // A missing key or unreadable JSON both give an empty list. Order is insertion order,
        // because addFavorite appends.
        List<String> favorite;
        try{
            String json=AppUtils.getAppSettings().getString(_FAVORITE,null);
            if(json==null) {
                favorite=new ArrayList<>();
            }else{
                Type type=new TypeToken<List<String>>(){}.getType();
                favorite=new Gson().fromJson(json,type);
            }
        } catch (Exception e){
            favorite=new ArrayList<>(); //Lỗi, không đọc được cài đặt thì gán danh sách yêu thích rỗng
        }
        return favorite;
    }

    // Yêu cầu danh sách bài yêu thích, cũng là một yêu cầu lấy dữ liệu bài đăng với $postIds
    public static void getFavorite(int page,int limit,ResponseDataHandler<ListDataResponseData> responseDataHandler){
        // Page is zero-based. With 25 favorites and limit 10, page 1 sends ids 10 to 19, page 2
        // sends 20 to 24, and page 3 starts at 30, past the end, so an empty postIds array is
        // still posted.
        JsonObject requestParams=new JsonObject();
        JsonArray dataArray=new JsonArray();
        List<String> fav=getFavorite();
        int start=page*limit;
        int end=start+limit;
        if(fav!=null){
            int count=fav.size();
            if(start<count){
                List<String> favorite=fav.subList(start, Math.min(count, end));
                for (String data: favorite) {
                    dataArray.add(data);
                }
            }
        }
        requestParams.add("postIds",dataArray);
        Request.post(_CONTROLLER_POST, "getFavorite",requestParams, responseDataHandler);
    }

    // Lấy danh sách tìm kiếm gần đây lưu trong cài đặt người dùng
    public static List<String> getRecentSearchList(){
        // Returns null, not an empty list, when nothing is stored or parsing fails.
        // setRecentSearch checks for that.
        List<String> result=null;
        try{
            String json=AppUtils.getAppSettings().getString(_RECENT_SEARCH,"");
            if(!json.isEmpty()){
                Type type=new TypeToken<LinkedList<String>>(){}.getType();
                result=new Gson().fromJson(json, type);
            }
        }catch (Exception e){
            result=null;
        }
        return result;
    }

    // Lưu lại tìm kiếm gần đây
    public static void setRecentSearch(String search){
        // Runs outside the try, so a null search throws here. Trimming makes " shoes " and "shoes"
        // equal for the duplicate check.
        search=search.trim();
        try{
            List<String> list=getRecentSearchList();
            if(list==null) list=new LinkedList<>();
            //Nếu chưa có trong danh sách thì mới lưu
            if(!StringUtils.equalsAnyIgnoreCase(search, list.toArray(new String[0]))){
                list.add(search);
                // For example, a list of 199 gets its 200th entry, reaches the limit, and loses
                // index 0 (the oldest), leaving 199.
                if(list.size()>=RECENT_LIMIT) list.remove(0); //Nếu vượt quá kích thước thì bỏ bớt một
                String json=new Gson().toJson(list);
                AppUtils.getAppSettings().edit().putString(_RECENT_SEARCH,json).commit();
            }
        }catch (Exception e){}
    }

    // Xóa danh sách tìm kiếm gần đây
    public static void clearRecent(){
        // Afterwards getRecentSearchList returns null.
        AppUtils.getAppSettings().edit().remove(_RECENT_SEARCH).commit();
    }

    public static List<OData> getCurrentDataCache(){
        return cacheCurrentData.get();
    }

    public static void setCurrentDataCache(List<OData> list){
        cacheCurrentData.cache(list);
    }

    /**
     * Keys are matched as given, and the map keys are lowercase. DataMeta.getIcon lowercases
     * before calling. An unknown key yields null.
     */
    public static MaterialDrawableBuilder.IconValue getMetaDataIconId(String stringKey){
        return getListMetaDataIcons().get(stringKey);
    }

    private static HashMap<String,MaterialDrawableBuilder.IconValue> getListMetaDataIcons(){
        // Filled only while empty, so the entries are added once and reused.
        if(listMetaDataIcons.isEmpty()){
            listMetaDataIcons.put("category", MaterialDrawableBuilder.IconValue.TAG);
            listMetaDataIcons.put("location", MaterialDrawableBuilder.IconValue.MAP);
            listMetaDataIcons.put("sellername", MaterialDrawableBuilder.IconValue.ACCOUNT);
            listMetaDataIcons.put("phone", MaterialDrawableBuilder.IconValue.PHONE);
            listMetaDataIcons.put("address", MaterialDrawableBuilder.IconValue.MAP_MARKER_RADIUS);
            listMetaDataIcons.put("email", MaterialDrawableBuilder.IconValue.EMAIL);
            listMetaDataIcons.put("type", MaterialDrawableBuilder.IconValue.EMAIL);
        }
        return listMetaDataIcons;
    }

    /**
     * Response body for list requests, with data holding the posts.
     */
    public class ListDataResponseData {
        public List<OData> data;
    }
    public class DataResponseData {
        public OData data;
    }
}
