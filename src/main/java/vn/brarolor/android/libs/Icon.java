package vn.brarolor.android.libs;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import vn.brarolor.android.utils.AppUtils;

public class Icon {
    public static final int SIZE_DEFAULT = 24;
    public static final int COLOR_DEFAULT = Color.WHITE;

    public static Drawable getIcon(MaterialDrawableBuilder.IconValue icon) {
        return getIcon(icon, COLOR_DEFAULT, SIZE_DEFAULT);
    }

    public static Drawable getIcon(MaterialDrawableBuilder.IconValue icon, @ColorInt int color, int size) {
        return MaterialDrawableBuilder.with(AppUtils.getContext()) // provide a context
                .setIcon(icon) // provide an icon
                .setColor(color) // set the icon color
                .setSizeDp(size) // set the icon size
                .build();
    }

    public static Drawable getIcon(MaterialDrawableBuilder.IconValue icon, @ColorInt int color, int sizeDp, int alpha, ColorFilter colorFilter) {
        return MaterialDrawableBuilder.with(AppUtils.getContext()) // provide a context
                .setIcon(icon) // provide an icon
                .setColor(color) // set the icon color
                .setSizeDp(sizeDp) // set the icon size
                .setAlpha(alpha)
                .setColorFilter(colorFilter)
                .build();
    }

    public static Drawable getIconActionbar(MaterialDrawableBuilder.IconValue icon, @ColorInt int color) {
        return MaterialDrawableBuilder.with(AppUtils.getContext()) // provide a context
                .setIcon(icon) // provide an icon
                .setColor(color) // set the icon color
                .setToActionbarSize() // set the icon size
                .build();
    }

    public static Drawable getIconActionbar(MaterialDrawableBuilder.IconValue icon) {
        return getIconActionbar(icon, COLOR_DEFAULT);
    }
}
