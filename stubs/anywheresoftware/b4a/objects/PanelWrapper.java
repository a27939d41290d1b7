// Replaces the B4A runtime's PanelWrapper: a panel that raises Touch(action, x, y).
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

public class PanelWrapper extends ViewWrapper<FrameLayout> {
	public void Initialize(final BA ba, String eventName) {
		view = new FrameLayout(ba.context);
		innerInitialize(ba, eventName, false);
		view.setOnTouchListener((v, e) -> {
			ba.raiseEvent(PanelWrapper.this, PanelWrapper.this.eventName + "_touch", e.getAction(), e.getX(), e.getY());
			return true;
		});
	}

	public void setColor(int color) {
		view.setBackgroundColor(color);
	}
}
