/*
 * Runs MainActivity under Robolectric and checks the drawer and the drawing view together. Each
 * test starts from a freshly set-up activity and works it through helpers: row taps a drawer row
 * (0 colours, 1 background, 2 refresh, 3 save, 4 load, 5 about), choose presses a button in the
 * latest dialog, and touch sends one down event to the drawing view. Results are read by rendering
 * the view into a bitmap and sampling pixels. settle advances the looper and redraws the window so
 * drawer slides finish. Picture loading is faked by registering MediaStoreProvider under the media
 * store authority and delivering a pick result by hand.
 */
package com.bradevik.vivafinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which every getPixel check here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;
	private DrawingView view;
	private ListView list;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work queued during launch, such as the first toast, before any view is read.
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.findViewById(R.id.drawing_view_id);
		list = activity.findViewById(R.id.left_drawer);
	}

	/** Taps a drawer row, then lets a dialog it shows get its size. */
	private void row(int position) {
		// Calls the list's item click listener with this position, as a real tap would.
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a radio button of the dialog shown last. */
	private void choose(int buttonId) {
		// If the last dialog lacks this button, findViewById returns null and the test fails with
		// a NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
	}

	private void touch(float x, float y) {
		// Down time and event time are both 0; only a single ACTION_DOWN is sent, so each call is
		// expected to leave one dot.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private Bitmap drawn() {
		// createBitmap throws if the view was never laid out and has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Runs the drawer's slide to its end: it moves only as the window is drawn. */
	private void settle() {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// Twenty 50 ms steps advance the clock by one second in total, with a redraw after each
		// step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			window.draw(canvas);
		}
	}

	@Test
	public void launchShowsToastSixRowsAndWhiteView() {
		assertEquals("First, you need to select a color", ShadowToast.getTextOfLatestToast());
		int[] labels = { R.string.colors, R.string.background_color, R.string.refresh, R.string.save,
				R.string.load_pictures, R.string.about };
		int[] icons = { R.drawable.ic_brush, R.drawable.ic_background, R.drawable.ic_sync, R.drawable.ic_save,
				R.drawable.ic_download, R.drawable.information };
		assertEquals(6, list.getCount());
		for (int i = 0; i < 6; i++) {
			// getChildAt indexes only the rows on screen, so this loop relies on all six rows
			// being laid out.
			View row = list.getChildAt(i);
			assertEquals(activity.getString(labels[i]),
					((TextView) row.findViewById(R.id.drawer_itemName)).getText().toString());
			Drawable icon = ((ImageView) row.findViewById(R.id.drawer_icon)).getDrawable();
			assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
		}
		// A pixel at (10, 10) away from any touch shows the starting background.
		assertEquals(Color.WHITE, drawn().getPixel(10, 10));
	}

	@Test
	public void homeButtonOpensAndClosesDrawer() {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(0, menu.size());

		// clickMenuItem dispatches an item with this id to the activity even though the menu is
		// empty.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle();
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle();
		// isDrawerVisible false means the drawer has slid fully out, which is stricter than it
		// merely not being open.
		assertFalse(drawer.isDrawerVisible(GravityCompat.START));
	}

	@Test
	public void tappedRowIsHighlightedAndDrawerCloses() {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// The drawer is opened first, so closing it can only come from the row tap.
		drawer.openDrawer(GravityCompat.START);
		settle();
		row(2);
		settle();
		assertEquals(2, list.getCheckedItemPosition());
		assertTrue(list.getChildAt(2).isActivated());
		assertFalse(drawer.isDrawerVisible(GravityCompat.START));
	}

	@Test
	public void chosenColourPaintsEachTouchAndEarlierDotsKeepTheirs() {
		row(0);
		assertEquals("Color selection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		int[] buttons = { R.id.blueButton, R.id.redButton, R.id.greenButton, R.id.yellowButton, R.id.blackButton };
		int[] colours = { Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, Color.BLACK };
		for (int i = 0; i < 5; i++) {
			choose(buttons[i]);
			// Dots land at x = 20, 60, 100, 140, 180 on y = 50, and the colour changes between
			// touches, so each earlier dot must keep the colour it was drawn with.
			touch(20 + 40 * i, 50);
		}
		Bitmap bitmap = drawn();
		for (int i = 0; i < 5; i++)
			assertEquals(colours[i], bitmap.getPixel(20 + 40 * i, 50));
		// Ten pixels below the first dot must stay white, which keeps the dot's reach under 10 px.
		assertEquals(Color.WHITE, bitmap.getPixel(20, 60));
	}

	@Test
	public void touchBeforeAnyColourAddsNoDot() {
		touch(50, 50);
		assertEquals(Color.WHITE, drawn().getPixel(50, 50));
	}

	@Test
	public void backgroundButtonsSetTheBackground() {
		row(1);
		int[] buttons = { R.id.blueBackgroundButton, R.id.redBackgroundButton, R.id.greenBackgroundButton,
				R.id.yellowBackgroundButton, R.id.blackBackgroundButton };
		int[] colours = { Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, Color.BLACK };
		for (int i = 0; i < 5; i++) {
			choose(buttons[i]);
			assertEquals(colours[i], drawn().getPixel(10, 10));
		}
	}

	@Test
	public void refreshLeavesNothingButWhite() {
		row(0);
		choose(R.id.redButton);
		touch(50, 50);
		// A red dot on a blue background is made first, so the refresh below has to clear both of
		// them.
		row(1);
		choose(R.id.blueBackgroundButton);
		row(2);
		Bitmap bitmap = drawn();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies the whole bitmap row by row with a stride of its width, so every pixel is
		// checked.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels)
			assertEquals(Color.WHITE, pixel);
	}

	@Test
	public void aboutShowsInformation() {
		row(5);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Information", dialog.getTitle());
		assertEquals(activity.getString(R.string.information_english), dialog.getMessage());
	}

	@Test
	public void saveWritesThePngOfViewAndBackground() {
		// Green background with a red dot at (50, 50); the saved file must contain both.
		row(1);
		choose(R.id.greenBackgroundButton);
		row(0);
		choose(R.id.redButton);
		touch(50, 50);
		row(3);
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, files.length);
		// The file name must be made of digits only, followed by .png.
		assertTrue(files[0].getName().matches("\\d+\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(view.getWidth(), saved.getWidth());
		assertEquals(view.getHeight(), saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(50, 50));
		// Green at (10, 10) shows the background is part of the saved image, not only the dots.
		assertEquals(Color.GREEN, saved.getPixel(10, 10));
	}

	/** The media store, the host's part: it answers every query with answer. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; pick sets it before registering,
		 * and a null value makes query return a null cursor.
		 */
		static MatrixCursor answer;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return answer;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks a picture from the load row; the media store answers the lookup with answer. */
	private void pick(MatrixCursor answer) {
		row(4);
		// Takes the recorded launch off the queue and checks that it is an image pick from the
		// media store.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		MediaStoreProvider.answer = answer;
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// The row id in the returned URI is never looked at, since query ignores its URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
	}

	private static MatrixCursor paths(String column, String... rows) {
		// A single-column cursor with one row per path; with no paths it is empty.
		MatrixCursor cursor = new MatrixCursor(new String[] { column });
		for (String path : rows)
			cursor.addRow(new Object[] { path });
		return cursor;
	}

	@Test
	public void loadSetsThePickedPictureAsBackground() throws Exception {
		File picked = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A 7 by 5 size, so a swapped width and height would fail the checks below.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pick(paths(MediaStore.Images.Media.DATA, picked.getPath()));
		Bitmap background = ((BitmapDrawable) view.getBackground()).getBitmap();
		assertEquals(7, background.getWidth());
		assertEquals(5, background.getHeight());
	}

	@Test
	public void pickWithoutAReadablePictureKeepsTheBackground() throws Exception {
		Drawable before = view.getBackground();
		// Four failing answers in turn: a null cursor, an empty DATA cursor, a cursor without a
		// DATA column, and an empty .txt file that cannot be decoded; after each one the
		// background must still be the original object.
		pick(null);
		pick(paths(MediaStore.Images.Media.DATA));
		MatrixCursor noPath = paths("_id", "1");
		pick(noPath);
		// The cursor must be closed even when the DATA column is missing.
		assertTrue(noPath.isClosed());
		pick(paths(MediaStore.Images.Media.DATA, File.createTempFile("picked", ".txt").getPath()));
		assertSame(before, view.getBackground());
	}

	@Test
	public void cancelledPickKeepsTheBackground() {
		Drawable before = view.getBackground();
		row(4);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled result carries no data intent, and the background must stay the same object.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertSame(before, view.getBackground());
	}
}
