/*
 * Swaps a given view out of its parent for an inflated edit row (a text field with save and cancel
 * icons) at the same child index, and swaps it back when either icon is clicked. One instance owns
 * one row, so calling attachTo while a row is showing first puts the earlier view back. After each
 * attach the keyboard is requested for the field, and save passes the typed text to the caller's
 * listener.
 */
package vn.brarolor.android.libs;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;

public class EditTextAttach {
    private final Context context;
    private final EditText mEditText;
    private final MaterialIconView mIconSave;
    private final MaterialIconView mIconCancel;
    private final View view;

    public EditTextAttach(Context context) {
        this.context = context;
        // Inflated once with no parent, so the same row is reused by every attachTo call.
        view = LayoutInflater.from(context).inflate(R.layout.edittext_attach_layout, null, false);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mIconSave = (MaterialIconView) view.findViewById(R.id.iconSave);
        mIconCancel = (MaterialIconView) view.findViewById(R.id.iconCancel);
    }

    private final Handler handler = new Handler();
    /**
     * Posted by attachTo 100 ms after the row is added, so the keyboard and focus are requested
     * once the field is in the hierarchy.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ((InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mEditText,
                            InputMethodManager.SHOW_IMPLICIT);
            mEditText.requestFocus();
        }
    };

    private View replaceViewCurrent;
    private boolean isShow = false;

    public void attachTo(View replaceView, String defText, final OnClickListener updateClickListener) {
        // Puts the previously replaced view back in the row's current slot before taking over a
        // new one.
        if (isShow && replaceViewCurrent != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(replaceViewCurrent, index);
        }

        replaceViewCurrent = replaceView;
        // replaceView must already sit in a ViewGroup, because its parent and index are read here.
        final ViewGroup parent = (ViewGroup) replaceViewCurrent.getParent();
        final int index = parent.indexOfChild(replaceViewCurrent);
        parent.removeView(replaceViewCurrent);
        mEditText.setText(defText);
        parent.addView(view, index);

        handler.postDelayed(runnable, 100);
        isShow = true;

        // Both listeners capture this call's parent and index, so the original view returns to the
        // position it was taken from.
        mIconSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                parent.removeView(view);
                parent.addView(replaceViewCurrent, index);
                updateClickListener.onClick(v, mEditText.getText().toString());
            }
        });

        mIconCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                parent.removeView(view);
                parent.addView(replaceViewCurrent, index);
            }
        });
    }

    public interface OnClickListener {
        void onClick(View v, String text);
    }
}
