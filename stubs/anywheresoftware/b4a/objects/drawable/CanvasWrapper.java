// Replaces the B4A runtime's CanvasWrapper: draws into a bitmap of the view's size that is shown
// as the view's background. Drawing with a transparent colour clears what it covers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

public class CanvasWrapper {
	private View view;
	private Canvas canvas;
	private final Paint paint = new Paint();

	public void Initialize(View view) {
		this.view = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, lp.width), Math.max(1, lp.height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	public void DrawColor(int color) {
		canvas.drawColor(color, Color.alpha(color) == 0 ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_OVER);
		view.invalidate();
	}

	public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setXfermode(Color.alpha(color) == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
		canvas.drawLine(x1, y1, x2, y2, paint);
		view.invalidate();
	}
}
