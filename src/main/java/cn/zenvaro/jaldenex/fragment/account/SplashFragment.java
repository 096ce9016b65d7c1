/*
 * Fragment that only inflates the static splash layout; it holds no state and starts nothing.
 */
package cn.zenvaro.jaldenex.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;

/**
 * 欢迎页：登录服务运行时显示
 */
public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
