// Replaces the B4A runtime's ActivityWrapper: the activity's BALayout, its layouts, views, title
// and menu.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<ViewGroup> {
	public ActivityWrapper(BA ba, String eventName) {
		view = ba.vg;
		this.ba = ba;
		this.eventName = eventName;
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
	}

	/**
	 * Inflates res/layout/name.xml into the activity and binds each view with an id to the
	 * activity's field _id, whose events are then raised under that id.
	 */
	public void LoadLayout(String name, BA ba) throws Exception {
		Activity activity = ba.activity;
		int first = view.getChildCount();
		int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
		// B4A reads a designer .bal file from the assets here, but this stub inflates an Android
		// XML layout instead.
		LayoutInflater.from(activity).inflate(id, view, true);
		// Only views added straight to the activity are bound, and their nested views are not,
		// unlike B4A, which binds every view of the layout.
		for (int i = first; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (child.getId() == View.NO_ID)
				continue;
			String entry = activity.getResources().getResourceEntryName(child.getId()).toLowerCase(BA.cul);
			Field f = activity.getClass().getField("_" + entry);
			@SuppressWarnings("unchecked")
			ViewWrapper<View> w = (ViewWrapper<View>) f.get(activity);
			if (w == null) {
				w = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
				f.set(activity, w);
			}
			w.setObject(child);
			w.innerInitialize(ba, entry, true);
		}
	}

	public void AddView(View v, int left, int top, int width, int height) {
		view.addView(v, new BALayout.LayoutParams(left, top, width, height));
	}

	@Override
	public int getWidth() {
		return view.getWidth();
	}

	@Override
	public int getHeight() {
		return view.getHeight();
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void AddMenuItem(String title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
	}

	public void Finish() {
		ba.activity.finish();
	}

	public void Invalidate() {
		view.invalidate();
	}
}
