// Stand-in for zovl.application.ZLApplication: holds the Application for the zovl helpers.
package zovl.application;

import android.app.Application;

public class ZLApplication {
	private static Application instance;

	public static void setInstance(Application application) {
		instance = application;
	}

	public static Application getInstance() {
		return instance;
	}
}
