// Replaces the B4A runtime's NotificationWrapper: a real notification that opens the given
// activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private int defaults, flags;

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void Initialize() {
		builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(BA.applicationContext, ServiceHelper.CHANNEL)
				: new Notification.Builder(BA.applicationContext);
		defaults = 0;
		flags = 0;
	}

	public void setAutoCancel(boolean value) {
		builder.setAutoCancel(value);
	}

	/** The name of a drawable resource. */
	public void setIcon(String name) {
		builder.setSmallIcon(BA.applicationContext.getResources().getIdentifier(name, "drawable",
				BA.applicationContext.getPackageName()));
	}

	private void flag(int bit, boolean value, boolean isDefault) {
		if (isDefault)
			defaults = value ? defaults | bit : defaults & ~bit;
		else
			flags = value ? flags | bit : flags & ~bit;
	}

	public void setInsistent(boolean value) {
		flag(Notification.FLAG_INSISTENT, value, false);
	}

	public void setLight(boolean value) {
		flag(Notification.DEFAULT_LIGHTS, value, true);
	}

	public void setSound(boolean value) {
		flag(Notification.DEFAULT_SOUND, value, true);
	}

	public void setVibrate(boolean value) {
		flag(Notification.DEFAULT_VIBRATE, value, true);
	}

	public void setNumber(int number) {
		builder.setNumber(number);
	}

	public void setOnGoingEvent(boolean value) {
		builder.setOngoing(value);
	}

	/** activity: the class of the activity module that a tap opens. */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		builder.setContentTitle(title).setContentText(body).setContentIntent(
				PendingIntent.getActivity(BA.applicationContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void Notify(int id) {
		Notification n = builder.setDefaults(defaults).build();
		n.flags |= flags;
		manager().notify(id, n);
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}
}
