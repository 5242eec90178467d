/*
 * Subclass of Trend that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.trends;

import vn.brarolor.android.models.Trend;

public class OTrend extends Trend {
}
