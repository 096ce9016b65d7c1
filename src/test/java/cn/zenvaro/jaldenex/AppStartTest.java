package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import cn.zenvaro.jaldenex.activity.account.AppstartActivity;
import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void end() {
        Device.endAll();
    }

    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Activity a = new Device().boot().top();
        assertEquals(AppstartActivity.class, a.getClass());
        assertNotNull(a.findViewById(R.id.activity_appstart_container));
    }
}
