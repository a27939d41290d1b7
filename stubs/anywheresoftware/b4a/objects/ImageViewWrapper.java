// Replaces the B4A runtime's ImageViewWrapper.
package anywheresoftware.b4a.objects;

import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	public void Initialize(BA ba, String eventName) {
		view = new ImageView(ba.context);
		innerInitialize(ba, eventName, false);
	}
}
