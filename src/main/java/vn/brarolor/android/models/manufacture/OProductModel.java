/*
 * Subclass of ProductModel that adds no members and behaves exactly like it.
 */
package vn.brarolor.android.models.manufacture;

import vn.brarolor.android.models.ProductModel;

public class OProductModel extends ProductModel {
}
