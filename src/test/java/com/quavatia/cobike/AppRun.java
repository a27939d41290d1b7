/*
 * Test base that runs the app the way Android would. freshProcess resets each module's static
 * state, startApp launches main and creates servicio from the intent main sent, and helpers open
 * the next started screen, click main's menu items, answer modal dialogs, write settings files and
 * feed GPS fixes. Everything runs on Robolectric's paused main looper, so each step idles it for
 * some milliseconds to let posted work, such as main's layout polling, run.
 */
package com.quavatia.cobike;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.objects.streams.File;

/** Runs the app as Android would: main launched, the services it starts created from their intents. */
public abstract class AppRun {
	/**
	 * Clock of the simulated fixes in ms; each fix moves it forward by its delay.
	 */
	protected long time = 1_700_000_000_000L;
	protected Application app;
	protected ActivityController<main> mainScreen;
	protected ServiceController<servicio> service;

	/** Each test is a fresh process: the modules' static state starts over. */
	@Before
	public void freshProcess() throws Exception {
		// Static fields survive between tests in the same JVM, so isFirst goes back to true for
		// onCreate to build a new processBA, and mostCurrent and the other flags are cleared.
		for (Class<?> c : new Class<?>[] {main.class, opciones.class, altimetria.class, servicio.class}) {
			set(c, "isFirst", true);
			set(c, "processGlobalsRun", false);
			set(c, "afterFirstLayout", false);
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
		}
		app = RuntimeEnvironment.getApplication();
		// Location and storage permissions are granted up front so the service and file code run
		// without being refused.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static void set(Class<?> c, String field, Object value) throws Exception {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (NoSuchFieldException e) {
			// not every module has every field
		}
	}

	protected static void idle(long ms) {
		// Runs the main-looper work that falls due within ms of virtual time, such as main's 5 ms
		// layout polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Launches main and starts servicio from the intent main sent. */
	protected void startApp() {
		mainScreen = Robolectric.buildActivity(main.class).setup();
		// 20 ms lets the layout wait finish and activity_create start servicio; that intent is
		// then built into the service with flags 0 and start id 1.
		idle(20);
		Intent started = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(servicio.class, started).create().startCommand(0, 1);
	}

	protected <T extends android.app.Activity> ActivityController<T> open(Class<T> screen) {
		// Builds the screen from the next started activity intent, so it gets the extras its
		// caller sent.
		Intent next = shadowOf(app).getNextStartedActivity();
		ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
		idle(20);
		return c;
	}

	/** Clicks main's menu item. */
	protected void menu(int index) {
		RoboMenu m = new RoboMenu(app);
		// The menu is rebuilt from main's current items; index 0 is the settings item and 1 the
		// GPX item, in the order activity_create added them.
		mainScreen.get().onCreateOptionsMenu(m);
		((RoboMenuItem) m.getItem(index)).click();
		idle(20);
	}

	/** Presses a button of the next dialog that shows, while the modal call waits for it. */
	protected static void answer(int button) {
		answer(button, null);
	}

	/** The same, with the list item of that text picked first. */
	protected static void answer(final int button, final String item) {
		final android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
		// The runnable posts itself again until a dialog is showing, so it can be queued before
		// the call that shows the dialog.
		h.post(new Runnable() {
			public void run() {
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				if (d == null || !d.isShowing())
					h.post(this);
				else {
					// Every list entry equal to item is clicked before the button; with no item
					// only the button is pressed.
					for (int i = 0; item != null && i < d.getListView().getCount(); i++)
						if (item.equals(d.getListView().getItemAtPosition(i)))
							shadowOf(d).clickOnItem(i);
					d.getButton(button).performClick();
				}
			}
		});
	}

	/** A file of the app's own folder, as a user's earlier runs left it, written through the test's application. */
	protected static void write(String name, String... lines) throws Exception {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (String s : lines)
			l.Add(s);
		// Written with File.WriteList, one line per entry, into the application's external files
		// directory.
		File.WriteList(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(), name, l);
	}

	protected static String read(String dir, String name) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(File.file(dir, name).toPath()), "UTF-8");
	}

	/**
	 * The fix time and the looper move on by the same afterMs, and the elapsed-realtime stamp is
	 * read after idling so it matches the looper clock; bearing is always 90.
	 */
	protected void fix(double lat, double lon, double altitude, float accuracy, long afterMs) {
		time += afterMs;
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAltitude(altitude);
		l.setAccuracy(accuracy);
		l.setBearing(90);
		l.setTime(time);
		idle(afterMs);
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// One more ms lets the listeners handle the fix.
		idle(1);
	}

	/** Ten fixes standing at the start, the wait before the first one counts. */
	protected void standAt(double lat, double lon, double altitude) {
		// Ten fixes 1 s apart with 5 m accuracy, all at the same place.
		for (int i = 0; i < 10; i++)
			fix(lat, lon, altitude, 5, 1000);
	}

	/** From main: the settings, the ad that unlocks, then button3. */
	protected ActivityController<altimetria> altimetry() {
		menu(0);
		opciones o = open(opciones.class).get();
		// Raises ad_adscreendismissed on opciones before button3 is clicked, matching the text
		// that says altimetry unlocks when the ad is closed.
		opciones.processBA.raiseEvent(null, "ad_adscreendismissed");
		o._button3.getObject().performClick();
		return open(altimetria.class);
	}

	protected static String open(altimetria a, String file) {
		// The answer is posted before the click, so it waits for the file dialog that button1
		// shows, picks the file and presses OK; the label is read after 20 ms.
		answer(DialogInterface.BUTTON_POSITIVE, file);
		a._button1.getObject().performClick();
		idle(20);
		return a._label1.getText();
	}
}
