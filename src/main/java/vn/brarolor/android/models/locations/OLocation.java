/*
 * Location that AdapterFilter can match; filtering uses its Name with accents removed.
 */
package vn.brarolor.android.models.locations;

import vn.brarolor.android.adapter.AdapterFilter;
import vn.brarolor.android.models.Location;
import vn.brarolor.android.utils.StringUtils;

public class OLocation extends Location implements AdapterFilter.FilterModel {
    @Override
    public String getFilterData() {
        return StringUtils.unAccent(Name);
    }
}
