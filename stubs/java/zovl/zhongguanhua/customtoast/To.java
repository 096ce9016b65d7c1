// Stand-in for zovl.zhongguanhua.customtoast.To: toasts on the application context, shown on the main thread.
package zovl.zhongguanhua.customtoast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import zovl.application.ZLApplication;

public class To {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void s(String text) {
		x(text, Toast.LENGTH_SHORT, 0, 0, 0);
	}

	public static void l(String text) {
		x(text, Toast.LENGTH_LONG, 0, 0, 0);
	}

	public static void x(final String text, final int duration, final int gravity, final int xOffset, final int yOffset) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast t = Toast.makeText(ZLApplication.getInstance(), text, duration);
				if (gravity != 0) t.setGravity(gravity, xOffset, yOffset);
				t.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) r.run();
		else handler.post(r);
	}
}
