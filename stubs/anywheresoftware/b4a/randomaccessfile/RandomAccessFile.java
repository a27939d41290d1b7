// Replaces the B4A RandomAccessFile library: reads values at byte positions of a file.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

import anywheresoftware.b4a.objects.streams.File;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;

	public void Initialize(String dir, String name, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(File.file(dir, name), readOnly ? "r" : "rw");
	}

	/** Big-endian, as HGT tiles store heights. */
	public short ReadShort(long position) throws IOException {
		file.seek(position);
		return file.readShort();
	}

	public void Close() throws IOException {
		file.close();
	}
}
