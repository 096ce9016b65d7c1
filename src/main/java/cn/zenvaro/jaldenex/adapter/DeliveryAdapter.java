/*
 * Turns each Delivery record into a row showing project name, add date, position category, equity,
 * city, field and schedule. The seven text views are found once for each inflated row and kept in
 * a ViewHolder stored as its tag, so recycled rows are only refilled. Several raw values are
 * mapped before display: the add time goes through TimeUtil.toDay, the equity type and value
 * through Position.getEquity, and the schedule through Item.Schedule.get. Each result then passes
 * through StringUtil.convert.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.Delivery;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.utils.TimeUtil;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

public class DeliveryAdapter extends ArrayAdapter<Delivery> {

	private LayoutInflater inflater;

	public DeliveryAdapter(Context context, List<Delivery> mList) {
		super(context, R.layout.adapter_itemd, R.id.adapter_itemd_projectName,
				mList);
		inflater = LayoutInflater.from(getContext());

	}

	public View getView(int position, View view, ViewGroup parent) {

		final Delivery record = getItem(position);
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_itemd, null);
			holder.projectName = (TextView) view
					.findViewById(R.id.adapter_itemd_projectName);

			holder.addTime = (TextView) view
					.findViewById(R.id.adapter_itemd_addTime);

			holder.positionClassify = (TextView) view
					.findViewById(R.id.adapter_itemd_positionClassify);

			holder.equity = (TextView) view
					.findViewById(R.id.adapter_itemd_equity);

			
			holder.city = (TextView) view
					.findViewById(R.id.adapter_itemd_city);
			holder.field = (TextView) view
					.findViewById(R.id.adapter_itemd_field);
			holder.schedule = (TextView) view
					.findViewById(R.id.adapter_itemd_schedule);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}

		holder.projectName.setText(StringUtil.convert(record.getProjectName()));
		// convert is applied to the raw add time before TimeUtil.toDay runs, so toDay receives the
		// converted string.
		holder.addTime
				.setText(TimeUtil.toDay(StringUtil.convert(record.getAddTime())));
		holder.positionClassify.setText(StringUtil.convert(record
				.getPositionClassify()));

		// The equity text is built from two record fields, type and value, combined by
		// Position.getEquity, the same helper the project list adapter uses for its equity line.
		holder.equity
				.setText(StringUtil
						.convert(Position.getEquity(record.getEquityType(),
								record.getEquityValue())));

		holder.city.setText(StringUtil.convert(record.getCity()));

		holder.field.setText(StringUtil.convert(record.getField()));

		// The stored schedule is not shown as it is; the value looked up through Item.Schedule.get
		// is shown instead.
		holder.schedule.setText(StringUtil.convert(Item.Schedule.get(record
				.getSchedule())));

		return view;
	}

	/**
	 * The class is static, so each holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView projectName, addTime, positionClassify, equity, city, field,
				schedule;
	}
}
