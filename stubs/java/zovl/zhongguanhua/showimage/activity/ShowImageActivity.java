// Stand-in for zovl.zhongguanhua.showimage.activity.ShowImageActivity: an image URL shown full screen; a tap closes it.
package zovl.zhongguanhua.showimage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class ShowImageActivity extends Activity {
	public static void show(Context context, String url) {
		context.startActivity(new Intent(context, ShowImageActivity.class).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(image);
		new RemoteImageHelper().loadImage(image, getIntent().getStringExtra("url"));
	}
}
