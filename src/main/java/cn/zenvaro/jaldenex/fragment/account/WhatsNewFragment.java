/*
 * Shows the first-launch introduction layout and starts LoginService as soon as its activity is
 * created.
 */
package cn.zenvaro.jaldenex.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.service.LoginService;

/**
 * 第一次开机的介绍页；同时启动登录服务，由 AppstartActivity 的广播接收者跳转
 */
public class WhatsNewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whatsnew, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs on every activity creation, including a recreation after rotation, so
        // LoginService.start may be called more than once.
        LoginService.start(getActivity());
    }
}
