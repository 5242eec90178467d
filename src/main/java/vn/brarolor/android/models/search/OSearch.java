/*
 * Subclass of Search that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.search;

import vn.brarolor.android.models.Search;

public class OSearch extends Search {

}
