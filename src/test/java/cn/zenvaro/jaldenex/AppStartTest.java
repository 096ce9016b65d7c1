/*
 * Robolectric tests of app start and of behaviour the screens share: the launcher screen, back
 * handling with a stacked fragment, progress dialogs closed on destroy, ActivityDialog opened from
 * the application, and AppManager's record of live activities. Device.endAll runs after every
 * test.
 */
package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.zenvaro.jaldenex.activity.DistrictsCityActivity;
import cn.zenvaro.jaldenex.activity.SetupActivity;
import cn.zenvaro.jaldenex.activity.account.AppstartActivity;
import cn.zenvaro.jaldenex.activity.account.LTRegister;
import cn.zenvaro.jaldenex.activity.dialog.ActivityDialog;
import cn.zenvaro.jaldenex.application.AppManager;
import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void end() {
        Device.endAll();
    }

    /**
     * A fresh boot must put AppstartActivity on top, with its fragment container present.
     */
    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Activity a = new Device().boot().top();
        assertEquals(AppstartActivity.class, a.getClass());
        assertNotNull(a.findViewById(R.id.activity_appstart_container));
    }

    @Test
    public void backPopsAStackedFragmentBeforeItClosesTheScreen() throws Exception {
        // The same back rule is checked on both classes: the first back pops the fragment on the
        // back stack, and only the second finishes the activity. Each activity is torn down before
        // the next class is tried.
        for (Class<? extends FragmentActivity> k : new Class[] {LTRegister.class, SetupActivity.class}) {
            ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(k).setup();
            FragmentActivity a = c.get();
            a.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").addToBackStack(null).commit();
            // The commit is posted, not run at once, so the looper must be idled for the fragment
            // to be on the stack before the first back.
            shadowOf(Looper.getMainLooper()).idle();
            a.onBackPressed();
            assertFalse(k.getSimpleName(), a.isFinishing());
            a.onBackPressed();
            assertTrue(k.getSimpleName(), a.isFinishing());
            c.pause().stop().destroy();
        }
    }

    /**
     * Each of the three screens shows one progress dialog; DistrictsCityActivity is started with a
     * 省份 extra of 北京. Idling lets all three dialogs show before they are counted, and destroying
     * the screens must leave none of them still showing.
     */
    @Test
    public void closingAScreenTakesDownItsProgressDialog() throws Exception {
        ActivityController<SetupActivity> a = Robolectric.buildActivity(SetupActivity.class).setup();
        ActivityController<LTRegister> b = Robolectric.buildActivity(LTRegister.class).setup();
        ActivityController<DistrictsCityActivity> c = Robolectric.buildActivity(DistrictsCityActivity.class, new Intent().putExtra("省份", "北京")).setup();
        a.get().showDialog("加载中");
        b.get().showDialog("加载中");
        c.get().showDialog("加载中");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        a.pause().stop().destroy();
        b.pause().stop().destroy();
        c.pause().stop().destroy();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void activityDialogOpensFromTheApplication() throws Exception {
        // show gets no Context, yet it must start ActivityDialog through the application, where it
        // appears as the next started activity.
        ActivityDialog.show("提示");
        assertEquals(ActivityDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After finishAllActivity, AppManager must no longer report AppstartActivity as alive.
     */
    @Test
    public void finishingAllScreensLeavesNoneListed() throws Exception {
        new Device().boot();
        AppManager.getInstance().finishAllActivity();
        assertFalse(AppManager.getInstance().isActivityAliive(AppstartActivity.class));
    }
}
