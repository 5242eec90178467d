/*
 * Three static methods that take a Context; each body is empty, so a call returns without effect.
 */
package vn.brarolor.android.utils;

import android.content.Context;

public class AppCaller {
    public static void startCreatePostTakePhoto(Context context) {
    }

    public static void startCreatePostOpenGallery(Context context) {
    }

    public static void startCreatePost(Context context) {
    }

}
