// Stand-in for the IM SDK demo's ContactSqlManager: the local contacts table.
package com.synelix.example.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synelix.example.ECApplication;
import com.synelix.example.ui.contact.ECContacts;

import java.util.ArrayList;

public class ContactSqlManager extends SQLiteOpenHelper {

	private static final String TABLE = "contacts";
	private static ContactSqlManager instance;

	private ContactSqlManager(Context context) {
		super(context, "ec_contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contactid TEXT, nickname TEXT, remark TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static synchronized SQLiteDatabase db() {
		if (instance == null) {
			instance = new ContactSqlManager(ECApplication.getInstance().getApplicationContext());
		}
		return instance.getWritableDatabase();
	}

	public static void deleteTableForContacts() {
		db().delete(TABLE, null, null);
	}

	public static long insertContact(ECContacts contact) {
		ContentValues values = new ContentValues();
		values.put("contactid", contact.getContactid());
		values.put("nickname", contact.getNickname());
		values.put("remark", contact.getRemark());
		return db().insert(TABLE, null, values);
	}

	public static ECContacts getContact(long id) {
		return first(query("_id = ?", String.valueOf(id)));
	}

	public static ECContacts getContactLikeUsername(String username) {
		return username == null ? null : first(query("nickname LIKE ?", username));
	}

	/** All contacts, in the order they were stored. */
	public static ArrayList<ECContacts> getContacts() {
		return query(null);
	}

	private static ECContacts first(ArrayList<ECContacts> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static ArrayList<ECContacts> query(String selection, String... args) {
		Cursor cursor = db().query(TABLE, new String[] { "_id", "contactid", "nickname", "remark" }, selection,
				args, null, null, "_id");
		ArrayList<ECContacts> list = new ArrayList<ECContacts>();
		try {
			while (cursor.moveToNext()) {
				ECContacts contact = new ECContacts(cursor.getString(1));
				contact.setId(cursor.getLong(0));
				contact.setNickname(cursor.getString(2));
				contact.setRemark(cursor.getString(3));
				list.add(contact);
			}
			return list;
		} finally {
			cursor.close();
		}
	}
}
