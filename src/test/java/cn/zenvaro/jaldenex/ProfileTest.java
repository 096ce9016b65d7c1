package cn.zenvaro.jaldenex;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void explore() throws Exception {
        Device d = Phone.loggedIn(Phone.account());
        d.go("tap view_menu_c_btn").go("wait 1").go("screen").go("tap activity_mine_information").go("wait 1").go("screen");
    }
}
