// Replaces the B4A runtime's IntentWrapper.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class IntentWrapper {
	private Intent intent;

	public Intent getObject() {
		return intent;
	}

	public void setObject(Intent intent) {
		this.intent = intent;
	}

	/** An empty action or uri is left out. */
	public void Initialize(String action, String uri) {
		intent = new Intent();
		if (action.length() > 0)
			intent.setAction(action);
		if (uri.length() > 0)
			intent.setData(Uri.parse(uri));
	}

	/** "package/.Class" or "package/package.Class". */
	public void SetComponent(String component) {
		intent.setComponent(ComponentName.unflattenFromString(component));
	}

	public void PutExtra(String name, Object value) {
		intent.putExtra(name, String.valueOf(value));
	}
}
