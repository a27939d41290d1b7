// Replaces the Dialogs library's FileDialog: a modal dialog that lists the files of FilePath whose
// names end with FileFilter.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.streams.File;

public class InputDialog {
	public static class FileDialog {
		private String filePath = "", fileFilter = "", chosenName = "";

		public void setFilePath(String path) {
			filePath = path;
		}

		public void setFileFilter(String filter) {
			fileFilter = filter;
		}

		public String getChosenName() {
			return chosenName;
		}

		/** Returns the button pressed; ChosenName is then the file picked. */
		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			// Only the entries of FilePath itself are listed and the user cannot open other
			// folders, unlike the Dialogs library's FileDialog, which lets the user browse.
			ArrayList<String> names = new ArrayList<String>();
			String[] all = File.file(filePath, "").list();
			for (String n : all == null ? new String[0] : all)
				if (n.endsWith(fileFilter))
					names.add(n);
			Collections.sort(names);
			final String[] items = names.toArray(new String[0]);
			chosenName = "";
			AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title)
					.setSingleChoiceItems(items, -1, (d, which) -> chosenName = items[which]);
			return Msgbox.show(b, positive, cancel, negative);
		}
	}
}
