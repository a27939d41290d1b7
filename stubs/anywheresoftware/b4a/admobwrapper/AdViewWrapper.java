// Stand-in for the AdMob library's AdViewWrapper: the ad service is not rebuilt. It is a blank
// 320x50 dip banner; LoadAd requests nothing and no event is ever raised by it.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
	public void Initialize(BA ba, String eventName, String adUnitId) {
		view = new View(ba.context);
		innerInitialize(ba, eventName, false);
	}

	public void LoadAd() {
		BA.LogInfo("ad stand-in: no ad is requested");
	}
}
