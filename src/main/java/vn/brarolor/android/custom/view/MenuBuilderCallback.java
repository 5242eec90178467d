/*
 * Base menu callback that carries the model and the view a menu acts on; setModel ignores null and
 * keeps the previous model.
 */
package vn.brarolor.android.custom.view;

import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

public abstract class MenuBuilderCallback<T> implements MenuBuilder.Callback {
    public T model;
    public View view;

    public void setModel(T model) {
        if (model != null) {
            this.model = model;
        }
    }

    public void setView(View view) {
        this.view = view;
    }
}
