package com.quavatia.cobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppRun {
	private Menu menu() {
		RoboMenu m = new RoboMenu(app);
		mainScreen.get().onCreateOptionsMenu(m);
		return m;
	}

	@Test
	public void theFirstStartWritesTheDefaultsAndStartsTheService() throws Exception {
		write("contadores", "3.5", "7200000");
		startApp();
		assertEquals("metrico\n1000\n0\n20\ngps\nCoBike/\n0\nalturas\ngps\n", read(File.getDirDefaultExternal(), "config"));
		assertEquals("metrico", servicio._fechainicio);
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
		assertEquals("en", servicio._prefijolog);
		assertEquals("Settings", servicio._texto17);
		assertEquals("Error in", servicio._textoerror);
		Menu m = menu();
		assertEquals(2, m.size());
		assertEquals(servicio._texto17, m.getItem(0).getTitle());
		assertEquals(servicio._texto01, m.getItem(1).getTitle());
	}

	@Test
	@Config(qualifiers = "es")
	public void theTextsFollowTheDeviceLanguage() {
		startApp();
		assertEquals("es", servicio._prefijolog);
		assertEquals("Opciones", servicio._texto17);
		assertEquals("Altimetr\u00eda", servicio._texto39);
		assertEquals("Opciones", menu().getItem(0).getTitle());
	}
}
