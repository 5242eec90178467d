// Stand-in for the TastyToast library (com.sdsmdg.tastytoast): shows a plain
// android.widget.Toast of the text, whatever the type.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int DEFAULT = 0;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
