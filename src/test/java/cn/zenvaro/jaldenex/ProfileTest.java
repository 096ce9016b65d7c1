/*
 * Drives the profile part of the app on a booted Device and checks both the screens and what the
 * backend kept. Each test makes a fresh account with Phone.account, often seeds data by posting
 * straight to the backend through Phone.postAs, then starts the app logged in and walks the
 * screens with step strings. mine reads the account's saved data back as JSON, so assertions
 * compare what the app sent with what it shows. stall and release bracket one test, keeping a
 * socket open to the backend while deletes are pressed, and end closes every device after each
 * test.
 */
package cn.zenvaro.jaldenex;

import static cn.zenvaro.jaldenex.EngagementTest.hold;
import static cn.zenvaro.jaldenex.ProjectTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zenvaro.jaldenex.activity.*;
import cn.zenvaro.jaldenex.net.JSESSIONIDUtil;
import cn.zenvaro.jaldenex.entity.WorkExperience;
import cn.zenvaro.jaldenex.sp.SPUser;
import device.Device;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * The qualifiers fix the simulated screen at 360 by 640 dp, so layouts, lists and swipes measure
 * the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileTest {
    @After
    public void end() {
        // Runs after every test, pass or fail, so devices booted by one test are ended before the
        // next test boots its own.
        Device.endAll();
    }

    /**
     * postAs logs in afresh on each call and sends that session's cookie, so every call reads the
     * account's current state; fields such as introduce, chatHead, educationList and
     * workExperienceList are read from the parsed reply.
     */
    static JSONObject mine(String email) throws Exception { return new JSONObject(Phone.postAs(email, "partner!getMyData.action")); }

    static Device resume(String email) throws Exception {
        // Boots logged in, opens the menu tab, then its information entry; the test at the
        // long-press case asserts the top screen here is InfomationActivity.
        return Phone.loggedIn(email).go("tap view_menu_c_btn").go("tap activity_mine_information").go("wait 1");
    }

    /** Holds the backend stand-in as a slow network would: it answers nothing until a byte is sent on the socket. */
    static Socket stall() throws Exception {
        // The port comes from the system property backend.port and falls back to 80 when it is
        // unset.
        Socket s = new Socket("127.0.0.1", Integer.getInteger("backend.port", 80));
        // The header promises a body of one byte but sends none, so the backend keeps this request
        // waiting for that byte.
        s.getOutputStream().write("POST /stall HTTP/1.1\r\nHost: app.example\r\nContent-Length: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        // The pause gives the backend time to accept the connection and start reading before the
        // test presses anything.
        Thread.sleep(300);
        return s;
    }

    static void release(Socket s) throws Exception {
        // An already closed socket is skipped, so release is a no-op the second time.
        if (s.isClosed()) return;
        // This is the single body byte the Content-Length header promised, which lets the held
        // request finish.
        s.getOutputStream().write('x');
        // Blocks until the backend sends at least the first byte of its reply, so the held request
        // is answered before the socket is closed.
        s.getInputStream().read();
        s.close();
    }

    @Test
    public void mineTabShowsTheNameFromGetMyDataAndOpensEachEntry() throws Exception {
        String a = Phone.account();
        Device d = Phone.loggedIn(a).go("tap view_menu_c_btn").go("wait 1");
        // No name was saved for the new account, so the name field is expected to show the email.
        assertEquals(a, text(d, R.id.activity_mine_name));
        // Each pair gives the suffix of an activity_mine_ entry id and the screen class that
        // tapping it must open.
        Object[][] entries = {{"information", InfomationActivity.class}, {"item", ItemMActivity.class}, {"delivery", DeliveryActivity.class},
                {"collection", CollectionActivity.class}, {"received", ReceivedActivity.class}, {"feedback", FeedbackActivity.class}, {"setup", SetupActivity.class}};
        for (Object[] e : entries) {
            // The swipe brings entries lower in the list on screen before the tap, and back
            // returns to the mine tab so the next entry starts from the same place.
            d.go("swipe activity_mine_information up").go("tap activity_mine_" + e[0]).go("wait 1");
            assertEquals(e[1], d.top().getClass());
            d.go("back");
        }
    }

    @Test
    public void resumeFieldsAreSavedEachUnderItsNameKeptAndShownAsOthersSeeIt() throws Exception {
        String a = Phone.account();
        // Introduce and interest go through the shared edit screen (activity_edit_edit then
        // submit), the two cities through tapped choices; the swipe scrolls the interest entry
        // into view.
        Device d = resume(a).go("tap activity_information_introduce_btn").go("type activity_edit_edit 想做产品").go("tap view_actionbar_submit")
                .go("tap activity_information_expectCity_btn").go("tap 北京").go("tap activity_information_city_btn").go("tap 上海")
                .go("swipe activity_information_workExperience up").go("tap activity_information_interest_btn").go("type activity_edit_edit 爬山")
                .go("tap view_actionbar_submit").go("wait 1");
        // Read back from the backend, each value must sit under its own key, for example 北京 under
        // expectCity and 上海 under city, not swapped.
        JSONObject p = mine(a);
        assertEquals("想做产品", p.getString("introduce"));
        assertEquals("爬山", p.getString("interest"));
        assertEquals("北京", p.getString("expectCity"));
        assertEquals("上海", p.getString("city"));
        // Leaving and reopening the information screen checks that the values are still shown
        // afterwards.
        d.go("back").go("tap activity_mine_information").go("wait 1");
        assertEquals("想做产品", text(d, R.id.activity_information_introduce));
        assertEquals("爬山", text(d, R.id.activity_information_interest));
        assertEquals("上海", text(d, R.id.activity_information_city));
        // 查看简历 opens the resume as another user would see it; for one's own resume the bottom
        // container is expected to be hidden.
        d.go("tap 查看简历").go("wait 1");
        assertEquals(InfomationIActivity.class, d.top().getClass());
        assertEquals("想做产品", text(d, R.id.activity_informationi_introduce));
        assertEquals(View.GONE, d.top().findViewById(R.id.activity_informationi_buttom_container).getVisibility());
    }

    @Test
    public void avatarPickedIsUploadedShownAndKeptForTheMineTab() throws Exception {
        String a = Phone.account();
        // The name is saved first so realName has a value to check after the avatar upload.
        Phone.postAs(a, "partner!saveMyData.action", "name", "王五");
        // The picked file is the small PNG from ProjectTest.pic; two seconds are given for the
        // upload.
        Device d = resume(a).go("tap activity_information_chatHead_btn").go("pick " + ProjectTest.pic()).go("wait 2");
        String path = mine(a).getString("chatHead");
        assertTrue(path.startsWith("/upload/"));
        // The path kept in SPUser must equal the one the backend returned, since the mine tab
        // shows the avatar from it.
        assertEquals(path, SPUser.getChatHead());
        assertEquals("王五", text(d, R.id.activity_information_realName));
        d.go("tap activity_information_chatHead");
        assertEquals(ShowImageActivity.class, d.top().getClass());
        // Two backs return to the mine tab; a BitmapDrawable there means the uploaded avatar was
        // loaded as an image.
        d.go("back").go("back").go("wait 1");
        assertTrue(((ImageView) d.top().findViewById(R.id.activity_mine_chatHead)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void educationAndWorkAreAddedEditedAndDeletedByLongPress() throws Exception {
        String a = Phone.account();
        // The begin-time picker is stepped down once before confirming while the end time is
        // confirmed unchanged, so begin falls before end.
        Device d = resume(a).go("swipe activity_information_workExperience up").go("tap activity_information_education_plus")
                .go("tap activity_educationp_schoolName_btn").go("type activity_edit_edit 清华").go("tap view_actionbar_submit")
                .go("tap activity_educationp_specialty_btn").go("type activity_edit_edit 物理").go("tap view_actionbar_submit")
                .go("tap activity_educationp_degree_btn").go("tap 本科").go("tap activity_educationp_beginTime_btn").go("tap decrement")
                .go("wait 1").go("tap 确定").go("tap activity_educationp_endTime_btn").go("tap 确定").go("tap view_actionbar_btn").go("wait 1");
        JSONObject e = mine(a).getJSONArray("educationList").getJSONObject(0);
        assertEquals("清华 物理 本科", e.getString("schoolName") + " " + e.getString("specialty") + " " + e.getString("degree"));
        // Both times are yyyy-MM strings, which sort like dates, so a string comparison below zero
        // means begin precedes end.
        assertTrue(e.getString("beginTime").compareTo(e.getString("endTime")) < 0);
        // The end time left at its default must be the current month in yyyy-MM form.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), e.getString("endTime"));
        // Tapping the 清华 row opens that entry for editing; only specialty changes.
        d.go("tap 清华").go("tap activity_educationp_specialty_btn").go("type activity_edit_edit 数学").go("tap view_actionbar_submit")
                .go("tap view_actionbar_btn").go("wait 1");
        assertEquals("数学", text(d, R.id.adapter_educationi_right));
        // Index 0 still holds the edited specialty, so the edit changed the entry in place rather
        // than adding one.
        assertEquals("数学", mine(a).getJSONArray("educationList").getJSONObject(0).getString("specialty"));
        d.go("tap activity_information_workExperience_plus").go("tap activity_workexperiencep_companyName_btn").go("type activity_edit_edit 字节")
                .go("tap view_actionbar_submit").go("tap activity_workexperiencep_post_btn").go("type activity_edit_edit 工程师").go("tap view_actionbar_submit")
                .go("type activity_workexperiencep_workContent 写代码").go("tap activity_workexperiencep_beginTime_btn").go("tap 确定")
                .go("tap activity_workexperiencep_endTime_btn").go("tap 确定").go("tap view_actionbar_btn").go("wait 1");
        assertEquals("写代码", mine(a).getJSONArray("workExperienceList").getJSONObject(0).getString("workContent"));
        // The swipe brings both lists on screen; each long press is followed by 删除 from its menu.
        d.go("swipe activity_information_education_plus up").go("longtap 字节").go("tap 删除").go("longtap 清华").go("tap 删除").go("wait 1");
        // Summing both lengths asserts both lists are empty with one comparison.
        assertEquals(0, mine(a).getJSONArray("educationList").length() + mine(a).getJSONArray("workExperienceList").length());
    }

    @Test
    public void workAndEducationLongPressOpensOnlyTheMenuAndASlowDeleteRemovesTheEntryPressed() throws Exception {
        String a = Phone.account();
        // Three work entries are seeded through the backend so there is an entry above and below
        // the ones that get deleted.
        for (String c : new String[] {"甲司", "乙司", "丙司"})
            Phone.postAs(a, "workExperience!saveWorkExperience.action", "companyName", c, "post", "工程师", "beginTime", "2010-01", "endTime", "2012-01");
        Phone.postAs(a, "education!saveEducation.action", "schoolName", "北大", "specialty", "物理", "beginTime", "2010-09", "endTime", "2013-07");
        Device d = resume(a).go("swipe activity_information_workExperience up").go("swipe activity_information_interest up");
        // The socket is opened before any press so the delete sent by 删除 stays unanswered while
        // the next long press happens.
        Socket s = stall();
        try {
            hold(d, "丙司");
            // Still on InfomationActivity after the long press, so it opened only the menu and no
            // entry screen.
            assertEquals(InfomationActivity.class, d.top().getClass());
            d.go("tap 删除");
            hold(d, "乙司");
        } finally {
            // Released in finally so the held request never stays open when an assertion inside
            // fails.
            release(s);
        }
        // After the first delete has been answered, 删除 for 乙司 is sent.
        d.go("wait 1").go("tap 删除").go("wait 1");
        ListView l = (ListView) d.top().findViewById(R.id.activity_information_workExperience_list);
        assertEquals(1, l.getCount());
        // Only 甲司 is left, so each delete removed the entry that was pressed, 丙司 and then 乙司.
        assertEquals("甲司", ((WorkExperience) l.getItemAtPosition(0)).getCompanyName());
        hold(d, "北大");
        assertEquals(InfomationActivity.class, d.top().getClass());
    }

    @Test
    public void educationAndWorkWithARequiredFieldEmptyAreRefusedAndNothingSent() throws Exception {
        String a = Phone.account();
        // Only the school name is filled before saving, so the required degree is missing.
        Device d = resume(a).go("swipe activity_information_workExperience up").go("tap activity_information_education_plus")
                .go("tap activity_educationp_schoolName_btn").go("type activity_edit_edit 清华").go("tap view_actionbar_submit").go("tap view_actionbar_btn");
        assertEquals("学历还没填写！", ShadowToast.getTextOfLatestToast());
        // No dialog is left showing after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        d.go("back").go("swipe activity_information_interest up").go("tap activity_information_workExperience_plus").go("tap activity_workexperiencep_companyName_btn").go("type activity_edit_edit 字节")
                .go("tap view_actionbar_submit").go("tap activity_workexperiencep_post_btn").go("type activity_edit_edit 工程师").go("tap view_actionbar_submit")
                .go("tap view_actionbar_btn").go("wait 1");
        // Company and post are filled but the work content is not.
        assertEquals("工作内容还没填写！", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkExperiencePActivity.class, d.top().getClass());
        // Neither refused entry reached the backend.
        assertEquals(0, mine(a).getJSONArray("educationList").length() + mine(a).getJSONArray("workExperienceList").length());
    }

    @Test
    public void anEditRefusedForAnExpiredSessionKeepsItsIdSoTheRetryEditsTheSameEntry() throws Exception {
        String a = Phone.account();
        // Entries are seeded with every field so each later edit changes one field only.
        Phone.postAs(a, "education!saveEducation.action", "schoolName", "清华", "specialty", "物理", "degree", "本科", "beginTime", "2010-09", "endTime", "2014-07");
        Phone.postAs(a, "workExperience!saveWorkExperience.action", "companyName", "字节", "post", "工程师", "workContent", "写代码", "beginTime", "2014-09", "endTime", "2016-07");
        Device d = resume(a).go("swipe activity_information_workExperience up").go("swipe activity_information_interest up").go("tap 清华").go("tap activity_educationp_specialty_btn")
                .go("type activity_edit_edit 数学").go("tap view_actionbar_submit");
        // The stored session id is overwritten, so the next request carries a session the backend
        // does not accept.
        JSESSIONIDUtil.save("expired");
        d.go("tap view_actionbar_btn").go("wait 2");
        // The edit sent with that session must fail with 编辑失败 and the screen stays open for the
        // retry.
        assertEquals("编辑失败", ShadowToast.getTextOfLatestToast());
        d.go("tap view_actionbar_btn").go("wait 1").go("tap 字节")
                .go("tap activity_workexperiencep_post_btn").go("type activity_edit_edit 经理").go("tap view_actionbar_submit");
        JSESSIONIDUtil.save("expired");
        d.go("tap view_actionbar_btn").go("wait 2").go("tap view_actionbar_btn").go("wait 1");
        JSONObject p = mine(a);
        // One entry per list with the new values means each retry edited the existing entry
        // instead of saving a new one.
        assertEquals(1, p.getJSONArray("educationList").length());
        assertEquals("数学", p.getJSONArray("educationList").getJSONObject(0).getString("specialty"));
        assertEquals(1, p.getJSONArray("workExperienceList").length());
        assertEquals("经理", p.getJSONArray("workExperienceList").getJSONObject(0).getString("post"));
    }

    @Test
    public void anotherUsersProfileAndPersonPageShowWhatTheySavedAddAsFriendAndCollect() throws Exception {
        // n is unique per run so the tap on it finds only this test's project.
        String a = Phone.account(), b = Phone.account(), n = "P" + System.nanoTime();
        Phone.postAs(b, "partner!saveMyData.action", "name", "李四", "introduce", "做过三家公司", "expectCity", "北京");
        Phone.postAs(b, "education!saveEducation.action", "schoolName", "北大", "specialty", "物理", "degree", "硕士", "beginTime", "2010-09", "endTime", "2013-07");
        ProjectTest.position(b, ProjectTest.project(b, n), "技术", "工程师");
        String pa = ProjectTest.project(a, "A" + n);
        // b delivers a resume to a's position, which puts b in a's received list used further
        // down.
        Phone.postAs(b, "resumeDelivery!delivery.action", "projectId", pa, "positionId", ProjectTest.position(a, pa, "技术", "工程师"));
        // a opens b's project from the list, scrolls to the publisher block and taps the avatar to
        // open b's person page.
        Device d = Phone.loggedIn(a).go("tap " + n).go("wait 2").go("swipe activity_itemd_scroll up").go("swipe activity_itemd_scroll up")
                .go("tap activity_itemd_partner_chatHead").go("wait 1");
        assertEquals("做过三家公司", text(d, R.id.lt_person_introduce));
        assertEquals("北京", text(d, R.id.activity_person_city));
        assertEquals("李四", text(d, R.id.activity_person_realName));
        d.go("tap activity_person_add").go("wait 1");
        assertEquals("请求成功，请耐心等待对方答复！", ShadowToast.getTextOfLatestToast());
        d.go("tap view_actionbar_collect").go("wait 1");
        assertEquals("已成功添加进你的收藏夹", ShadowToast.getTextOfLatestToast());
        d.go("back").go("back").go("tap view_menu_c_btn").go("tap activity_mine_received").go("wait 1").go("tap 李四").go("wait 1");
        assertEquals("李四", text(d, R.id.activity_informationi_realName));
        assertEquals("北大", text(d, R.id.adapter_educationii_top));
        // The friend request was already sent from the person page, so the second one is answered
        // with the already-sent toast.
        d.go("tap activity_informationi_add").go("wait 1");
        assertEquals("已发送过请求，请耐心等待", ShadowToast.getTextOfLatestToast());
        d.go("tap activity_informationi_collect").go("wait 1");
        // Collecting again is answered with the already-collected toast.
        assertEquals("已经在你的收藏夹里了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        // The feedback text is typed and submitted from the mine tab's feedback entry.
        Phone.loggedIn(Phone.account()).go("tap view_menu_c_btn").go("tap activity_mine_feedback")
                .go("type activity_feedback_edit 希望能按城市筛选").go("tap view_actionbar_submit").go("wait 1");
        assertEquals("感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
    }
}
