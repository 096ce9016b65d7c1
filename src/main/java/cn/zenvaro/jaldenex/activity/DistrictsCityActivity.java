/*
 * Shows the cities of one province and closes when a city is tapped. onCreate reads the province
 * name from the launching intent and picks the matching string-array resource through an equality
 * chain. It hands that same array to an inner BaseAdapter that backs the ListView. The click
 * listener indexes the array by row position, logs the province and city, and finishes the
 * activity.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.LTActivity;

import android.util.Log;

public class DistrictsCityActivity extends LTActivity {
	private static final String TAG = DistrictsCityActivity.class.getSimpleName();

	private ListView mListView;
	private String province = null;
	/**
	 * Set once in onCreate and given by reference to the adapter, so a row position in the click
	 * listener indexes the same entry that row displays.
	 */
	private String[] Citys = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initActionBar and the findViewById calls below, since both
		// look up views inside it.
		setContentView(R.layout.y_districts);
		Log.e(TAG, "==DistrictsCitys==onCreate==");
		initActionBar();
		// The province name arrives as a string extra, and the chain below matches it with equals,
		// so only an exact name selects an array.
		province = getIntent().getStringExtra("省份");
		Log.e(TAG, "==DistrictsCitys==onCreate" + province);
		// Each branch maps one province name to its own array resource. The two names 山西 and 陕西
		// map to y_districts_shanxi and y_districts_shanxi2 respectively, so the suffix keeps
		// their resources apart.
		if (province.equals("北京")) {
			Citys = getResources().getStringArray(R.array.y_districts_beijing);
		} else if (province.equals("天津")) {
			Citys = getResources().getStringArray(R.array.y_districts_tianjing);
		} else if (province.equals("河北")) {
			Citys = getResources().getStringArray(R.array.y_districts_hebei);
		} else if (province.equals("山西")) {
			Citys = getResources().getStringArray(R.array.y_districts_shanxi);
		} else if (province.equals("内蒙古")) {
			Citys = getResources().getStringArray(R.array.y_districts_neimenggu);
		} else if (province.equals("辽宁")) {
			Citys = getResources().getStringArray(R.array.y_districts_liaoning);
		} else if (province.equals("吉林")) {
			Citys = getResources().getStringArray(R.array.y_districts_jilin);
		} else if (province.equals("黑龙江")) {
			Citys = getResources().getStringArray(
					R.array.y_districts_heilongjiang);
		} else if (province.equals("上海")) {
			Citys = getResources().getStringArray(R.array.y_districts_shanghai);
		} else if (province.equals("江苏")) {
			Citys = getResources().getStringArray(R.array.y_districts_jiangsu);
		} else if (province.equals("浙江")) {
			Citys = getResources().getStringArray(R.array.y_districts_zhejiang);
		} else if (province.equals("安徽")) {
			Citys = getResources().getStringArray(R.array.y_districts_anhui);
		} else if (province.equals("福建")) {
			Citys = getResources().getStringArray(R.array.y_districts_fujian);
		} else if (province.equals("江西")) {
			Citys = getResources().getStringArray(R.array.y_districts_jiangxi);
		} else if (province.equals("山东")) {
			Citys = getResources().getStringArray(R.array.y_districts_shandong);
		} else if (province.equals("河南")) {
			Citys = getResources().getStringArray(R.array.y_districts_henan);
		} else if (province.equals("湖北")) {
			Citys = getResources().getStringArray(R.array.y_districts_hubei);
		} else if (province.equals("湖南")) {
			Citys = getResources().getStringArray(R.array.y_districts_hunan);
		} else if (province.equals("广东")) {
			Citys = getResources().getStringArray(R.array.y_districts_guangdong);
		} else if (province.equals("广西")) {
			Citys = getResources().getStringArray(R.array.y_districts_guangxi);
		} else if (province.equals("海南")) {
			Citys = getResources().getStringArray(R.array.y_districts_hainan);
		} else if (province.equals("重庆")) {
			Citys = getResources().getStringArray(R.array.y_districts_chongqing);
		} else if (province.equals("四川")) {
			Citys = getResources().getStringArray(R.array.y_districts_sichuan);
		} else if (province.equals("贵州")) {
			Citys = getResources().getStringArray(R.array.y_districts_guizhou);
		} else if (province.equals("云南")) {
			Citys = getResources().getStringArray(R.array.y_districts_yunnan);
		} else if (province.equals("西藏")) {
			Citys = getResources().getStringArray(R.array.y_districts_xizang);
		} else if (province.equals("陕西")) {
			Citys = getResources().getStringArray(R.array.y_districts_shanxi2);
		} else if (province.equals("甘肃")) {
			Citys = getResources().getStringArray(R.array.y_districts_gansu);
		} else if (province.equals("青海")) {
			Citys = getResources().getStringArray(R.array.y_districts_qinghai);
		} else if (province.equals("宁夏")) {
			Citys = getResources().getStringArray(R.array.y_districts_ningxia);
		} else if (province.equals("新疆")) {
			Citys = getResources().getStringArray(R.array.y_districts_xinjiang);
		} else if (province.equals("香港")) {
			Citys = getResources().getStringArray(R.array.y_districts_xianggang);
		} else if (province.equals("澳门")) {
			Citys = getResources().getStringArray(R.array.y_districts_aomen);
		} else if (province.equals("台湾")) {
			Citys = getResources().getStringArray(R.array.y_districts_taiwan);
		}
		// The lookup uses the id districts_provinces_listview from the y_districts layout set
		// above.
		mListView = (ListView) findViewById(R.id.districts_provinces_listview);
		// The adapter and the click listener both read the array filled by the chain above.
		MBaseAdapter mBaseAdapter = new MBaseAdapter(this, Citys);
		mListView.setAdapter(mBaseAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the tapped row's index, so tapping the third row gives position 2
				// and logs the province followed by Citys[2].
				Log.e(TAG, "==DistrictsCitys==onItemClick" + province
						+ Citys[position]);
				// Finishing here returns to whichever screen launched this one.
				finish();
			}
		});
	}

	/**
	 * Adapter over a plain string array: one row per string, the item is the string itself and the
	 * item id is its position.
	 */
	private class MBaseAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mProvinces;
		private View mView;

		/**
		 * Kept in a row's tag so that a recycled row reuses its TextView instead of searching for
		 * it again with findViewById.
		 */
		private class ViewHolder {
			TextView tittle;
		}

		public MBaseAdapter(Context context, String[] provinces) {
			mContext = context;
			mProvinces = provinces;
		}

		@Override
		public int getCount() {
			// The row count is the array length, so the list shows exactly one row per city
			// string.
			return mProvinces.length;
		}

		@Override
		public Object getItem(int position) {
			return mProvinces[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			mView = convertView;
			ViewHolder holder;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder is created and stored in the tag; otherwise the holder stored earlier is
			// read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null root means no parent layout params are applied to the
				// row's root view.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.action_item_horizontal, null);
				holder.tittle = (TextView) convertView
						.findViewById(R.id.accessory_checked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The text is set on both paths, so a recycled row never keeps the city it showed
			// before.
			holder.tittle.setText(mProvinces[position]);
			return convertView;
		}
	}

	/**
	 * Sets the shared action-bar title view to the fixed text 选择城市.
	 */
	private void initActionBar() {
		TextView title = (TextView) findViewById(R.id.lt_actionbar_tittle);
		title.setText("选择城市");
	}
}
