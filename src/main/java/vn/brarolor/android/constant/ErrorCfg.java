/*
 * Defines numeric error codes as constants, grouped by range: 0 and -1 for overall success or
 * failure, 100s for parameters, 200 for saving, 1000s for user actions and 3000 for reports.
 */
package vn.brarolor.android.constant;

public class ErrorCfg {
    public static final int ERR_SYSTEM_OK = 0;
    public static final int ERR_SYSTEM_FAILED = -1;

    public static final int ERR_PARAM_MISSING = 100;
    public static final int ERR_PARAM_WRONG_TYPE = 101;

    public static final int ERR_DB_FAIL_SAVING = 200;

    //User
    public static final int ERR_POST_ONLY = 10;
    public static final int ERR_USER_POST_ONLY = 1001;

    public static final int ERR_USER_REQUIRED_LOGIN = 1000;
    public static final int ERR_USER_INVALID_DATA = 1002;
    public static final int ERR_USER_LOGIN_FAILED = 1003;
    public static final int ERR_USER_UPDATE_DATA_FAILED = 1004;
    public static final int ERR_USER_NOT_FOUND = 1005;
    public static final int ERR_USER_ACTIVE_FAILED = 1006;
    public static final int ERR_USER_RESET_PASSWORD_FAILED = 1007;
    public static final int ERR_USER_WRONG_PASSWORD = 1008;
    public static final int ERR_USER_CHANGE_PASSWORD_FAILED = 1009;


    public static final int ERR_REPORT_CANNOT_ADD_BAD_CONTENT_REPORT = 3000;
}
