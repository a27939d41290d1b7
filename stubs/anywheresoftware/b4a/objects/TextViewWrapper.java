// Replaces the B4A runtime's TextViewWrapper: the text of a label, button or edit text.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	/** Numbers are shown as B4A writes them, so that "1000" reads back as 1000. */
	public void setText(Object text) {
		view.setText(text instanceof Float ? BA.NumberToString((Float) text)
				: text instanceof Number ? BA.NumberToString(((Number) text).doubleValue()) : String.valueOf(text));
	}

	public String getText() {
		return view.getText().toString();
	}

	public void setGravity(int gravity) {
		view.setGravity(gravity);
	}
}
