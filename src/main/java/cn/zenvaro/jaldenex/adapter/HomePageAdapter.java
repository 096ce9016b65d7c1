/*
 * Binds a list of Item records to rows of the lt_itemm_row layout. Each row shows the record's
 * project name, passed through StringUtil.convert, and an image loaded from the record's picture
 * reference.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.Item;

import java.util.ArrayList;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import com.synelix.example.lormerel.utils.StringUtil;

public class HomePageAdapter extends ArrayAdapter<Item> {
	/**
	 * One helper serves every row the adapter builds.
	 */
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

	public HomePageAdapter(Context context, ArrayList<Item> mList) {
		super(context, R.layout.lt_itemm_row, R.id.lt_itemm_row_projectName, mList);
	
	}

	


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The base class inflates or reuses the row and sets the name view to the item's toString
		// text, which is then overwritten below.
		View view = super.getView(position, convertView, parent);
		Item record = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.lt_itemm_row_projectName);
		ImageView image = (ImageView) view.findViewById(R.id.lt_itemm_row_image);
		name.setText(StringUtil.convert(record.getProjectName()));
		remoteImageHelper.loadImage(image, record.getPic());
		return view;
	}

	
}
