/*
 * Checks the main screen and the service together in Robolectric: the first start with no saved
 * config, the language of the texts, and the ride panel before and after a switch to imperial
 * units. Each test reads servicio's static fields and the screen's label through the mainScreen
 * and service controllers. The options menu is built on demand with menu().
 */
package com.quavatia.cobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppRun {
	/**
	 * Fills a new RoboMenu by calling onCreateOptionsMenu directly, so every call shows the items
	 * as the activity builds them at that moment.
	 */
	private Menu menu() {
		RoboMenu m = new RoboMenu(app);
		mainScreen.get().onCreateOptionsMenu(m);
		return m;
	}

	@Test
	public void theFirstStartWritesTheDefaultsAndStartsTheService() throws Exception {
		// Seeds the counters file with 3.5 km and 7200000 ms (two hours), which the start must
		// load into _distseg and _duratrae rather than overwrite.
		write("contadores", "3.5", "7200000");
		startApp();
		// No config existed, so the defaults are written one per line in the order opciones uses:
		// units, GPS period, minimum distance, minimum accuracy, altitude mode, folder, altitude
		// offset, slope sensor, heading sensor.
		assertEquals("metrico\n1000\n0\n20\ngps\nCoBike/\n0\nalturas\ngps\n", read(File.getDirDefaultExternal(), "config"));
		assertEquals("metrico", servicio._unidades);
		assertEquals(1000, servicio._periodogps);
		assertEquals(0, servicio._distanciaminima, 0);
		assertEquals(20, servicio._precisionminima);
		assertEquals("gps", servicio._tipoaltitud);
		assertEquals("CoBike/", servicio._carpeta);
		assertEquals(0, servicio._desvioaltitud, 0);
		assertEquals("alturas", servicio._sensorpendiente);
		assertEquals("gps", servicio._sensor);
		assertEquals(3.5, servicio._distseg, 0);
		assertEquals(7200000, servicio._duratrae.Decimal, 0);
		assertTrue(File.file("/sdcard/", "CoBike").isDirectory());
		assertEquals(servicio.mostCurrent, service.get());
		assertEquals("en", servicio._prefijoidioma);
		assertEquals("Settings", servicio._texto17);
		assertEquals("Error in", servicio._textoerror);
		Menu m = menu();
		// Settings comes first, which the other tests open with menu(0), then _texto01, the item
		// ServicioTest toggles with menu(1).
		assertEquals(2, m.size());
		assertEquals(servicio._texto17, m.getItem(0).getTitle());
		assertEquals(servicio._texto01, m.getItem(1).getTitle());
	}

	@Test
	@Config(qualifiers = "es")
	public void theTextsFollowTheDeviceLanguage() {
		startApp();
		assertEquals("es", servicio._prefijoidioma);
		assertEquals("Opciones", servicio._texto17);
		assertEquals("Altimetr\u00eda", servicio._texto39);
		assertEquals("Opciones", menu().getItem(0).getTitle());
	}

	@Test
	public void theRideScreenFollowsTheRideInTheUnitsOfTheSettings() throws Exception {
		write("contadores", "3.5", "7200000");
		startApp();
		standAt(43, -5.9, 600);
		// 0.0009° of latitude is about 100 m, so each fix adds 100 m in 20 s, that is 5 m/s or 18
		// km/h.
		for (int i = 1; i <= 12; i++) // about 100 m every 20 s, 5 m up each
			fix(43 + 0.0009 * i, -5.9, 600 + 5 * i, 5, 20_000);
		idle(1000);
		String metric = mainScreen.get()._label1.getText();
		// Twelve fixes give 1.2 km in 240 s (0:04:00); the totals add the seeded 3.5 km and two
		// hours, making 4.7 km and 2:04:00; altitude is 600 + 12 × 5 = 660 m, and a 60 m climb
		// over 1.2 km is 5 %.
		assertEquals("Speed: 18 km/h\nAverage speed: 18 km/h\nMaximum speed: 18 km/h\nDistance: 1.2 km\nTime: 0:04:00\n"
				+ "Total distance: 4.7 km\nTotal time: 2:04:00\nHeading: E\nTo the start: 1.2 km S\nAltitude: 660 m\nClimb: 60 m\n"
				+ "Slope: 5 %\nMaximum slope: 0 %\nAverage slope: 5 %\nCadence: 0 rpm", metric);
		menu(0);
		mainScreen.pause();
		// The fix still reaches the service while the screen is paused; only the label is not
		// refreshed.
		fix(43 + 0.0009 * 13, -5.9, 665, 5, 20_000);
		idle(2000);
		assertEquals(metric, mainScreen.get()._label1.getText()); // no refresh while paused
		ActivityController<opciones> settings = open(opciones.class);
		settings.get()._spinner4.getObject().setSelection(1); // imperial
		idle(20);
		settings.pause();
		mainScreen.resume();
		idle(1000);
		// The thirteenth fix makes 1.3 km (0.81 mi) in 260 s and 4.8 km (2.98 mi) in all; 18 km/h
		// is 11.18 mph, 665 m is 2,181.76 ft and the 65 m climb is 213.25 ft.
		assertEquals("Speed: 11.18 mph\nAverage speed: 11.18 mph\nMaximum speed: 11.18 mph\nDistance: 0.81 mi\nTime: 0:04:20\n"
				+ "Total distance: 2.98 mi\nTotal time: 2:04:20\nHeading: E\nTo the start: 0.81 mi S\nAltitude: 2,181.76 ft\n"
				+ "Climb: 213.25 ft\nSlope: 5 %\nMaximum slope: 0 %\nAverage slope: 5 %\nCadence: 0 rpm", mainScreen.get()._label1.getText());
	}
}
