/*
 * Robolectric tests of the altimetria screen, each starting from a fresh launch of main through
 * AppRun. A test writes GPX files into the tracks folder, picks one in the file dialog with
 * open(a, file), and checks the summary label, the smoothed points in altimetria._trackpoints, the
 * drawn legend, graph and cursor bitmaps, or the toast for an empty file. Native graphics mode
 * makes the views' bitmaps hold real pixels that can be read back.
 */
package com.quavatia.cobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AltimetriaTest extends AppRun {
	private static final double STEP = 100 / 111_319.49079327357; // 100 m of longitude on the equator

	private ActivityController<altimetria> screen() {
		startApp();
		return altimetry();
	}

	/**
	 * Wraps the points in a minimal gpx, trk and trkseg envelope, written straight into the tracks
	 * folder.
	 */
	private static void gpx(String name, String points) throws Exception {
		java.nio.file.Files.write(File.file("/sdcard/CoBike/", name).toPath(),
				("<gpx><trk><trkseg>\n" + points + "</trkseg></trk></gpx>\n").getBytes("UTF-8"));
	}

	/** Points 100 m apart on the equator; lat before lon, or the other way round. */
	private static String points(boolean latFirst, double... altitudes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < altitudes.length; i++) {
			// Latitude stays 0 and longitude grows by STEP per point, so consecutive points are
			// 100 m apart.
			String lat = "lat=\"0.0\"", lon = "lon=\"" + (i * STEP) + "\"";
			sb.append("<trkpt " + (latFirst ? lat + " " + lon : lon + " " + lat) + "> <ele>" + altitudes[i] + "</ele></trkpt>\n");
		}
		return sb.toString();
	}

	/** 20 segments of 100 m: 19 at 6 %, then one at 30 %. */
	private static double[] climb() {
		// Altitudes run 1000, 1006 and on to 1114 at point 19, then 1144 at point 20, so the track
		// spans 2 km between 1,000 m and 1,144 m.
		double[] a = new double[21];
		for (int i = 0; i < 20; i++)
			a[i] = 1000 + 6 * i;
		a[20] = a[19] + 30;
		return a;
	}

	private static Bitmap bitmap(View v) {
		return ((BitmapDrawable) v.getBackground()).getBitmap();
	}

	@Test
	public void theSampleTrackIsCopiedListedAndDrawnWithItsLegend() throws Exception {
		altimetria a = screen().get();
		// An empty file that is not a GPX track, which the list must leave out.
		java.nio.file.Files.write(File.file("/sdcard/CoBike/", "notes.txt").toPath(), new byte[0]);
		gpx("mine.gpx", points(true, climb()));
		String label = open(a, "CoBike_Angliru.gpx");
		assertTrue(File.Exists("/sdcard/CoBike/", "CoBike_Angliru.gpx"));
		android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(Arrays.asList("CoBike_Angliru.gpx", "mine.gpx"),
				Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
		assertEquals(2, list.getCount());
		// 45 points in the copied sample, and the list holds only the two .gpx files with the
		// sample first.
		assertEquals(45, altimetria._trackpoints.getSize());
		assertEquals("Max: 1,573 m\nMin: 307 m\nDistance: " + anywheresoftware.b4a.keywords.Common.NumberFormat(altimetria._totaldistance / 1000, 1, 2) + " km", label);
		assertTrue(altimetria._totaldistance > 4000);
		Bitmap legend = bitmap(a._legendview.getObject());
		int top = legend.getPixel(2, 2), bottom = legend.getPixel(2, legend.getHeight() - 2);
		assertTrue(Color.red(top) > 100 && Color.green(top) == 0); // red at 24 %
		assertTrue(Color.green(bottom) > 100 && Color.red(bottom) < Color.green(bottom) / 3); // green at 0 %
		assertEquals("24%", a._label2.getText());
	}

	@Test
	public void barsTakeTheGradeColourUpToTheCap() throws Exception {
		altimetria a = screen().get();
		gpx("climb.gpx", points(true, climb()));
		assertEquals("Max: 1,144 m\nMin: 1,000 m\nDistance: 2 km", open(a, "climb.gpx"));
		Bitmap graph = bitmap(a._graphview.getObject());
		int w = graph.getWidth(), bottom = graph.getHeight() - 3;
		assertEquals(Color.rgb(158, 255, 0), graph.getPixel(w / 4 - 2, bottom)); // 6 %, shifted by 30
		assertEquals(Color.rgb(255, 0, 0), graph.getPixel(w - 2, bottom)); // 30 %, capped at 24
	}

	@Test
	public void bundlesAreRampsThatMeetAndTheRestRampsToTheEnd() throws Exception {
		altimetria a = screen().get();
		double[] alt = new double[45];
		for (int i = 0; i < 45; i++)
			alt[i] = 100 + i + (i % 2 == 0 ? 0 : 7); // odd points stick out
		gpx("rough.gpx", points(false, alt));
		open(a, "rough.gpx");
		double[] ends = {0, 20, 39, 40, 44}; // each ramp runs from one end to the next
		for (int i = 0; i < 45; i++) {
			// Points 0 to 19 keep 100 + i, 20 to 39 follow a ramp from 120 to 146 over 19 steps,
			// and 40 to 44 run from 140 to 144; point 30, for example, expects 120 + 10 × 26 / 19
			// ≈ 133.68.
			double expected = i < 20 ? 100 + i : i < 40 ? (i == 39 ? 146 : 120 + (i - 20) * 26 / 19.0) : 140 + i - 40;
			assertEquals("point " + i, expected, ((Location) altimetria._trackpoints.Get(i)).getAltitude(), 0.01);
		}
		// The first longitude is 0 although lon comes before lat in the file, so attribute order
		// does not matter.
		assertEquals(0, ((Location) altimetria._trackpoints.Get(0)).getLongitude(), 0);
	}

	@Test
	public void theCursorReadsTheProfileInTheChosenUnits() throws Exception {
		ActivityController<altimetria> c = screen();
		altimetria a = c.get();
		gpx("climb.gpx", points(true, climb()));
		open(a, "climb.gpx");
		View panel = a._overlaypanel.getObject();
		// A touch at x 168 reads 1.05 km and 1,066 m; in imperial that is 1.05 × 0.621371192 ≈
		// 0.65 mi and 1,066 × 3.280839895 ≈ 3,497.38 ft, and the summary only changes after the
		// track is opened again.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 168, 10, 0));
		assertEquals("Dist: 1.05 km\nAlt: 1,066 m\nGrade: 6%", a._label1.getText());
		Bitmap cursor = bitmap(a._cursorview.getObject());
		assertEquals(Color.CYAN, cursor.getPixel(168, 10));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
		assertEquals(Color.CYAN, cursor.getPixel(100, 10));
		assertEquals(0, cursor.getPixel(168, 10));
		servicio._unidades = "imperial";
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 168, 10, 0));
		assertEquals("Dist: 0.65 mi\nAlt: 3,497.38 ft\nGrade: 6%", a._label1.getText());
		assertEquals("Max: 3,753.28 ft\nMin: 3,280.84 ft\nDistance: 1.24 mi", open(a, "climb.gpx"));
	}

	@Test
	public void theLastTrackIsDrawnAgainWhenTheScreenIsRecreated() throws Exception {
		ActivityController<altimetria> c = screen();
		gpx("climb.gpx", points(true, climb()));
		String label = open(c.get(), "climb.gpx");
		// recreate builds a new instance; idling lets its layout wait and create run before the
		// label is read.
		c.recreate();
		idle(20);
		assertEquals(label, altimetria.mostCurrent._label1.getText());
	}

	@Test
	public void aFileWithoutPointsToastsAndCancelCloses() throws Exception {
		altimetria a = screen().get();
		gpx("CoBike_Angliru.gpx", ""); // a file of the sample's name is kept, not copied over
		open(a, "CoBike_Angliru.gpx");
		assertEquals(servicio._texto74, ShadowToast.getTextOfLatestToast());
		// The Cancel answer is queued before the click, so it presses the neutral button of the
		// dialog that button1 opens, which closes the screen.
		answer(DialogInterface.BUTTON_NEUTRAL);
		a._button1.getObject().performClick();
		assertTrue(a.isFinishing());
	}
}
