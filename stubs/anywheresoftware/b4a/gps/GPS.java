// Replaces the B4A GPS library: the GPS provider's fixes raise LocationChanged(location) and its
// NMEA sentences NMEA(time, sentence).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class GPS {
	private String eventName;
	private LocationListener listener;
	private OnNmeaMessageListener nmea;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/** minimumTime in ms, minimumDistance in metres. */
	public void Start(final BA ba, long minimumTime, float minimumDistance) {
		LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
		listener = location -> {
			LocationWrapper w = new LocationWrapper();
			w.setObject(location);
			ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
		};
		nmea = (message, timestamp) -> ba.raiseEvent(GPS.this, eventName + "_nmea", timestamp, message);
		// Only LocationChanged and NMEA are raised; the B4A GPS library's UserEnabled and
		// GpsStatus events never fire from this stub.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
		lm.addNmeaListener(nmea, BA.handler);
	}

	public void Stop() {
		LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
		if (listener != null)
			lm.removeUpdates(listener);
		if (nmea != null)
			lm.removeNmeaListener(nmea);
	}
}
