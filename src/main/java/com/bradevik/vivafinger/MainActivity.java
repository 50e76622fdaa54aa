package com.bradevik.vivafinger;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the drawing view and a side drawer. Its rows open color dialogs, clear, save, load a
 * background picture or show information.
 */
public class MainActivity extends AppCompatActivity {

	private String TAG = "ACTIVITY";

	// drawerlayout, dont replace in activitys
	private DrawerLayout _drawerLayout;
	private ListView _drawerList;

	private CharSequence _drawerTitle;
	private CharSequence _title;

	private ActionBarDrawerToggle _drawerToggle;

	//List of options
	List<DrawerItem> _dataList;

	//Adapter in which we put the objects of the layout
	CustomDrawerAdapter _adapter;

	//For load pictures
	private static int RESULT_LOAD_IMAGE = 1;
	
	//Bitmap to receive the image loaded
	private Bitmap _picture;
	
	//drawing_view object
	private DrawingView dview;

	//alert dialogs
	private AlertDialog.Builder alertDialog;
	private AlertDialog.Builder alertDialog_2;
	private AlertDialog.Builder alertDialog_3;

	//fonction onCreate for the first application launch
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//We first inform the user that must choose a color before painting
		Toast.makeText(this, "First, you need to select a color",
				Toast.LENGTH_LONG).show();
		//Recept the customview from layout
		dview = (DrawingView) findViewById(R.id.drawing_view_id);
		// Without this, save() would produce a transparent backdrop instead of a white one.
		dview.setBackgroundColor(Color.WHITE);
		
		//For fill the drawerlist with the elements
		_dataList = new ArrayList<DrawerItem>();

		//initialize the title
		_drawerTitle = _title = getTitle();

		//for drawer, dont replace in activitys
		_drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		//The list for the menu 
		_drawerList = (ListView) findViewById(R.id.left_drawer);

		//Items that will appear in the menu
		_dataList.add(new DrawerItem(R.string.colors, R.drawable.ic_brush));
		_dataList.add(new DrawerItem(R.string.background_color,
				R.drawable.ic_background));
		_dataList.add(new DrawerItem(R.string.refresh, R.drawable.ic_sync));
		_dataList.add(new DrawerItem(R.string.save, R.drawable.ic_save));
		_dataList.add(new DrawerItem(R.string.load_pictures,
				R.drawable.ic_download));
		_dataList.add(new DrawerItem(R.string.about, R.drawable.information));

