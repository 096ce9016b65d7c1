// Stand-in for the IM SDK demo's SettingsActivity: only its logout is used.
package com.synelix.example.ui.settings;

import com.synelix.example.core.SDKCoreHelper;
import com.synelix.example.storage.ContactSqlManager;

public class SettingsActivity {

	/** Signs out of the IM and drops the contacts of the signed-out account. */
	public static void logout() {
		SDKCoreHelper.logout();
		ContactSqlManager.deleteTableForContacts();
	}
}
