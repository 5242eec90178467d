/*
 * Holds the C2D_MESSAGE permission name as a nested string constant.
 */
package vn.brarolor.android;

/**
 * packagename.permission.C2D_MESSAGE
 */
public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "vn.brarolor.android.permission.C2D_MESSAGE";
	}
}
