/*
 * Builds JSON request bodies for the search controller and posts them through Request. Each reply
 * goes to the caller's handler, which is typed by one of the inner reply classes.
 */
package vn.brarolor.android.models.search;

import com.google.gson.JsonObject;

import java.util.List;

import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.SearchSuggestion;

public class SearchCon {
    private static final String _CONTROLLER_SEARCH = "search";

    /**
     * Sends page and limit as JSON numbers, for example page 2 and limit 20 as
     * {"page":2,"limit":20}.
     */
    public static void getTop(int page, int limit, ResponseDataHandler<ListSearchResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_SEARCH, "getTop", requestParams, responseDataHandler);
    }

    /**
     * The keyword is sent as given; Gson writes a null keyword as JSON null.
     */
    public static void getSuggestions(String keyword, ResponseDataHandler<SearchSuggestionResponse> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("keyword", keyword);
        Request.post(_CONTROLLER_SEARCH, "getSearchSuggestions", requestParams, responseDataHandler);
    }

    /**
     * Reply shapes whose data field holds one entry, a list of entries or a suggestion.
     */
    public class SearchResponseData {
        public OSearch data;
    }

    public class ListSearchResponseData {
        public List<OSearch> data;
    }

    public class SearchSuggestionResponse{
        public SearchSuggestion data;
    }
}
