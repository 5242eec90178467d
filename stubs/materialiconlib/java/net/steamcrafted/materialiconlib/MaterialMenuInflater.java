// Stand-in for the material icon library (net.steamcrafted.materialiconlib): inflates a menu and
// gives each item the stand-in's shape icon that its app:materialIcon attribute names.
package net.steamcrafted.materialiconlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class MaterialMenuInflater {
    private final Context context;
    private int defaultColor = Color.BLACK;

    private MaterialMenuInflater(Context context) {
        this.context = context;
    }

    public static MaterialMenuInflater with(Context context) {
        return new MaterialMenuInflater(context);
    }

    public MaterialMenuInflater setDefaultColor(int color) {
        this.defaultColor = color;
        return this;
    }

    public void inflate(int menuRes, Menu menu) {
        // an activity's own inflater understands the support library's menu attributes
        MenuInflater inflater = context instanceof Activity
                ? ((Activity) context).getMenuInflater() : new MenuInflater(context);
        inflater.inflate(menuRes, menu);

        XmlResourceParser parser = context.getResources().getXml(menuRes);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                TypedArray idArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.id});
                int id = idArray.getResourceId(0, 0);
                idArray.recycle();
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialIconView);
                // Only the icon name is read from each item, so every icon takes defaultColor. The
                // library's inflater also honours an app:materialIconColor set on the item; this
                // stub ignores it.
                int icon = a.getInt(R.styleable.MaterialIconView_materialIcon, -1);
                a.recycle();
                MenuItem item = menu.findItem(id);
                if (icon >= 0 && item != null) {
                    item.setIcon(MaterialDrawableBuilder.with(context)
                            .setIcon(MaterialDrawableBuilder.IconValue.values()[icon])
                            .setColor(defaultColor)
                            .setToActionbarSize()
                            .build());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Cannot read menu icons", e);
        } finally {
            parser.close();
        }
    }
}
