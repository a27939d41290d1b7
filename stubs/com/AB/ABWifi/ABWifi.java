// Replaces the ABWifi library's location lookup: ABGetLocation asks Android's network provider for
// one fix and raises FoundLocation; ABGetFoundLocation gives it.
package com.AB.ABWifi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class ABWifi {
	public static class ABFoundLocation {
		public double Latitude, Longitude;
	}

	private final ABFoundLocation found = new ABFoundLocation();

	public boolean ABGetLocation(final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_foundlocation";
		final LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
			public void onLocationChanged(Location location) {
				lm.removeUpdates(this);
				found.Latitude = location.getLatitude();
				found.Longitude = location.getLongitude();
				ba.raiseEvent(ABWifi.this, event);
			}
		}, Looper.getMainLooper());
		return true;
	}

	public ABFoundLocation ABGetFoundLocation() {
		return found;
	}
}
