// Replaces the B4A runtime's DateTime keywords: the clock and the date and time formats.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	public static final long TicksPerHour = 3600000L;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static long getNow() {
		return System.currentTimeMillis();
	}

	/** The device zone's offset from UTC at that moment, in hours. */
	public static double GetTimeZoneOffsetAt(long ticks) {
		return java.util.TimeZone.getDefault().getOffset(ticks) / (double) TicksPerHour;
	}

	public static void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern);
	}

	public static String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}
}
