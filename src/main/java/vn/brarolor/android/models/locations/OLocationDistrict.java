/*
 * Typed district record, used as the element of district list replies.
 */
package vn.brarolor.android.models.locations;

import vn.brarolor.android.models.LocationDistrict;

public class OLocationDistrict extends LocationDistrict {
}
