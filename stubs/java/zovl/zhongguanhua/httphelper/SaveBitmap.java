// Stand-in for zovl.zhongguanhua.httphelper.SaveBitmap: writes a Bitmap as PNG to the app's external files folder.
package zovl.zhongguanhua.httphelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import zovl.application.ZLApplication;

public class SaveBitmap {
	public static void saveImage(Bitmap bitmap, String name) throws IOException {
		FileOutputStream out = new FileOutputStream(getImagePathFromSDCard(name));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static String getImagePathFromSDCard(String name) {
		File dir = ZLApplication.getInstance().getExternalFilesDir(null);
		dir.mkdirs();
		return new File(dir, name).getPath();
	}
}
