/*
 * Two resource ids that CustomDrawerAdapter reads straight from these package-private fields to
 * fill one row.
 */
package com.bradevik.vivafinger;

/**
 * One drawer row: the string id of its label and the drawable id of its icon.
 */
public class DrawerItem {
	int ItemName;
	int imgResID;

	public DrawerItem(int itemName, int imgResID) {
		this.ItemName = itemName;
		this.imgResID = imgResID;
	}
}
