package vn.brarolor.android.custom.layout;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder with append(text, span, flags) on every API level.
 */
public class MySpannableStringBuilder extends SpannableStringBuilder {

    /**
     * Appends text with the span what set over it.
     */
    @Override
    public MySpannableStringBuilder append(CharSequence text, Object what, int flags) {
        int start = length();
        append(text);
        setSpan(what, start, length(), flags);
        return this;
    }
}
