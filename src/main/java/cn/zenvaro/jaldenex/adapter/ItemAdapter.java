/*
 * Backs a project list with a plain BaseAdapter over the given list, using each index as the item
 * id. Each row shows the project picture, name, summary, add date, up to three position categories
 * and the first position's equity. A tap opens ItemDActivity for that project's id. Child views
 * are cached in a ViewHolder kept as the row's tag, and the picture path is appended to the app
 * host and loaded by a RemoteImageHelper that is created with the adapter.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.ItemDActivity;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.utils.TimeUtil;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class ItemAdapter extends BaseAdapter {
	private static final String TAG = ItemAdapter.class.getSimpleName();
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

	private Context context;
	/**
	 * The list is read on every call, so changes made to it appear once notifyDataSetChanged is
	 * called.
	 */
	private List<Item> data;
	private LayoutInflater inflater;

	public ItemAdapter(Context context, List<Item> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Item getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Item record = getItem(position);
		final String id = record.getId();
		Log.e(TAG, "[Item]" + record);

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.adapter_item_pic);
			holder.projectName = (TextView) view
					.findViewById(R.id.adapter_item_projectName);
			holder.projectIntroduce = (TextView) view
					.findViewById(R.id.adapter_item_projectIntroduce);
			holder.addTime = (TextView) view
					.findViewById(R.id.adapter_item_addTime);
			holder.equity = (TextView) view
					.findViewById(R.id.adapter_item_equity);

			holder.positions = (TextView) view
					.findViewById(R.id.adapter_item_positions);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}

		holder.projectName.setText(StringUtil.convert(record.getProjectName()));

		holder.projectIntroduce
				.setText(StringUtil.convert(record.getSummary()));

		List<Position> positions = record.getPositions();

		// With no positions, both lines are set to empty text, so a recycled row keeps no earlier
		// project's values.
		if (positions != null && positions.size() > 0) {

			Position firstPosition = positions.get(0);
			holder.positions
					.setText(StringUtil.convert(getPositions(positions)));

			holder.equity.setText(StringUtil.convert(Position.getEquity(
					firstPosition.getEquityType(),
					firstPosition.getEquityValue())));
		} else {
			holder.positions.setText("");
			holder.equity.setText("");
		}

		// The date line is made visible again on every bind because a recycled row may have hidden
		// it. If formatting throws, the exception is printed and the line is hidden.
		try {

			holder.addTime.setVisibility(View.VISIBLE);
			holder.addTime.setText(TimeUtil.toDay(StringUtil.convert(record
					.getAddTime())));
		} catch (Exception e) {
			e.printStackTrace();
			holder.addTime.setVisibility(View.GONE);
			holder.addTime.setText("");
		}

		// The image is cleared first, so a recycled row shows no earlier record's picture. The tag
		// changes only for records that have a picture.
		holder.pic.setImageDrawable(null);
		if (record.getPic() != null) {

			holder.pic.setTag(record.getPic());

		}

		// For a record with a null picture, the tag still holds the row's previous value, so the
		// equality check fails, no load starts, and the view stays cleared.
		if (holder.pic.getTag() != null
				&& holder.pic.getTag().equals(record.getPic())) {
			remoteImageHelper.loadImage(holder.pic, "http://app.example" + record.getPic());
		}


		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "[id]" + id);
				if (!StringUtil.isNull(id)) {
					// A null or empty id makes the tap do nothing.
					ItemDActivity.show(context, UrlUtil.ITEM_JINGXUAN, id);
				}
			}
		});
		return view;

	}

	/**
	 * Joins the classify values of at most the first three positions with " | " and prefixes
	 * 合伙人招募：. For example, A, B, C and D give the prefix followed by "A | B | C", and D is
	 * dropped.
	 */
	private String getPositions(List<Position> positions) {

		int length = 3;
		StringBuffer positionsBuffer = new StringBuffer();

		if (positions != null && positions.size() > 0) {

			if (positions.size() <= 3) {
				length = positions.size();
			} else {
				length = 3;
			}

			for (int i = 0; i < length; i++) {

				// The last entry is appended without a separator, so the text never ends in " | ".
				if (i == length - 1) {
					positionsBuffer.append(positions.get(i)
							.getPositionClassify());
					continue;
				}
				positionsBuffer.append(positions.get(i).getPositionClassify())
						.append(" | ");
			}
		}
		String string = positionsBuffer.toString();
		// An empty buffer, as produced by a null or empty list, returns null instead of the bare
		// prefix.
		if (TextUtils.isEmpty(string)) {
			string = null;
		} else {
			string = "合伙人招募：" + string;
		}

		return string;
	}

	private class ViewHolder {
		ImageView pic;
		TextView projectName, addTime, projectIntroduce, positions, schedule,
				equity;
	}
}
