/*
 * Subclass of Setting that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.settings;

import vn.brarolor.android.models.Setting;

public class OSetting extends Setting {
}
