/*
 * Holds fixed app settings: server addresses, the numeric codes for request parameter and content
 * types, and the date format pattern.
 */
package vn.brarolor.android.constant;

public class AppCfg {
    public static final boolean DEVELOPMENT = false;

    public static final String OS = "Android";

    /**
     * The API address can be overridden at startup through the server.url.api system property;
     * otherwise the default given here is used.
     */
    public static final String SERVER_URL_API = System.getProperty("server.url.api", "http://api.app.example");
    public static final String SERVER_URL_WEB = "https://app.example";

    public static final int REQUEST_PARAM_TYPE_UNKNOWN = -1;
    public static final int REQUEST_PARAM_TYPE_NUMBER = 0;
    public static final int REQUEST_PARAM_TYPE_STRING = 1;
    public static final int REQUEST_PARAM_TYPE_MONGOID = 2;

    public static final int CONTENT_TYPE_POST = 0;
    public static final int CONTENT_TYPE_COMMENT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";


    public static final String FORMAT_DATE = "dd-MMM-yyyy";
}
