// Replaces the B4A runtime's BA: one per module (process) and one per activity instance, it finds
// a module's subs by name and raises events into them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public final Context context;
	public final ViewGroup vg;
	public final BA processBA;
	public final SharedProcessBA sharedProcessBA;
	public final String className;
	public final Activity activity;
	public Service service;
	public HashMap<String, Method> htSubs;
	private boolean paused;

	public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.context = context;
		this.vg = vg;
		this.processBA = processBA;
		this.className = className;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
	}

	/** Every static method named _xxx of the module becomes the sub "xxx". */
	public void loadHtSubs(Class<?> module) {
		htSubs = new HashMap<String, Method>();
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_") && java.lang.reflect.Modifier.isStatic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	private BA owner() {
		return processBA == null ? this : processBA;
	}

	public boolean subExists(String sub) {
		return owner().htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean value) {
		owner().paused = value;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** An event that is not allowed during pause is dropped while the module is paused. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		BA p = owner();
		if (p.paused && !allowDuringPause)
			return null;
		Method m = p.htSubs.get(event.toLowerCase(cul));
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setLastException(Exception e) {
		Log.w("B4A", className, e);
	}

	/** Nothing in the app starts an activity for a result, so a result is only logged. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogInfo("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	/** There is no debug shell here. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	/** Whole values are written without decimals ("40"), others plainly ("40.4168"). */
	public static String NumberToString(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d))
			return Long.toString((long) d);
		String s = Double.toString(d);
		return s.contains("E") ? new BigDecimal(s).toPlainString() : s;
	}

	public static String NumberToString(float f) {
		return f == Math.rint(f) || Float.isNaN(f) ? NumberToString((double) f) : NumberToString(Double.parseDouble(Float.toString(f)));
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	/** A type's public fields as [name=value, ...]. */
	public static String TypeToString(Object o, boolean b) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			try {
				sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}

	/** The index of the first value equal to o, or -1. */
	public static int switchObjectToInt(Object o, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (o instanceof Number && values[i] instanceof Number
					? ((Number) o).doubleValue() == ((Number) values[i]).doubleValue() : values[i].equals(o))
				return i;
		}
		return -1;
	}
}
