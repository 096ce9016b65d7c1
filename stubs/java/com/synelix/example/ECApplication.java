// Stand-in for the IM SDK demo's ECApplication: holds the app context.
package com.synelix.example;

import android.content.Context;

public class ECApplication {

	private static Context instance;

	public static void setInstance(Context context) {
		instance = context;
	}

	public static Context getInstance() {
		return instance;
	}
}
