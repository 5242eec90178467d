/*
 * Posts paged trend requests to the trend controller and passes the reply to the caller's handler,
 * typed by one of the inner reply classes.
 */
package vn.brarolor.android.models.trends;

import com.google.gson.JsonObject;

import java.util.List;

import vn.brarolor.android.libs.Request;
import vn.brarolor.android.libs.ResponseDataHandler;

public class TrendCon {
    private static final String _CONTROLLER_TREND = "trend";

    /**
     * Sends page and limit as JSON numbers in the request body.
     */
    public static void getTrends(int page, int limit, ResponseDataHandler<ListTrendingResponseData> responseDataHandler) {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("page", page);
        requestParams.addProperty("limit", limit);
        Request.post(_CONTROLLER_TREND, "getTrends", requestParams, responseDataHandler);
    }


    /**
     * Reply shapes whose data field holds one trend or a list of trends.
     */
    public class TrendingResponseData {
        public OTrend data;
    }

    public class ListTrendingResponseData {
        public List<OTrend> data;
    }

}
