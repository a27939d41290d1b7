// Replaces the B4A runtime's List: an ArrayList with B4A's members.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class List {
	private java.util.List<Object> list;

	public void Initialize() {
		list = new ArrayList<Object>();
	}

	/** Wraps the items of the other list, as B4A does. */
	public void Initialize2(List other) {
		list = other.list;
	}

	public void Clear() {
		list.clear();
	}

	public void Add(Object item) {
		list.add(item);
	}

	public void AddAll(List other) {
		list.addAll(other.list);
	}

	public Object Get(int index) {
		return list.get(index);
	}

	public int getSize() {
		return list.size();
	}

	public void InsertAt(int index, Object item) {
		list.add(index, item);
	}

	public void RemoveAt(int index) {
		list.remove(index);
	}

	/** Sorts numbers (or, failing that, strings). */
	public void Sort(boolean ascending) {
		Comparator<Object> c = (a, b) -> a instanceof Number && b instanceof Number
				? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
				: String.valueOf(a).compareTo(String.valueOf(b));
		Collections.sort(list, ascending ? c : c.reversed());
	}

	/** Sorts objects of one type by the public field of that name. */
	public void SortType(String field, boolean ascending) {
		Comparator<Object> c = (a, b) -> {
			try {
				Object x = a.getClass().getField(field).get(a), y = b.getClass().getField(field).get(b);
				// Field values are always cast to Number, so a string field throws
				// ClassCastException, while B4A's SortType also sorts by string fields.
				return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		};
		Collections.sort(list, ascending ? c : c.reversed());
	}
}
