/*
 * Plain holder that pairs one TextView with one ImageView and has no behaviour of its own.
 */
package com.bradevik.vivafinger;

import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemHolder {
	/**
	 * Both fields are package-private, so only classes in this package can set them.
	 */
	TextView ItemName;
	ImageView icone;
}
