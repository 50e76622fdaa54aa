package com.bradevik.vivafinger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints every touched position as a small circle. Points are kept in a list, so each redraw
 * replays all of them in touch order.
 */
public class DrawingView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float event_x = 0, event_y = 0;
	/**
	 * Grows with every touch event and is emptied only by refresh().
	 */
	private List<drawingPoint> listPoints = new ArrayList<drawingPoint>();
	/**
	 * These flags are set by the color buttons. With none set, touches add no point; with several
	 * set, each touch adds one point per flag.
	 */
	public boolean blue = false;
	public boolean red = false;
	public boolean green = false;
	public boolean yellow = false;
	public boolean black = false;

	public DrawingView(Context context) {
		super(context);
		// Stroke style draws each dot as a ring of the given radius rather than a filled disc.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
	}

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void refresh() {
		this.setBackgroundColor(Color.WHITE);
		// The background goes back to white too, so a loaded picture or chosen color is dropped
		// along with the points.
		listPoints.clear();
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// get touch position
		event_x = event.getX();
		event_y = event.getY();

		// add a point in the color selected with the buttons
		if (black)
			listPoints.add(new drawingPoint(event_x, event_y, Color.BLACK));

		if (blue)
			listPoints.add(new drawingPoint(event_x, event_y, Color.BLUE));

		if (red)
			listPoints.add(new drawingPoint(event_x, event_y, Color.RED));

		if (green)
			listPoints.add(new drawingPoint(event_x, event_y, Color.GREEN));

		if (yellow)
			listPoints.add(new drawingPoint(event_x, event_y, Color.YELLOW));

		this.postInvalidate();
		// Returning true keeps this view receiving the rest of the gesture. After a false on down,
		// no move events would follow.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// set the paint color and draw the circle
		for (drawingPoint p : listPoints) {
			paint.setColor(p._color);
			// The radius is 3 pixels, fixed whatever the screen density.
			canvas.drawCircle(p._point.x, p._point.y, 3, paint);
		}
	}

	//The function to save a drawn image
	public void save() {
		
		//We create a new bitmap with the dimension of the view
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		
		//Create a canvas from the bitmap
		Canvas canvas = new Canvas(bitmap);
		// draw() renders the background as well as the points, so the saved image matches the
		// screen.
		draw(canvas);
		
		//Name of the file to be saved is made up of current time and extension png
		String file_name = String.valueOf(System.currentTimeMillis()) + ".png";
		
		//define the file directory where the image is to be saved
		File root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		
		//define the FIle variable
		File file = new File(root, file_name);
		
		// Any failure, such as storage that cannot be written, is printed and told to the user.
		try {
			
			//If the directory doesn't exist create it
			if (!root.exists())
				root.mkdir();

			//create a fileoutputstream for the file input
			FileOutputStream out = new FileOutputStream(file);
			
			//Now we call the compress function of the bitmap to save it
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
			//display a toast to the user to notify them the picture has been saved
			Toast.makeText(getContext(), "Picture saved", Toast.LENGTH_LONG)
					.show();
			
			//Save and close
			out.flush();
			out.close();
			
			//release cache memory
			destroyDrawingCache();
		} catch (Exception e) {
			
			//In case of error, we catch the exception
			e.printStackTrace();
			Toast.makeText(getContext(), "Picture not saved", Toast.LENGTH_LONG)
					.show();
		}
	}
}
