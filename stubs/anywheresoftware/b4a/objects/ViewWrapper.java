// Replaces the B4A runtime's ViewWrapper: a view, its place in the activity's BALayout and the
// events it raises under its event name.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
	public static int lastId;
	protected T view;
	protected BA ba;
	protected String eventName;

	public T getObject() {
		return view;
	}

	public void setObject(T view) {
		this.view = view;
	}

	/** Hooks the events whose subs exist in the module. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		if (view.getId() == View.NO_ID)
			view.setId(++lastId);
		// Only Click is hooked, while the B4A runtime's ViewWrapper also hooks LongClick, so a
		// LongClick sub never runs here.
		if (ba.subExists(this.eventName + "_click"))
			view.setOnClickListener(v -> ba.raiseEvent(ViewWrapper.this, ViewWrapper.this.eventName + "_click"));
	}

	private BALayout.LayoutParams params() {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) lp;
		BALayout.LayoutParams p = new BALayout.LayoutParams(0, 0, lp == null ? -2 : lp.width, lp == null ? -2 : lp.height);
		view.setLayoutParams(p);
		return p;
	}

	public void setLeft(int left) {
		params().left = left;
		view.requestLayout();
	}

	public void setTop(int top) {
		params().top = top;
		view.requestLayout();
	}

	public void setWidth(int width) {
		params().width = width;
		view.requestLayout();
	}

	public void setHeight(int height) {
		params().height = height;
		view.requestLayout();
	}

	public int getWidth() {
		return params().width;
	}

	public int getHeight() {
		return params().height;
	}
}
