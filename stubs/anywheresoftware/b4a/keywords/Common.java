// Replaces the B4A runtime's Common keywords that the modules call.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final anywheresoftware.b4a.keywords.Bit Bit = null;
	public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = null;
	public static final anywheresoftware.b4a.keywords.DateTime DateTime = null;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;

	public static void Log(String text) {
		Log.i("B4A", text);
	}

	/** A modal message box. A service has no window to show it in, so there it is a toast. */
	public static void Msgbox(String message, String title, BA ba) {
		if (ba.activity == null) {
			Log(title + ": " + message);
			ToastMessageShow(message, true);
			return;
		}
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	public static int Msgbox2(String message, String title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		// The icon argument is ignored, so no icon is shown, while B4A's Msgbox2 shows a non-null
		// icon beside the title.
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message);
		return anywheresoftware.b4a.Msgbox.show(b, positive, cancel, negative);
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static List ArrayToList(Object[] array) {
		// Copies the items into a new growable list, whereas B4A's ArrayToList wraps the array
		// itself in a fixed-size list; here adding to the result works, and changes to the result
		// never reach the array.
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static List ArrayToList(double[] array) {
		List l = new List();
		l.Initialize();
		for (double d : array)
			l.Add(d);
		return l;
	}

	public static double Floor(double d) {
		return Math.floor(d);
	}

	public static double Ceil(double d) {
		return Math.ceil(d);
	}

	public static double Abs(double d) {
		return Math.abs(d);
	}

	public static long Round(double d) {
		return Math.round(d);
	}

	/** Percent of the activity's width. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	/** Percent of the activity's height. */
	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	/** Starts an activity module (its class) or an intent. */
	public static void StartActivity(BA ba, Object activity) {
		ba.context.startActivity(activity instanceof Intent ? (Intent) activity
				: new Intent(ba.context, (Class<?>) activity));
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(new Intent(ba.context, (Class<?>) service));
	}

	private static Field messages, nextMessage;
	private static Method nextInQueue;

	/**
	 * Dispatches the next message of this thread's queue that is due, if any, as the looper would.
	 * Returns whether one was dispatched.
	 */
	public static boolean DoEvents() {
		try {
			if (messages == null) {
				messages = MessageQueue.class.getDeclaredField("mMessages");
				nextMessage = Message.class.getDeclaredField("next");
				nextInQueue = MessageQueue.class.getDeclaredMethod("next");
				messages.setAccessible(true);
				nextMessage.setAccessible(true);
				nextInQueue.setAccessible(true);
			}
			MessageQueue queue = Looper.myQueue();
			synchronized (queue) {
				Message m = (Message) messages.get(queue);
				if (m != null && m.getTarget() == null) {
					// a sync barrier lets only asynchronous messages through
					while (m != null && !m.isAsynchronous())
						m = (Message) nextMessage.get(m);
				}
				if (m == null || m.getWhen() > SystemClock.uptimeMillis())
					return false;
			}
			Message msg = (Message) nextInQueue.invoke(queue);
			msg.getTarget().dispatchMessage(msg);
			return true;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		return f.format(number);
	}
}
