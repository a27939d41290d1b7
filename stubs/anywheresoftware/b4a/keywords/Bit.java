// Replaces the B4A runtime's Bit keywords.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int Xor(int a, int b) {
		return a ^ b;
	}
}
