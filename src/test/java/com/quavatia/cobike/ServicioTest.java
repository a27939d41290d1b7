/*
 * Exercises servicio, which turns location fixes, NMEA sentences and orientation events into the
 * ride figures kept in its static fields and in the contadores, config and GPX files. Tests write
 * the config file when they need other than the defaults, start the app, feed fixes through
 * standAt and fix, and read the fields back. Others follow the tile lookup for hgt altitudes, the
 * notification shown while no screen is visible, GPX recording from the menu and the broadcast
 * receiver that restarts the service.
 */
package com.quavatia.cobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class ServicioTest extends AppRun {
	/**
	 * Multiplying metres by this gives degrees of latitude, so 100 * METRE moves a fix about 100 m
	 * north.
	 */
	private static final double METRE = 1 / 111_130.0; // a degree of latitude near 43 N, in metres

	/** The settings a user saved, in opciones' order. */
	private static void config(String mode, String slopeSensor, String headingSensor) throws Exception {
		write("config", "metrico", "1000", "0", "20", mode, "CoBike/", "0", slopeSensor, headingSensor);
	}

	@Test
	public void aRideFollowsFromTheFixes() throws Exception {
		startApp();
		standAt(43, -5.9, 600);
		double lat = 43;
		for (int i = 1; i <= 20; i++) { // 15 segments of 100 m, then 5 of 200 m, every 20 s, 5 m up each
			lat += (i <= 15 ? 100 : 200) * METRE;
			fix(lat, -5.9, 600 + 5 * i, 5, 20_000);
		}
		// The standing fix plus twenty moving ones make 21 points.
		assertEquals(21, servicio._listadepuntos.getSize());
		// 15 × 100 m + 5 × 200 m = 2.5 km; nothing was seeded, so the ride, segment and total
		// distances all end at 2.5 km.
		assertEquals(2.5, servicio._distancia, 0.01);
		assertEquals(2.5, servicio._distseg, 0.01);
		assertEquals(2.5, servicio._distancias, 0.01);
		// Twenty fixes 20 s apart make 400 s, 400000 ms.
		assertEquals(400_000, servicio._hratrae.Decimal, 0);
		assertEquals(400_000, servicio._duratrae.Decimal, 0);
		assertEquals(36, servicio._velocidad, 0.3); // the last five segments: 1 km in 100 s
		assertEquals(36, servicio._velocidadmax, 0.3);
		// 2.5 km in 400 s is 6.25 m/s, 22.5 km/h, the mean over the whole ride.
		assertEquals(22.5, servicio._velocidadmedia, 0.2);
		assertEquals("S", servicio._rumboinicio);
		assertEquals("E", servicio._proa);
		// 600 m + 20 × 5 m = 700 m, a rise of 100 m.
		assertEquals(700, servicio._altgps);
		assertEquals(100, servicio._desnivel, 0);
		assertEquals(2500, servicio._desnivelmas, 25);
		assertEquals(50 * 100 / 1500.0, servicio._pendiente, 0.05); // the last ten segments
		assertEquals(50 * 100 / 1100.0, servicio._pendientemaxima, 0.05); // the sixth steady rise
		// 100 m of climb over 2.5 km is 4 %.
		assertEquals(4, servicio._pendientetotal, 0.05);
		String[] counters = read(File.getDirDefaultExternal(), "contadores").split("\n");
		// The counters file holds the same distance and the elapsed time in ms.
		assertEquals(servicio._distseg, Double.parseDouble(counters[0]), 1e-9);
		assertEquals("400000", counters[1]);
	}

	@Test
	public void inaccurateFixesAreIgnoredAndTheStartWaitsForSteadyAltitudes() {
		startApp();
		for (int i = 0; i < 9; i++)
			fix(43, -5.9, 600, 5, 1000);
		fix(43, -5.9, 611, 5, 1000); // more than half of the 20 m accuracy above the others
		// Accuracy 21 m is above the 20 m minimum, so the fix is dropped, though _precision still
		// shows it.
		fix(43, -5.9, 600, 21, 1000);
		assertEquals(21, servicio._precision);
		for (int i = 0; i < 9; i++)
			fix(43, -5.9, 600, 5, 1000);
		// The 611 m fix restarted the count: nine steady fixes after it, with the inaccurate one
		// not counted, still leave the list empty.
		assertEquals(0, servicio._listadepuntos.getSize());
		// The tenth steady fix in a row becomes the first point.
		fix(43, -5.9, 600, 5, 1000);
		assertEquals(1, servicio._listadepuntos.getSize());
	}

	@Test
	public void hgtAltitudeComesFromTheTileAndFallsBackToGpsg() throws Exception {
		config("hgt", "alturas", "gps");
		startApp();
		// A 1-arc-second tile of 3601 × 3601 big-endian 16-bit heights, as writeShort writes them.
		java.io.RandomAccessFile tile = new java.io.RandomAccessFile(File.file("/sdcard/CoBike/", "N40W004.hgt"), "rw");
		tile.setLength(3601L * 3601 * 2);
		// Rows count south from the tile's north edge at 41 N and columns east from 4 W: (41 −
		// 40.25) × 3600 = 2700 and (4 − 3.75) × 3600 = 900, two bytes per sample.
		tile.seek((2700L * 3601 + 900) * 2); // 40.25 N, 3.75 W
		tile.writeShort(1234);
		tile.close();
		standAt(40.25, -3.75, 600);
		// The tile's 1234 replaces the fix's 600 m.
		assertEquals(1234, servicio._altgps);
		int open = 0; // the tile is read on every fix and closed after each read
		// Lists this process's open file descriptors under /proc to count handles still on the
		// tile.
		for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
			open += fd.getCanonicalPath().endsWith("N40W004.hgt") ? 1 : 0;
		assertEquals(0, open);
		fix(41.25, -3.75, 600, 5, 1000); // no N41W004.hgt
		// A missing tile shows _textosinhgt, falls back to gpsg and rewrites the altitude-mode
		// line of the config.
		assertEquals(servicio._textosinhgt, ShadowToast.getTextOfLatestToast());
		assertEquals("gpsg", servicio._tipoaltitud);
		assertEquals("metrico\n1000\n0\n20\ngpsg\nCoBike/\n0\nalturas\ngps\n", read(File.getDirDefaultExternal(), "config"));
	}

	@Test
	public void geoidSeparationComesFromGga() throws Exception {
		config("gpsg", "alturas", "gps");
		startApp();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Field 11 of a GGA sentence is the geoid separation, 46.9 m here.
		shadowOf(lm).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", time);
		idle(1);
		assertEquals(46.9f, servicio._separaciongeoide, 0);
		// The same sentence with that field empty keeps the last separation instead of resetting
		// it.
		shadowOf(lm).simulateNmeaMessage("$GPGGA,123520,4807.038,N,01131.000,E,1,08,0.9,545.4,M,,M,,*47", time);
		idle(1);
		assertEquals(46.9f, servicio._separaciongeoide, 0);
		standAt(43, -5.9, 600);
		// The fix's 600 m less 46.9 m is 553.1, kept as 553.
		assertEquals(553, servicio._altgps);
	}

	/**
	 * Sends one TYPE_ORIENTATION event, values in azimuth, pitch, roll order, to every registered
	 * listener, then idles so the service handles it.
	 */
	private void orientation(float azimuth, float pitch, float roll) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] {azimuth, pitch, roll}).setTimestamp(System.nanoTime()).build());
		idle(1);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void theOrientationSensorGivesHeadingSlopeAndCadence() throws Exception {
		config("gps", "giroscopio", "giroscopio");
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager has no orientation sensor unless one is added, so it is
		// added before the service registers for it.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		startApp();
		orientation(200, -4.5f, -0.5f); // a right stroke starts
		// The sleeps set the time between stroke extremes, from which the cadence is derived.
		Thread.sleep(100);
		orientation(200, -4.5f, -0.9f); // its extreme
		Thread.sleep(200);
		orientation(200, -4.5f, 0.2f); // too small to count
		orientation(200, -4.5f, 0.5f); // the left stroke starts
		Thread.sleep(100);
		orientation(200, -4.5f, 0.9f); // its extreme, 300 ms after the right one
		Thread.sleep(200);
		orientation(200, -4.5f, -0.5f); // the left stroke ends
		assertEquals(200, servicio._azimut, 0);
		assertEquals(-4.5f, servicio._inclinacion, 0);
		assertTrue(servicio._cadencia > 85 && servicio._cadencia <= 100); // 60000 / (2 x 300 ms or a little more)
		standAt(43, -5.9, 600);
		assertEquals(10, servicio._pendiente, 0.001); // 4.5 degrees down is 10 %
		// An azimuth of 200° gives the heading S.
		assertEquals("S", servicio._proa);
	}

	private Notification notification() {
		// Notification id 1, or null when none is showing.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void theNotificationShowsOnlyWhileNoScreenDoes() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		startApp();
		idle(1000);
		// While the main screen is visible there is no notification.
		assertNull(notification());
		mainScreen.pause();
		// More than a second after the pause the notification appears; it is ongoing and opens
		// main.
		Thread.sleep(1100);
		idle(500);
		Notification n = notification();
		assertEquals("CoBike", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(servicio._textonotificacion, n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(main.class.getName(), opens.getComponent().getClassName());
		mainScreen.resume();
		idle(500);
		assertNull(notification());
		mainScreen.pause();
		Thread.sleep(1100);
		idle(500);
		assertFalse(notification() == null);
		// Destroying the service removes the notification and stops location updates, sensor
		// listeners and the timer; an empty main looper queue reports a next task time of zero.
		service.destroy();
		assertNull(notification());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty()); // GPS, sensor and timer stopped
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theMenuRecordsAGpxTrackThatTheAltimetryOpens() throws Exception {
		// The default zone is JVM-wide, so it is restored in finally for later tests; GMT+2 makes
		// a local time differ from UTC by two hours.
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+02:00")); // the rider's zone
		try {
			recordAndOpen();
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	private void recordAndOpen() throws Exception {
		startApp();
		// menu(1) toggles recording; _estadogpx then names the next action, stop while recording
		// and start after it.
		menu(1);
		String name = servicio._nombregpx;
		assertTrue(name.matches("CoBike_\\d{8}_\\d{6}\\.gpx"));
		assertEquals("stop", servicio._estadogpx);
		// The file is created at once with its header up to the open trkseg.
		assertTrue(read("/sdcard/CoBike/", name).contains("<trk>\n    <name>" + name + "</name>\n    <trkseg>\n"));
		standAt(43, -5.9, 600);
		// This fix is written as a trkpt with latitude, longitude, whole-metre elevation and time.
		fix(43.001, -5.9, 610, 5, 20_000);
		menu(1);
		assertEquals("start", servicio._estadogpx);
		String track = read("/sdcard/CoBike/", name);
		assertTrue(track.contains("<trkpt lat=\"43.001\" lon=\"-5.9\">\n      <ele>610</ele>\n      <time>"));
		java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		// The time must be UTC: with the zone at GMT+2, a local time would be off by two hours and
		// fail the 5 s tolerance.
		long written = utc.parse(track.replaceAll("(?s).*<time>(.*?)</time>.*", "$1")).getTime();
		assertEquals(anywheresoftware.b4a.keywords.DateTime.getNow(), written, 5000);
		assertTrue(track.endsWith("</trkpt>\n    </trkseg>\n  </trk>\n</gpx>\n"));
		// After stopping, a further fix leaves the file still ending with </gpx>.
		fix(43.002, -5.9, 620, 5, 20_000);
		assertTrue(read("/sdcard/CoBike/", name).endsWith("</gpx>\n"));
		// Points at 600 m and 610 m, 0.001° (about 111 m) apart, give these figures; the 620 m fix
		// taken after the stop is absent.
		assertEquals("Max: 610 m\nMin: 600 m\nDistance: 0.11 km", open(altimetry().get(), name));
	}

	@Test
	public void theBroadcastReceiverStartsTheServiceWithItsIntent() {
		startApp();
		Intent received = new Intent("com.quavatia.cobike.ALARM");
		// The receiver wraps the received intent into the service start intent under
		// b4a_internal_intent.
		new servicio.servicio_BR().onReceive(app, received);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(servicio.class.getName(), start.getComponent().getClassName());
		assertEquals("com.quavatia.cobike.ALARM", ((Intent) start.getParcelableExtra("b4a_internal_intent")).getAction());
		// A second service is built from that intent and started; the test passes if it handles
		// the intent without throwing.
		Robolectric.buildService(servicio.class, start).create().startCommand(0, 2);
		idle(500);
	}
}
