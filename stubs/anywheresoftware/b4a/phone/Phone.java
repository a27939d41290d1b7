// Replaces the B4A Phone library's members that the modules call: the orientation sensor and the
// browser intent.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;

import anywheresoftware.b4a.BA;

public class Phone {
	/** A sensor whose readings raise SensorChanged(values). */
	public static class PhoneSensors {
		@SuppressWarnings("deprecation")
		public static final int TYPE_ORIENTATION = Sensor.TYPE_ORIENTATION;
		private int type, delay;
		private SensorEventListener listener;

		public void Initialize2(int type, int sensorDelay) {
			this.type = type;
			this.delay = sensorDelay;
		}

		/** Returns false where the device lacks the sensor. */
		public boolean StartListening(final BA ba, String eventName) {
			final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
			SensorManager sm = (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(type);
			if (sensor == null)
				return false;
			listener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(PhoneSensors.this, event, (Object) e.values.clone());
				}

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}
			};
			return sm.registerListener(listener, sensor, delay);
		}

		public void StopListening(BA ba) {
			if (listener != null)
				((SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
		}
	}

	public static class PhoneIntents {
		public Intent OpenBrowser(String url) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
	}
}
