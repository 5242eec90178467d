/*
 * Subclass of Manufacture that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.manufacture;

import vn.brarolor.android.models.Manufacture;

public class OManufacture extends Manufacture {
}
