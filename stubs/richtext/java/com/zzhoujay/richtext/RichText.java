// Stand-in for the RichText library (com.zzhoujay.richtext): hands the HTML on to
// android.text.Html; with noImage(true) the images are left out.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String html;
    private boolean noImage;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        String source = html == null ? "" : html;
        if (noImage) {
            source = source.replaceAll("(?i)<img[^>]*>", "");
        }
        textView.setText(Html.fromHtml(source));
    }
}