		// Adapter 
		_adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				_dataList);

		_drawerList.setAdapter(_adapter);

		//Set a listener on the list
		_drawerList.setOnItemClickListener(new DrawerItemClickListener());

		// With these set, home presses reach onOptionsItemSelected and so the drawer toggle.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_drawerToggle = new ActionBarDrawerToggle(this, _drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state */
			//When the menu is closed
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			//when the menu is open
			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};

		//Set the toggle on the drawer
		_drawerLayout.setDrawerListener(_drawerToggle);

	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		//Listener of click on the list
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SelectItem(position);
		}

	}
	
	//to handle the click on the list
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void SelectItem(int position) {

		//switch case
		switch (position) {
		// Cases follow the order of rows added in onCreate: 0 colors, 1 background, 2 refresh, 3
		// save, 4 load, 5 about. Inserting or moving a row shifts every case.
		case 0:
			// A new builder is made on each selection, so every opening inflates fresh buttons.
			alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Color selection");

			View c = View.inflate(alertDialog.getContext(),
					R.layout.color_selection_view, null);
			// Listeners are attached after show(). This works because the dialog displays this
			// same inflated view object.
			alertDialog.setView(c).show();

			RadioButton blueButton = (RadioButton) c
					.findViewById(R.id.blueButton);
			blueButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Exactly one flag is true, so each touch adds a single point in the chosen
					// color. Points already drawn keep their own color.
					dview.blue = true;
					dview.red = false;
					dview.green = false;
					dview.yellow = false;
					dview.black = false;
					dview.invalidate();
				}
			});

			RadioButton redButton = (RadioButton) c
					.findViewById(R.id.redButton);
			redButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.blue = false;
					dview.red = true;
					dview.green = false;
					dview.yellow = false;
					dview.black = false;
					dview.invalidate();
				}
			});

			RadioButton greenButton = (RadioButton) c
					.findViewById(R.id.greenButton);
			greenButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.blue = false;
					dview.red = false;
					dview.green = true;
					dview.yellow = false;
					dview.black = false;
					// postInvalidate and invalidate act alike here, since clicks arrive on the UI
					// thread.
					dview.postInvalidate();
				}
			});

			RadioButton yellowButton = (RadioButton) c
					.findViewById(R.id.yellowButton);
			yellowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.blue = false;
					dview.red = false;
					dview.green = false;
					dview.yellow = true;
					dview.black = false;
					dview.postInvalidate();
				}
			});

			RadioButton blackButton = (RadioButton) c
					.findViewById(R.id.blackButton);
			blackButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.blue = false;
					dview.red = false;
					dview.green = false;
					dview.yellow = false;
					dview.black = true;
					dview.postInvalidate();
				}
			});

			break;
		case 1:
			
			//Dialog for change of background color
			alertDialog_2 = new AlertDialog.Builder(this);
			alertDialog_2.setTitle("Background color selection");

			View cb = View.inflate(alertDialog_2.getContext(),
					R.layout.background_color_selection, null);
			alertDialog_2.setView(cb).show();

			//The colors
			RadioButton blueBackgroundButton = (RadioButton) cb
					.findViewById(R.id.blueBackgroundButton);
			blueBackgroundButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Swapping the background color also removes any loaded picture.
					dview.setBackgroundColor(Color.BLUE);
				}
			});

			RadioButton redBackgroundButton = (RadioButton) cb
					.findViewById(R.id.redBackgroundButton);
			redBackgroundButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.setBackgroundColor(Color.RED);
				}
			});

			RadioButton greenBackgroundButton = (RadioButton) cb
					.findViewById(R.id.greenBackgroundButton);
			greenBackgroundButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.setBackgroundColor(Color.GREEN);
				}
			});

			RadioButton yellowBackgroundButton = (RadioButton) cb
					.findViewById(R.id.yellowBackgroundButton);
			yellowBackgroundButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.setBackgroundColor(Color.YELLOW);
				}
			});

			RadioButton blackBackgroundButton = (RadioButton) cb
					.findViewById(R.id.blackBackgroundButton);
			blackBackgroundButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dview.setBackgroundColor(Color.BLACK);
				}
			});

			break;
		case 2:
			dview.refresh();
			break;
		case 3:
			dview.save();
			break;
		case 4:
			//Intent to load a picture
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			//Launch the intent
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
		case 5:
			
			//For alert on information
			alertDialog_3 = new AlertDialog.Builder(this);
			alertDialog_3.setTitle("Information");
			alertDialog_3.setMessage(R.string.information_english);
			alertDialog_3.show();
			break;
		default:
			break;
		}

		// Runs for every position, so the tapped row stays highlighted and the drawer closes even
		// when a dialog opens.
		_drawerList.setItemChecked(position, true);
		_drawerLayout.closeDrawer(_drawerList);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code identifies this picker result. A cancelled pick or missing data leaves
		// the background as it was.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			//It identifies the field that retrieve from the database
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Looks up the file path of the chosen image through the media store DATA column.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// With no cursor, no row, no path column or no picture at the path, the background
			// stays as it was.
			if (cursor == null)
				return;
			String picturePath = null;
			try {
				//to get the col index for the data about image
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				//Don't forget to call moveToFirst otherwise you won't get the data you need
				//valour of image path
				if (cursor.moveToFirst() && columnIndex >= 0)
					picturePath = cursor.getString(columnIndex);
			} finally {
				//release
				cursor.close();
			}

			//get the bitmap object from the path of the image (null if there is none)
			_picture = BitmapFactory.decodeFile(picturePath);
			// Replaces the background drawable. Points drawn earlier stay and are painted on top
			// of the picture.
			if (_picture != null)
				dview.setBackground(new BitmapDrawable(getResources(), _picture));
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title without passing it on to the base class.
		_title = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Shows the drawer indicator in the state of the drawer, once the layout is restored.
		_drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Lets the toggle adjust its indicator after rotation or another configuration change.
		_drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Every item goes to the toggle, and its result is returned unchanged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.

		return _drawerToggle.onOptionsItemSelected(item);
	}

}
