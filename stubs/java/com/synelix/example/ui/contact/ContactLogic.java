// Stand-in for the IM SDK demo's ContactLogic: readies contacts for the table, draws default photos.
package com.synelix.example.ui.contact;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

public class ContactLogic {

	/** Gives each contact a remark (its nickname) that keys its default photo. */
	public static ArrayList<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
		ArrayList<ECContacts> list = new ArrayList<ECContacts>();
		if (contacts != null) {
			for (ECContacts c : contacts) {
				c.setRemark(c.getNickname());
				list.add(c);
			}
		}
		return list;
	}

	/** A plain square of a colour picked by the remark. */
	public static Bitmap getPhoto(String remark) {
		float[] hsv = { (String.valueOf(remark).hashCode() & 0xff) * 360f / 256, 0.5f, 0.8f };
		Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.HSVToColor(hsv));
		return bitmap;
	}
}
