// Stand-in for the material icon library (net.steamcrafted.materialiconlib): each icon is drawn
// as a plain shape in the given colour and size, a different shape for different icons, and an
// *_OUTLINE icon hollow; over the shape stands the first word of the icon's name, so that a
// control showing only an icon can be read.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialDrawableBuilder {

    // The layout/menu attribute "materialIcon" names these in lower case; its enum values in
    // res/values/attrs.xml are their ordinals, so add new icons at the end of both.
    public enum IconValue {
        ACCOUNT, ARROW_UP_BOLD, CHECK, CHEVRON_DOWN, CHEVRON_RIGHT, CLOSE, DELETE, DOTS_VERTICAL,
        EMAIL, FILTER, FIRE, GOOGLE_CIRCLES_EXTENDED, HEART, HEART_OUTLINE, MAGNIFY, MAP,
        MAP_MARKER_RADIUS, PHONE, SHARE_VARIANT, TAG, VIEW_HEADLINE, VIEW_QUILT, WEB
    }

    static final int ACTIONBAR_SIZE_DP = 24;

    private final Context context;
    private IconValue icon = IconValue.ACCOUNT;
    private int color = Color.BLACK;
    private int sizePx;
    private int alpha = 255;
    private ColorFilter colorFilter;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        this.sizePx = dpToPx(context, ACTIONBAR_SIZE_DP);
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setSizeDp(int sizeDp) {
        this.sizePx = dpToPx(context, sizeDp);
        return this;
    }

    MaterialDrawableBuilder setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    public MaterialDrawableBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public MaterialDrawableBuilder setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return this;
    }

    public MaterialDrawableBuilder setToActionbarSize() {
        return setSizeDp(ACTIONBAR_SIZE_DP);
    }

    public Drawable build() {
        ShapeDrawable drawable = new ShapeDrawable(icon, color, sizePx);
        drawable.setAlpha(alpha);
        drawable.setColorFilter(colorFilter);
        return drawable;
    }

    static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static class ShapeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // the word: over a solid shape, letters in black or white, whichever stands out from the
        // icon's colour, in a halo of that colour so they read around the shape too; over a
        // hollow shape the two colours swap
        private final Paint halo = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String word;
        private final int shape;
        private final int size;
        private final int width;

        ShapeDrawable(IconValue icon, int color, int size) {
            String name = icon.name();
            boolean outline = name.endsWith("_OUTLINE");
            // an outline icon takes the shape of its solid sibling, drawn hollow
            IconValue base = outline ? IconValue.valueOf(name.substring(0, name.length() - 8)) : icon;
            this.shape = base.ordinal() % 4;
            this.size = size;
            paint.setColor(color);
            paint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(Math.max(1f, size / 10f));
            word = base.name().split("_")[0].toLowerCase();
            boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150_000;
            int contrast = light ? Color.BLACK : Color.WHITE;
            letters.setColor(outline ? color : contrast);
            letters.setTextSize(size * 0.42f);
            letters.setFakeBoldText(true);
            letters.setTextAlign(Paint.Align.CENTER);
            halo.set(letters);
            halo.setColor(outline ? contrast : color);
            halo.setStyle(Paint.Style.STROKE);
            halo.setStrokeWidth(size / 12f);
            // wide enough for the word, where the control lets it
            width = Math.max(size, Math.round(letters.measureText(word) + size / 4f));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float inset = paint.getStrokeWidth();
            float l = b.left + inset, t = b.top + inset, r = b.right - inset, bt = b.bottom - inset;
            float cx = b.exactCenterX(), cy = b.exactCenterY();
            if (shape == 0) {
                canvas.drawCircle(cx, cy, Math.min(r - l, bt - t) / 2f, paint);
            } else if (shape == 1) {
                canvas.drawRect(l, t, r, bt, paint);
            } else {
                Path path = new Path();
                if (shape == 2) { // triangle
                    path.moveTo(cx, t);
                    path.lineTo(r, bt);
                    path.lineTo(l, bt);
                } else { // diamond
                    path.moveTo(cx, t);
                    path.lineTo(r, cy);
                    path.lineTo(cx, bt);
                    path.lineTo(l, cy);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
            float baseline = cy - (letters.ascent() + letters.descent()) / 2f;
            canvas.drawText(word, cx, baseline, halo);
            canvas.drawText(word, cx, baseline, letters);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            halo.setAlpha(alpha);
            letters.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            halo.setColorFilter(colorFilter);
            letters.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
