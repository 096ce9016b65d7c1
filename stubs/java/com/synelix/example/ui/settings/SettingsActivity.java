// Stand-in for the IM SDK demo's SettingsActivity: only its logout is used.
package com.synelix.example.ui.settings;

import com.synelix.example.storage.ContactSqlManager;

public class SettingsActivity {

	/** Drops the IM contacts of the signed-out account. */
	public static void logout() {
		ContactSqlManager.deleteTableForContacts();
	}
}
