/*
 * Test data is created straight through Phone posts. project makes a project with one position,
 * applicant makes an account with a profile name, and deliver sends a resume; the screens are then
 * checked on a Device logged in as the viewing side. Ids are cut out of the JSON replies with
 * regular expressions. seen, row and hold find and press list rows by the text a person sees, and
 * network switches the shadow ConnectivityManager's active network for the offline tests.
 */
package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.activity.CollectionActivity;
import cn.zenvaro.jaldenex.activity.InfomationActivity;
import cn.zenvaro.jaldenex.activity.InfomationIActivity;
import cn.zenvaro.jaldenex.activity.ItemDActivity;
import cn.zenvaro.jaldenex.activity.ReceivedActivity;
import cn.zenvaro.jaldenex.entity.Comment;
import cn.zenvaro.jaldenex.entity.Delivery;
import cn.zenvaro.jaldenex.entity.Partner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Deliveries, received resumes, collections, comments and sharing, each with a publisher and an applicant. */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {
    @After
    public void end() {
        Device.endAll();
    }

    /** A project of owner with one position 技术: {projectId, positionId}. */
    static String[] project(String owner, String name) throws Exception {
        // Greedy matching keeps the last "id" value in the reply, so
        // {"status":"success","id":"p1"} gives "p1". A reply with no id comes back whole and
        // unchanged.
        String id = Phone.postAs(owner, "project!saveProject.action", "projectName", name, "projectIntroduce", name + "简介", "city", "北京", "field", "农业", "schedule", "0").replaceAll(".*\"id\":\"(\\w+)\".*", "$1");
        // The position is saved under that project id with classify 技术, and its own id is cut out
        // the same way.
        return new String[] {id, Phone.postAs(owner, "position!savePosition.action", "projectId", id, "positionClassify", "技术").replaceAll(".*\"id\":\"(\\w+)\".*", "$1")};
    }

    static String applicant(String name) throws Exception {
        String me = Phone.account();
        // Saving a name gives the applicant the profile that the received-resume and collection
        // rows display.
        Phone.postAs(me, "partner!saveMyData.action", "name", name);
        return me;
    }

    static void deliver(String me, String[] p) throws Exception {
        Phone.postAs(me, "resumeDelivery!delivery.action", "projectId", p[0], "positionId", p[1]);
    }

    /**
     * Positions in this inner list include its header rows, which is why rows subtracts them and
     * the tests read the newest item at position 1.
     */
    static ListView list(Device d, int id) { return ((PullToRefreshListView) d.top().findViewById(id)).getRefreshableView(); }

    /**
     * Rows that hold data: for example, a count of 12 with one header and one footer gives 10.
     */
    static int rows(ListView l) { return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount(); }

    /** Scrolls the pull-to-refresh list to its end; more pulls up there for the next page. */
    static void end(Device d, ListView l) throws Exception {
        // canScrollVertically(1) asks whether the list can still scroll down. The cap of nine
        // swipes stops a list that never reaches its end from looping forever.
        for (int i = 0; i < 9 && l.canScrollVertically(1); i++) d.go("swipe view_pulltorefresh up");
    }

    /**
     * end must come first, because the next page is only asked for when the list is pulled up at
     * its end.
     */
    static void more(Device d, ListView l) throws Exception {
        end(d, l);
        d.go("swipe view_pulltorefresh up").go("wait 2");
    }

    static String uid(String email) throws Exception {
        // Same greedy cut as in project, applied to the userId field of the account's own data.
        return Phone.postAs(email, "index!getMyData.action").replaceAll(".*\"userId\":\"(\\w+)\".*", "$1");
    }

    /** The view on the top screen that shows text where a person sees it, else null. */
    static View seen(Device d, String text) { return seen(d.top().getWindow().getDecorView(), text); }

    /**
     * Depth-first search in child order. A view that is hidden or wholly off screen prunes its
     * whole subtree, and the first TextView whose text equals the given text exactly is returned.
     */
    static View seen(View v, String text) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = seen(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The list row showing text. */
    static View row(Device d, String text) {
        // Climbs from the matched text to the first long-clickable ancestor, which is taken as the
        // row. If the text is not on screen, v is null and this throws.
        View v = seen(d, text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        return v;
    }

    /**
     * Reads, as plain text, the TextView with that id inside the row.
     */
    static String field(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    /** A finger held on the row showing text past the long-press time, then lifted, as the touch screen reports it. */
    static void hold(Device d, String text) throws Exception {
        View v = row(d, text);
        // Both events share down time t, so the up ends the same gesture. The wait in between
        // moves the clock past the long-press timeout, and the last wait lets any opened menu
        // settle; (1,1) lies inside the row.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        d.go("wait 1");
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        d.go("wait 1");
    }

    static void network(boolean on) {
        // On hands the shadow a connected Wi-Fi NetworkInfo. Off hands it null, the
        // no-active-network case that NetUtil.isConnect treats as offline.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The applicant delivers to the project's only position. The success toast, the disabled send
     * button and the project's name in the server's delivery list together show that the delivery
     * went through.
     */
    @Test
    public void deliverResumeFromTheProjectDetail() throws Exception {
        project(Phone.account(), "投递测试");
        String me = applicant("李明");
        Device d = Phone.loggedIn(me).go("tap 投递测试").go("wait 2").go("tap activity_itemd_send").go("tap 技术").go("wait 2");
        assertEquals("投递简历成功，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertFalse(d.top().findViewById(R.id.activity_itemd_send).isEnabled());
        assertTrue(Phone.postAs(me, "resumeDelivery!getMyDelivery.action").contains("投递测试"));
    }

    /**
     * Twelve deliveries, the first one kept for its id. The first page holds 10 rows with 投递12 at
     * position 1, loading more adds the other 2 with 投递1 at position 12, and tapping it opens that
     * project with its id in the intent.
     */
    @Test
    public void myDeliveriesNewestFirstPagedAndOpenTheProject() throws Exception {
        String pub = Phone.account(), me = applicant("李明");
        String[] first = project(pub, "投递1");
        deliver(me, first);
        for (int i = 2; i <= 12; i++) deliver(me, project(pub, "投递" + i));
        Device d = Phone.loggedIn(me).go("tap view_menu_c_btn").go("tap activity_mine_delivery").go("wait 2");
        ListView l = list(d, R.id.view_pulltorefresh);
        assertEquals(10, rows(l));
        assertEquals("投递12", ((Delivery) l.getItemAtPosition(1)).getProjectName());
        more(d, l);
        assertEquals(12, rows(l));
        assertEquals("投递1", ((Delivery) l.getItemAtPosition(12)).getProjectName());
        end(d, l);
        d.go("tap 投递1").go("wait 2");
        assertEquals(first[0], d.top().getIntent().getStringExtra("id"));
        assertEquals("投递1", ((TextView) d.top().findViewById(R.id.activity_itemd_projectName)).getText().toString());
    }

    /**
     * The publisher's received list shows the applicant by profile name, and tapping the row opens
     * InfomationIActivity with that name.
     */
    @Test
    public void receivedResumesOpenTheSendersProfile() throws Exception {
        String pub = Phone.account();
        deliver(applicant("王芳"), project(pub, "收简历"));
        Device d = Phone.loggedIn(pub).go("tap view_menu_c_btn").go("tap activity_mine_received").go("wait 2").go("tap 王芳").go("wait 2");
        assertEquals(InfomationIActivity.class, d.top().getClass());
        assertEquals("王芳", ((TextView) d.top().findViewById(R.id.activity_informationi_realName)).getText().toString());
    }

    /**
     * ReceivedActivity is built directly and recreated at once. After the wait, the recreated
     * screen's list must still hold the applicant at position 0 of this headerless ListView.
     */
    @Test
    public void receivedResumesStayShownWhenTheScreenIsRecreated() throws Exception {
        String pub = Phone.account();
        deliver(applicant("王芳"), project(pub, "转屏"));
        Device d = Phone.loggedIn(pub);
        ActivityController<ReceivedActivity> c = Robolectric.buildActivity(ReceivedActivity.class).setup();
        c.recreate();
        d.go("wait 2");
        assertEquals("王芳", ((Partner) ((ListView) c.get().findViewById(R.id.view_list)).getItemAtPosition(0)).getName());
        c.pause().stop().destroy();
    }

    /**
     * A project and then a person are collected through their action bars. From the collection
     * screen each entry is opened and the id passed in the intent is checked, and the person is
     * then removed through the long-press menu; the project must stay collected.
     */
    @Test
    public void collectAProjectAndAPartnerListAndRemove() throws Exception {
        String pub = applicant("赵合"), me = Phone.account();
        String id = project(pub, "收藏项目")[0], uid = Phone.postAs(pub, "index!getMyData.action").replaceAll(".*\"userId\":\"(\\w+)\".*", "$1");
        Device d = Phone.loggedIn(me).go("start ItemDActivity id=" + id).go("wait 2").go("tap view_actionbar_collect").go("wait 1");
        assertEquals("已成功添加进你的收藏夹", ShadowToast.getTextOfLatestToast());
        d.go("start PersonActivity userId=" + uid).go("wait 2").go("tap view_actionbar_collect").go("wait 1").go("back").go("back");
        d.go("tap view_menu_c_btn").go("tap activity_mine_collection").go("wait 2");
        d.go("tap 收藏项目").go("wait 1");
        assertEquals(id, d.top().getIntent().getStringExtra("id"));
        d.go("back").go("tap activity_collection_b_btn").go("wait 2").go("tap 赵合").go("wait 2");
        assertEquals(uid, d.top().getIntent().getStringExtra("userId"));
        d.go("back").go("longtap 赵合").go("tap 删除").go("wait 1");
        assertFalse(Phone.postAs(me, "collection!getCollectPartner.action").contains("赵合"));
        assertTrue(Phone.postAs(me, "collection!getCollectProject.action").contains("收藏项目"));
    }

    /**
     * Two collected projects: one with no positions and one whose position carries equity. Holding
     * the equity row must open only the menu, so CollectionActivity stays on top, and after that
     * row is deleted the position-less project must show an empty equity field, not a value left
     * over from the deleted row.
     */
    @Test
    public void collectedProjectLongPressOpensOnlyTheMenuAndTheNextRowShowsNoStaleEquity() throws Exception {
        String pub = Phone.account(), me = Phone.account();
        String bare = Phone.postAs(pub, "project!saveProject.action", "projectName", "无职位").replaceAll(".*\"id\":\"(\\w+)\".*", "$1");
        String[] p = project(pub, "有股权");
        // Posting again with the position's own id gives it equity 期权 and 1%-5%, which the row
        // shows as value then type: "1%-5% 期权".
        Phone.postAs(pub, "position!savePosition.action", "projectId", p[0], "id", p[1], "equityType", "期权", "equityValue", "1%-5%");
        Phone.postAs(me, "collection!add.action", "type", "project", "objectId", bare);
        Phone.postAs(me, "collection!add.action", "type", "project", "objectId", p[0]);
        Device d = Phone.loggedIn(me).go("tap view_menu_c_btn").go("tap activity_mine_collection").go("wait 4");
        assertEquals("1%-5% 期权", field(row(d, "有股权"), R.id.adapter_item_equity));
        hold(d, "有股权");
        assertEquals(CollectionActivity.class, d.top().getClass());
        d.go("tap 删除").go("wait 1");
        assertEquals("", field(row(d, "无职位"), R.id.adapter_item_equity));
    }

    /**
     * Same pattern for partners, using the expected-city line: 甲合 has 北京 and 乙合 has none, so after
     * 甲合 is deleted, 乙合's row must show an empty city.
     */
    @Test
    public void collectedPartnerLongPressOpensOnlyTheMenuAndTheNextRowShowsNoStaleCity() throws Exception {
        String me = Phone.account(), plain = applicant("乙合"), city = Phone.account();
        Phone.postAs(city, "partner!saveMyData.action", "name", "甲合", "expectCity", "北京");
        Phone.postAs(me, "collection!add.action", "type", "partner", "objectId", uid(plain));
        Phone.postAs(me, "collection!add.action", "type", "partner", "objectId", uid(city));
        Device d = Phone.loggedIn(me).go("tap view_menu_c_btn").go("tap activity_mine_collection").go("wait 2").go("tap activity_collection_b_btn").go("wait 2");
        assertEquals("期望工作城市：北京", field(row(d, "甲合"), R.id.adapter_received_expectCity));
        hold(d, "甲合");
        assertEquals(CollectionActivity.class, d.top().getClass());
        d.go("tap 删除").go("wait 1");
        assertEquals("", field(row(d, "乙合"), R.id.adapter_received_expectCity));
    }

    /**
     * The received list starts empty, so its empty view offers a refresh; with the network off,
     * that retry must turn into the load-failed view. The network is switched back on before the
     * collection screen opens, so its first load works, and then both of its tabs must fail the
     * same way when retried offline.
     */
    @Test
    public void retryWhileOfflineOnReceivedAndCollectionsEndsInTheErrorView() throws Exception {
        Device d = Phone.loggedIn(Phone.account()).go("tap view_menu_c_btn").go("tap activity_mine_received").go("wait 2");
        network(false);
        d.go("tap 暂无内容，点击刷新").go("wait 2");
        assertNotNull(seen(d, "加载失败，点击重试"));
        network(true);
        d.go("back").go("tap activity_mine_collection").go("wait 2");
        network(false);
        d.go("tap 暂无内容，点击刷新").go("wait 2");
        assertNotNull(seen(d, "加载失败，点击重试"));
        d.go("tap activity_collection_b_btn").go("wait 1").go("tap 暂无内容，点击刷新").go("wait 2");
        assertNotNull(seen(d, "加载失败，点击重试"));
    }

    /**
     * Eleven comments fill a first page of 10 plus one more, and newest-first order puts 评论1 at
     * position 11 after loading more. A newly published comment must appear at position 1, and
     * back on the project detail the inline comment list shows it first, at position 0.
     */
    @Test
    public void commentsListPageAndPublish() throws Exception {
        String id = project(Phone.account(), "评论项目")[0], me = Phone.account();
        for (int i = 1; i <= 11; i++) Phone.postAs(me, "comment!publishComment.action", "eventId", id, "content", "评论" + i);
        Device d = Phone.loggedIn(me).go("start ItemDActivity id=" + id).go("wait 2").go("tap view_actionbar_comment").go("swipe view_pulltorefresh down").go("wait 2");
        ListView l = list(d, R.id.view_pulltorefresh);
        assertEquals(10, rows(l));
        more(d, l);
        assertEquals("评论1", ((Comment) l.getItemAtPosition(11)).getContent());
        d.go("type view_comment_bar_content 新评论").go("tap view_comment_bar_sent").go("wait 2");
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新评论", ((Comment) l.getItemAtPosition(1)).getContent());
        d.go("back").go("swipe activity_itemd_scroll down").go("wait 2");
        assertEquals("新评论", ((Comment) ((ListView) d.top().findViewById(R.id.view_listinside)).getItemAtPosition(0)).getContent());
    }

    /**
     * Shares are checked through the request kept in WXAPIFactory.lastReq. A session share of the
     * project carries its name as title and a link containing its id, and a timeline share of the
     * applicant carries the person's name; each leaves its own screen on top. SharesActivity
     * opened with nothing to share must report failure.
     */
    @Test
    public void shareAProjectAndAProfileToWeChat() throws Exception {
        String pub = Phone.account();
        String[] p = project(pub, "分享项目");
        deliver(applicant("孙分"), p);
        Device d = Phone.loggedIn(pub).go("start ItemDActivity id=" + p[0]).go("wait 2").go("tap view_actionbar_share").go("tap activity_shares_session");
        assertEquals("已分享至微信", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Req r = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("分享项目", r.message.title);
        assertTrue(((WXWebpageObject) r.message.mediaObject).webpageUrl.contains(p[0]));
        assertEquals(ItemDActivity.class, d.top().getClass());
        d.go("back").go("tap view_menu_c_btn").go("tap activity_mine_received").go("wait 2").go("tap 孙分").go("wait 2")
                .go("tap activity_informationi_share").go("tap activity_shares_timeline");
        assertEquals("孙分", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);
        assertEquals(InfomationIActivity.class, d.top().getClass());
        d.go("start SharesActivity").go("tap activity_shares_session");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivering without a complete profile brings up a dialog whose yes leads to
     * InfomationActivity and creates no delivery. A second collect gets the already-collected
     * toast, an empty comment is refused with nothing stored, and a project with no positions
     * refuses delivery.
     */
    @Test
    public void incompleteResumeNoPositionsRepeatCollectAndEmptyComment() throws Exception {
        String pub = Phone.account(), me = Phone.account();
        String id = project(pub, "不完整")[0], bare = Phone.postAs(pub, "project!saveProject.action", "projectName", "无职位").replaceAll(".*\"id\":\"(\\w+)\".*", "$1");
        Device d = Phone.loggedIn(me).go("start ItemDActivity id=" + id).go("wait 2").go("tap activity_itemd_send").go("tap 技术").go("wait 2")
                .go("tap dialog_delivery_yes").go("wait 1");
        assertEquals(InfomationActivity.class, d.top().getClass());
        assertFalse(Phone.postAs(me, "resumeDelivery!getMyDelivery.action").contains("不完整"));
        d.go("back").go("back").go("tap view_actionbar_collect").go("wait 1").go("tap view_actionbar_collect").go("wait 1");
        assertEquals("已经在你的收藏夹里了", ShadowToast.getTextOfLatestToast());
        d.go("tap view_actionbar_comment").go("tap view_comment_bar_sent").go("wait 1");
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(Phone.postAs(me, "comment!getComment.action", "eventId", id).contains("content"));
        d.go("back").go("start ItemDActivity id=" + bare).go("wait 2").go("tap activity_itemd_send");
        assertEquals("该项目没有发布招聘职位!", ShadowToast.getTextOfLatestToast());
    }
}
