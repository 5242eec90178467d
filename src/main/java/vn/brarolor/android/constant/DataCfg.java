/*
 * Holds two string markers named for the absence of a previous or next item.
 */
package vn.brarolor.android.constant;

public class DataCfg {
    public static final String NO_PREVIOUS = "NO_PREVIOUS";
    public static final String NO_NEXT = "NO_NEXT";
}
