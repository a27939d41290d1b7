// Replaces the B4A runtime's SpinnerWrapper: a drop-down list that raises ItemClick(position,
// value) when the user picks an item other than the selected one, not when the code selects it.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private ArrayAdapter<String> adapter;
	private int selected;

	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		view.setAdapter(adapter);
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				if (position == selected)
					return;
				selected = position;
				ba.raiseEvent(SpinnerWrapper.this, SpinnerWrapper.this.eventName + "_itemclick", position,
						adapter.getItem(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void AddAll(List items) {
		for (int i = 0; i < items.getSize(); i++)
			adapter.add(String.valueOf(items.Get(i)));
	}

	public void setSelectedIndex(int index) {
		selected = index;
		view.setSelection(index);
	}

	public String getSelectedItem() {
		return (String) view.getSelectedItem();
	}
}
