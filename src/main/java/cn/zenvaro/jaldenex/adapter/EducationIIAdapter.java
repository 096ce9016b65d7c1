/*
 * Shows Education entries read-only as rows of school, degree, specialty and period. Each call
 * inflates a new row and fills it straight from the entry, with no holder and no listeners. When
 * the entry has no school name, the school line is hidden and the row shows only the other three
 * fields.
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
import cn.zenvaro.jaldenex.entity.Education;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

@SuppressLint({ "UseValueOf", "UseSparseArrays", "ViewHolder" })
public class EducationIIAdapter extends ArrayAdapter<Education> {

	private static final String TAG = EducationIIAdapter.class.getSimpleName();
	private List<Education> mList;
	private LayoutInflater inflater;

	public EducationIIAdapter(Context context, List<Education> mList) {
		super(context, R.layout.adapter_educationii, mList);
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 拿到对应的item
		final Education item = getItem(position);
		// 加载出布局文件
		View itemView = inflater.inflate(R.layout.adapter_educationii, null);
		TextView schoolName = (TextView) itemView
				.findViewById(R.id.adapter_educationii_top);
		TextView degree = (TextView) itemView
				.findViewById(R.id.adapter_educationii_left);
		TextView specialty = (TextView) itemView
				.findViewById(R.id.adapter_educationii_middle);
		TextView time = (TextView) itemView
				.findViewById(R.id.adapter_educationii_right);

		String schoolNameString = item.getSchoolName();
		// The school line uses GONE rather than INVISIBLE, so when hidden it takes no space and
		// the row shrinks.
		if (!StringUtil.isNull(schoolNameString)) {
			schoolName.setVisibility(View.VISIBLE);
			schoolName.setText(StringUtil.convert(schoolNameString));
		} else {
			schoolName.setVisibility(View.GONE);
		}
		degree.setText(StringUtil.convert(item.getDegree()));
		specialty.setText(StringUtil.convert(item.getSpecialty()));
		// The begin and end times are joined with a slash before conversion, as in the editable
		// education list.
		time.setText(StringUtil.convert(item.getBeginTime() + "/"
				+ item.getEndTime()));

		return itemView;
	}
}
