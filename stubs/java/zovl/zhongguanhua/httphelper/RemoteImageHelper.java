// Stand-in for zovl.zhongguanhua.httphelper.RemoteImageHelper: loads an image URL into an ImageView in the background (Picasso).
package zovl.zhongguanhua.httphelper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RemoteImageHelper {
	private static RemoteImageHelper instance;

	public static synchronized RemoteImageHelper getInstance() {
		if (instance == null) instance = new RemoteImageHelper();
		return instance;
	}

	public void loadImage(ImageView view, String url) {
		loadImage(view, url, false);
	}

	// reload: fetch again rather than reuse the memory cache
	public void loadImage(ImageView view, String url, boolean reload) {
		RequestCreator r = Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url);
		if (reload) r.memoryPolicy(MemoryPolicy.NO_CACHE);
		r.into(view);
	}
}
