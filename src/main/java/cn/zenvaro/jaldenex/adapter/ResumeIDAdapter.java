/*
 * Shows each Resume as a square avatar cell, inflating a new view each time and ignoring
 * convertView. The cell side is a sixth of the screen width left after 78 dp. The avatar is loaded
 * through RemoteImageHelper from the server host plus the record's chatHead path, and only when
 * that path is present; otherwise the layout's own image stays.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.Resume;

import com.synelix.example.lormerel.utils.ScreenUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

/**
 * === 类 说 明 ===
 * ListViewAdapter用于适配ListView
 */
@SuppressLint("ViewHolder")
public class ResumeIDAdapter extends ArrayAdapter<Resume> {

    /**
     * === 声 明 ===
     */
    private static final String TAG = ResumeIDAdapter.class.getSimpleName();            // 此类类名
    private RemoteImageHelper remoteImageHelper;
    private WindowManager manager;
    private LayoutInflater inflater;


    /**
     * === 构 造 ===
     */
    public ResumeIDAdapter(Context context, List<Resume> resumes) {
        // The avatar id would only be used by ArrayAdapter's default views, which getView
        // replaces.
        super(context, R.layout.adapter_resume, R.id.adapter_resume_chatHead, resumes);
        this.manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.inflater = LayoutInflater.from(context);
        remoteImageHelper = new RemoteImageHelper();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resume item = getItem(position);
        View contentView = inflater.inflate(R.layout.adapter_resume, null);
        ImageView chatHead = (ImageView) contentView.findViewById(R.id.adapter_resume_chatHead);
        // An empty or null path skips the network load, leaving the image defined in the layout.
        if (!StringUtil.isNull(item.getChatHead())) {
            String url = "http://jaldenex.example" + item.getChatHead();
            remoteImageHelper.loadImage(chatHead, url);
        }
        /**
         * 宽度适配
         */
        int screen_width = manager.getDefaultDisplay().getWidth();
        // For example, if dip2px(78) yields 234 px on a 1080 px screen, each cell is (1080 - 234)
        // / 6 = 141 px; integer division drops the remainder.
        int viewWidth = (screen_width - ScreenUtil.dip2px(getContext(), 78)) / 6;

        // The same value is used for width and height, so every cell is square.
        contentView.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewWidth));

        return contentView;
    }
}
