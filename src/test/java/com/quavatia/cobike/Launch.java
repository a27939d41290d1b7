/*
 * Brings the app up, lets it run for a second, then prints the main screen's title and first
 * label, the titles of the options menu that the activity adds to a fresh RoboMenu, and one line
 * of the service's state read from servicio's static fields. It asserts nothing, so it passes
 * whatever the app shows.
 */
package com.quavatia.cobike;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app in Robolectric as Android would and prints what it shows. Not part of the test
 * suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppRun {
	@Test
	public void start() {
		startApp();
		idle(1000);
		System.out.println("screen: " + mainScreen.get().getTitle() + "\n" + mainScreen.get()._label1.getText());
		Menu menu = new RoboMenu(app);
		mainScreen.get().onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("menu: " + menu.getItem(i).getTitle());
		System.out.println("service: " + (servicio.mostCurrent != null ? "running" : "stopped") + ", config " + servicio._configuracion.Get(0)
				+ " " + servicio._periodogps + " ms " + servicio._tipoaltitud + " /sdcard/" + servicio._carpeta + ", distance "
				+ servicio._distseg + " km, speed " + servicio._velocidad + " km/h, altitude " + servicio._altgps + " m, fixes "
				+ servicio._listadepuntos.getSize());
	}
}
