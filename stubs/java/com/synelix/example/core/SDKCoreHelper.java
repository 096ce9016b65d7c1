// Stand-in for the IM SDK demo's SDKCoreHelper: there is no IM server, so it never connects.
package com.synelix.example.core;

public class SDKCoreHelper {

	public enum Connect {
		ERROR, SUCCESS
	}

	public static Connect getConnectState() {
		return Connect.ERROR;
	}
}
