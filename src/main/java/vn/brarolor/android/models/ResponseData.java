/*
 * Shared status and mes fields for server replies, with subclasses that type the data field as
 * String, boolean or int, plus a completion callback interface.
 */
package vn.brarolor.android.models;

public abstract class ResponseData {
    public String mes;
    public int status;

    public interface OnLoadServerAndCacheComplete {
        void onCompleted();
    }

    public static class ResponseDataString extends ResponseData {
        public String data;
    }

    public static class ResponseDataBoolean extends ResponseData {
        public boolean data;
    }

    public static class ResponseDataInteger extends ResponseData {
        public int data;
    }
}
