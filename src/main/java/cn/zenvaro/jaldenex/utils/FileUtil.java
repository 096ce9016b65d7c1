/*
 * Resolves a picked image Uri to a file path, returning "" when none is found.
 */
package cn.zenvaro.jaldenex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/**
	 * 选取的图片 Uri 对应的文件路径；找不到时为 ""
	 */
	public static String getPath(Context context, Uri uri) {
		String path = null;
		if (uri == null) {
			return "";
		}
		// A file Uri carries the path directly; any other scheme is looked up in the MediaStore
		// DATA column.
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// A null cursor or an empty result leaves path null, which is returned as "". A null
			// uri already returned "" above.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return path == null ? "" : path;
	}
}
