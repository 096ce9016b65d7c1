/*
 * Shows work-experience entries as read-only rows of company name, post, period and, when present,
 * the work content; the rows have no click handling.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.WorkExperience;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

@SuppressLint({ "UseValueOf", "UseSparseArrays", "ViewHolder" })
public class WorkExperienceIIAdapter extends ArrayAdapter<WorkExperience> {
	private static final String TAG = WorkExperienceIIAdapter.class
			.getSimpleName();

	private LayoutInflater inflater;

	private List<WorkExperience> mList;

	public WorkExperienceIIAdapter(Context context, List<WorkExperience> mList) {
		super(context, R.layout.adapter_educationii, mList);
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkExperience item = getItem(position);

		// Each call inflates a fresh row, so convertView is never reused and no state carries over
		// between positions.
		View itemView = inflater.inflate(R.layout.adapter_educationii, null);

		TextView companyName = (TextView) itemView
				.findViewById(R.id.adapter_educationii_left);
		TextView post = (TextView) itemView
				.findViewById(R.id.adapter_educationii_middle);
		TextView time = (TextView) itemView
				.findViewById(R.id.adapter_educationii_right);
		TextView workContent = (TextView) itemView
				.findViewById(R.id.adapter_educationii_bottom);

		companyName.setText(StringUtil.convert(item.getCompanyName()));
		post.setText(StringUtil.convert(item.getPost()));
		// The period is begin and end joined by a slash before convert is applied.
		time.setText(StringUtil.convert(item.getBeginTime() + "/"
				+ item.getEndTime()));

		// Visibility is set in both branches, so the result never depends on the layout's default;
		// GONE rather than INVISIBLE lets a row with no work content collapse to its three top
		// fields.
		if (!StringUtil.isNull(item.getWorkContent())) {
			workContent.setText(StringUtil.convert(item.getWorkContent()));
			workContent.setVisibility(View.VISIBLE);
		} else {
			workContent.setVisibility(View.GONE);
		}

		return itemView;
	}
}
