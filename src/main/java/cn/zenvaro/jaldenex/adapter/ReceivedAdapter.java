/*
 * Binds received Partner records into rows with avatar, name, sex, and four optional labelled
 * fields, reusing rows through a ViewHolder kept in the view's tag. Each optional field is hidden
 * with GONE when empty and shown with its label otherwise, so a recycled row never keeps an
 * earlier record's text or visibility. The avatar comes through RemoteImageHelper from the server
 * host plus the record's chatHead path, or a default drawable is shown instead. A tap opens
 * InfomationIActivity for the partner's userId when one is present.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.InfomationIActivity;
import cn.zenvaro.jaldenex.entity.Data;
import cn.zenvaro.jaldenex.entity.Partner;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

/**
 * 用于适配收到的合伙人列表
 */
public class ReceivedAdapter extends ArrayAdapter<Partner> {

    /**
     * === 声 明 ===
     */
    private static final String TAG = ReceivedAdapter.class.getSimpleName();      // 此类类名
    private RemoteImageHelper remoteImageHelper;
    private LayoutInflater inflater;


    /**
     * === 构 造 ===
     */
    public ReceivedAdapter(Context context, List<Partner> mList) {
        // The name text view id only matters to ArrayAdapter's default views, since getView is
        // overridden.
        super(context, R.layout.adapter_received, R.id.adapter_received_realName, mList);
        remoteImageHelper = new RemoteImageHelper();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 内部类ViewHolder
     */
    private static class ViewHolder {
        private ImageView chatHead;
        private TextView realName;
        private TextView sex;
        private TextView expectCity;
        private TextView expectPosition;
        private TextView workExperience;
        private TextView personalSkill;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Partner record = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_received, null);
            holder.chatHead = (ImageView) convertView.findViewById(R.id.adapter_received_chatHead);
            holder.realName = (TextView) convertView.findViewById(R.id.adapter_received_realName);
            holder.sex = (TextView) convertView.findViewById(R.id.adapter_received_sex);
            holder.expectCity = (TextView) convertView.findViewById(R.id.adapter_received_expectCity);
            holder.expectPosition = (TextView) convertView.findViewById(R.id.adapter_received_expectPosition);
            holder.workExperience = (TextView) convertView.findViewById(R.id.adapter_received_workExperience);
            holder.personalSkill = (TextView) convertView.findViewById(R.id.adapter_received_personalSkill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.realName.setText(StringUtil.convert(record.getName()));
        // getSex turns the stored code into a display label before convert is applied.
        holder.sex.setText(StringUtil.convert(getSex(record.getSex())));

        // Visibility is set in both branches because the row may be recycled from a record that
        // had this field.
        if (!StringUtil.isNull(record.getExpectCity())) {
            holder.expectCity.setVisibility(View.VISIBLE);
            holder.expectCity.setText("期望工作城市：" + record.getExpectCity());
        } else {
            holder.expectCity.setVisibility(View.GONE);
        }
        if (!StringUtil.isNull(record.getExpectPosition())) {
            holder.expectPosition.setVisibility(View.VISIBLE);
            holder.expectPosition.setText("期望角色：" + record.getExpectPosition());
        } else {
            holder.expectPosition.setVisibility(View.GONE);
        }
        if (!StringUtil.isNull(record.getWorkExperience())) {
            holder.workExperience.setVisibility(View.VISIBLE);
            holder.workExperience.setText("工作经验：" + record.getWorkExperience());
        } else {
            holder.workExperience.setVisibility(View.GONE);
        }
        if (!StringUtil.isNull(record.getPersonalSkill())) {
            holder.personalSkill.setVisibility(View.VISIBLE);
            holder.personalSkill.setText("个人技能：" + record.getPersonalSkill());
        } else {
            holder.personalSkill.setVisibility(View.GONE);
        }

        // 图片
        if (record.getChatHead() != null) {
            // The tag is only overwritten when chatHead is non-null, so a recycled row can still
            // hold the previous record's path.
            holder.chatHead.setTag(record.getChatHead());
        }
        // With a non-null chatHead the tag was just set to it, so the image loads. With a null
        // chatHead the tag is either null or an older path, and neither equals null, so the
        // default drawable shows. In effect the choice depends only on whether chatHead is null.
        if ((holder.chatHead.getTag() == null) || !(holder.chatHead.getTag().equals(record.getChatHead()))) {
            holder.chatHead.setImageResource(R.drawable.view_default_person);
        } else {
            remoteImageHelper.loadImage(holder.chatHead, "http://jaldenex.example" + record.getChatHead());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = record.getUserId();
                // A row without a userId ignores taps.
                if (!StringUtil.isNull(userId)) {
                    InfomationIActivity.show(getContext(), userId);
                }
            }
        });
        return convertView;
    }

    /**
     * 性别处理
     */
    private String getSex(String sex) {
        // "0" means female and "1" male; any other value, or none, also shows male.
        if ("0".equals(sex)) {
            return Data.Sex.Female.getValue();
        } else if ("1".equals(sex)) {
            return Data.Sex.Male.getValue();
        } else { // 默认
            return Data.Sex.Male.getValue();
        }
    }
}
