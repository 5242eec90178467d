/*
 * Subclass of Resource that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.resources;

import vn.brarolor.android.models.Resource;

public class OResource extends Resource {
}
