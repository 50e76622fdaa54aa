package com.bradevik.vivafinger;

import android.graphics.PointF;

/**
 * One touched position together with the color it is painted in.
 */
public class drawingPoint {
	public PointF _point;
	public int _color;
	
	//Definition of the data type which is drawn when we touch the screen
	public drawingPoint(float x, float y, int color) {
		_point = new PointF(x, y);
		_color = color;
	}
}
