// Replaces the B4A runtime's Colors constants.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int Black = Color.BLACK;
	public static final int Gray = Color.GRAY;
	public static final int DarkGray = Color.DKGRAY;
	public static final int Cyan = Color.CYAN;
	public static final int Transparent = Color.TRANSPARENT;

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
