// Replaces the B4A GPS library's LocationWrapper: an android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

public class LocationWrapper {
	private Location location;

	public void Initialize() {
		location = new Location("");
	}

	public Location getObject() {
		return location;
	}

	public void setObject(Location location) {
		this.location = location;
	}

	public boolean getAccuracyValid() {
		return location.hasAccuracy();
	}

	public float getAccuracy() {
		return location.getAccuracy();
	}

	public double getAltitude() {
		return location.getAltitude();
	}

	public void setAltitude(double altitude) {
		location.setAltitude(altitude);
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public void setLatitude(double latitude) {
		location.setLatitude(latitude);
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public void setLongitude(double longitude) {
		location.setLongitude(longitude);
	}

	public long getTime() {
		return location.getTime();
	}

	public float getBearing() {
		return location.getBearing();
	}

	/** Metres. */
	public float DistanceTo(Location other) {
		return location.distanceTo(other);
	}

	/** Degrees east of north, -180 to 180. */
	public float BearingTo(Location other) {
		return location.bearingTo(other);
	}
}
