/*
 * Drives the settings screen: what it shows from the config file and how it writes it back on
 * pause, the counter reset, the gyroscope calibration, the unit toast, the start of the
 * elevation-tile app, the help page and the ad-gated altimetry screen. Every test starts the app
 * and opens opciones through the main menu's first item. Dialogs the screen raises are answered by
 * queuing a button with answer() before the action that raises them. Results are read back from
 * the config and contadores files and from servicio's static fields, which both screens share.
 */
package com.quavatia.cobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest extends AppRun {
	/**
	 * Returns the controller so a test can pause, stop and destroy the screen itself, which is
	 * when the settings get written.
	 */
	private ActivityController<opciones> settings() {
		startApp();
		menu(0);
		return open(opciones.class);
	}

	private static String config() throws Exception {
		return read(File.getDirDefaultExternal(), "config");
	}

	@Test
	public void settingsShowConfigAndWriteItBackOnPause() throws Exception {
		ActivityController<opciones> c = settings();
		opciones o = c.get();
		assertEquals("1000", o._edittext1.getText());
		assertEquals("0", o._edittext2.getText());
		assertEquals("20", o._edittext3.getText());
		assertEquals("0", o._edittext4.getText());
		assertEquals("CoBike/", o._edittext5.getText());
		// Spinners show English labels, while the file keeps tokens such as gps and alturas.
		assertEquals("GPS", o._spinner1.getSelectedItem());
		assertEquals("Altitudes", o._spinner2.getSelectedItem());
		assertEquals("GPS", o._spinner3.getSelectedItem());
		assertEquals("Metric", o._spinner4.getSelectedItem());
		o._edittext1.setText("2000");
		o._edittext2.setText("5");
		o._edittext3.setText("30");
		o._edittext4.setText("-12.5");
		o._edittext5.setText("Rides");
		// Heading sensor is set to the gyroscope, then the altitude mode to index 1, which is
		// written as gpsg.
		o._spinner3.getObject().setSelection(1);
		o._spinner1.getObject().setSelection(1);
		// Queued before the slope-sensor change below, whose gyroscope choice opens the
		// calibration dialog.
		answer(DialogInterface.BUTTON_NEUTRAL); // the gyroscope asks for a calibration, not given
		o._spinner2.getObject().setSelection(1);
		idle(20);
		c.pause().stop().destroy();
		// The folder gains a trailing slash (Rides becomes Rides/), -12.5 is kept as typed, and
		// both sensor lines read giroscopio.
		assertEquals("metrico\n2000\n5\n30\ngpsg\nRides/\n-12.5\ngiroscopio\ngiroscopio\n", config());

		// each altitude mode and the other units come back as their tokens, and show again
		for (int mode = 0; mode < 3; mode++) {
			menu(0);
			c = open(opciones.class);
			o = c.get();
			assertEquals("Rides/", o._edittext5.getText());
			o._spinner1.getObject().setSelection(mode);
			o._spinner4.getObject().setSelection(1);
			idle(20);
			c.pause().stop().destroy();
			assertTrue(config().startsWith("imperial\n2000\n5\n30\n" + new String[] {"gps", "gpsg", "hgt"}[mode] + "\n"));
		}
	}

	@Test
	public void anEmptyNumberLeavesConfigAsItWas() throws Exception {
		ActivityController<opciones> c = settings();
		String before = config();
		// One unparsable number makes the write on pause skip, so even the changed folder is not
		// saved.
		c.get()._edittext1.setText("");
		c.get()._edittext5.setText("Elsewhere");
		c.pause();
		assertEquals(before, config());
	}

	@Test
	public void resetCountersOnlyOnAPositiveAnswer() throws Exception {
		// 12.5 km and 3600000 ms; the fix below, 10 s after the standing one, brings the time to
		// 3610000.
		write("contadores", "12.5", "3600000");
		opciones o = settings().get();
		standAt(43, -5.9, 600);
		fix(43.0009, -5.9, 600, 5, 10_000); // about 100 m in 10 s
		String riding = read(File.getDirDefaultExternal(), "contadores");
		assertTrue(riding.endsWith("\n3610000\n"));
		// The negative answer is queued first, so the click on the reset button finds it and keeps
		// the counters.
		answer(DialogInterface.BUTTON_NEGATIVE);
		o._button4.getObject().performClick();
		assertEquals(riding, read(File.getDirDefaultExternal(), "contadores"));
		answer(DialogInterface.BUTTON_POSITIVE);
		o._button4.getObject().performClick();
		// Both counters are written as 0 after the positive answer.
		assertEquals("0\n0\n", read(File.getDirDefaultExternal(), "contadores"));
		// Only the step since the previous fix counts after the reset: 0.0009° (about 0.1 km) and
		// 10 s.
		fix(43.0018, -5.9, 600, 5, 10_000); // the next fix counts from zero
		String[] counters = read(File.getDirDefaultExternal(), "contadores").split("\n");
		assertEquals(0.1, Double.parseDouble(counters[0]), 0.001);
		assertEquals("10000", counters[1]);
	}

	@Test
	public void calibrationTakesThePitchAfterTheWait() {
		opciones o = settings().get();
		// Sets the pitch the service reports, which the calibration must copy into _calibracion.
		servicio._inclinacion = -4.5f;
		answer(DialogInterface.BUTTON_POSITIVE);
		long start = System.currentTimeMillis();
		o._spinner2.getObject().setSelection(1);
		idle(20);
		// The wait shows as at least five seconds of wall time spent across the selection and
		// idle(20).
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(-4.5f, servicio._calibracion, 0);
		assertEquals("Calibrated: 10\u00ba", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickingAUnitShowsTheToast() {
		opciones o = settings().get();
		// No toast exists before the choice, so the one checked below comes from the unit change
		// and not from opening the screen.
		assertNull(ShadowToast.getLatestToast());
		o._spinner4.getObject().setSelection(1);
		idle(20);
		assertEquals(servicio._texto42, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the tile button, feeds a network-provider location to the shadow LocationManager, and
	 * returns the activity started once the position arrives.
	 */
	private Intent foundAt(opciones o, double lat, double lon) {
		o._button1.getObject().performClick();
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
		idle(20);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void hgtTilesAskTheCompanionAppForThePosition() {
		opciones o = settings().get();
		Intent i = foundAt(o, 40.4168, -3.7038);
		assertEquals("com.quavatia.dem1/.main", i.getComponent().flattenToShortString());
		// The extra joins latitude, longitude and folder with commas; a second search sends its
		// own position, not the first one.
		assertEquals("40.4168,-3.7038,CoBike/", i.getStringExtra("coordenadas2"));
		assertEquals("43.25,-5.9,CoBike/", foundAt(o, 43.25, -5.9).getStringExtra("coordenadas2"));
	}

	@Test
	public void withoutTheCompanionAppItsMarketPageOpens() {
		opciones o = settings().get();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quavatia.dem1"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		// With checkActivities on, starting an activity that nothing resolves throws, as for the
		// companion app here; only the view intent registered above resolves, and it is the one
		// started.
		shadowOf(app).checkActivities(true);
		Intent i = foundAt(o, 40.4168, -3.7038);
		assertEquals(market.getData(), i.getData());
	}

	@Test
	public void helpOpensTheEnglishPage() {
		settings().get()._button2.getObject().performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://docs.example/app-help/home", i.getDataString());
	}

	@Test
	@Config(qualifiers = "es")
	public void helpOpensTheSpanishPageInSpanish() {
		// The es qualifier switches the help address to the Spanish page.
		settings().get()._button2.getObject().performClick();
		assertEquals("https://docs.example/app-help-es/home", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void altimetryOpensOnlyOnceTheAdUnlocksIt() {
		opciones o = settings().get();
		// The positive answer is for the dialog the first click raises, which carries _texto65 and
		// starts nothing.
		answer(DialogInterface.BUTTON_POSITIVE);
		o._button3.getObject().performClick();
		assertEquals(servicio._texto65, shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage() + "");
		assertNull(shadowOf(app).getNextStartedActivity());
		// raiseEvent finds the static sub _ad_adscreendismissed by its lowercased name, as the ad
		// closing would; that sets _activado and shows _texto64.
		opciones.processBA.raiseEvent(null, "ad_adscreendismissed");
		assertTrue(servicio._activado);
		assertEquals(servicio._texto64, ShadowToast.getTextOfLatestToast());
		// Once unlocked, the same click sets _bandera3.Estado and opens altimetria.
		o._button3.getObject().performClick();
		assertTrue(servicio._bandera3.Estado);
		assertEquals(altimetria.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAdBannerIsABlankStandInAtTheBottom() {
		opciones o = settings().get();
		// After five seconds the ad view is laid out bottom-aligned and centred; it was only
		// loaded, so altimetry stays locked and no toast shows.
		idle(5000);
		View ad = o._ad.getObject();
		assertEquals(o._activity.getHeight(), ad.getBottom());
		// 320 dp times the display density gives the expected width in pixels, within one pixel.
		assertEquals(320 * o.getResources().getDisplayMetrics().density, ad.getWidth(), 1);
		assertEquals(o._activity.getWidth() / 2, (ad.getLeft() + ad.getRight()) / 2, 1);
		assertFalse(servicio._activado);
		assertNull(ShadowToast.getLatestToast());
	}
}
