// Replaces the B4A runtime's ServiceHelper: sets up, once per process, the notification channel
// that a service's notifications are posted on.
package anywheresoftware.b4a.objects;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static final String CHANNEL = "cobike";
	final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		if (Build.VERSION.SDK_INT >= 26)
			((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(CHANNEL, "CoBike", NotificationManager.IMPORTANCE_LOW));
	}
}
