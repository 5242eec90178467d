// Stand-in for the material icon library (net.steamcrafted.materialiconlib): an ImageView that
// shows the stand-in's shape icon named by its layout attributes, widened to its icon's word.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private int color = Color.BLACK;
    private int sizePx;

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizePx = MaterialDrawableBuilder.dpToPx(context, MaterialDrawableBuilder.ACTIONBAR_SIZE_DP);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialIconView);
        try {
            color = a.getColor(R.styleable.MaterialIconView_materialIconColor, color);
            sizePx = a.getDimensionPixelSize(R.styleable.MaterialIconView_materialIconSize, sizePx);
            int icon = a.getInt(R.styleable.MaterialIconView_materialIcon, -1);
            if (icon >= 0) {
                setIcon(MaterialDrawableBuilder.IconValue.values()[icon]);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Unlike the library, whose icons are square glyphs, this stub widens the view past
     * ImageView's own measurement so the icon's word fits, even past an exact or at-most width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wordWidth = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(Math.max(getMeasuredWidth(), wordWidth), getMeasuredHeight());
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        setImageDrawable(MaterialDrawableBuilder.with(getContext())
                .setIcon(icon)
                .setColor(color)
                .setSizePx(sizePx)
                .build());
    }
}
