/*
 * Exercises the project list, its filters, publishing, the detail screen, editing, the
 * own-projects list and search, checking both screens and backend JSON. Helpers create data on the
 * backend through Phone (project and position return the id field of the reply), read it back
 * (saved) and read what a screen shows (names, text, row). Tests seed the backend, boot a
 * logged-in Device, drive it with step strings, then compare screen state with the stored data.
 * searchScreens must run before a test starts any search screen, since it registers those
 * activities with the package manager.
 */
package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.zenvaro.jaldenex.EngagementTest.hold;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.activity.ItemDActivity;
import cn.zenvaro.jaldenex.activity.ItemMActivity;
import cn.zenvaro.jaldenex.activity.ItemPActivity;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.PartnersDActivity;
import cn.zenvaro.jaldenex.activity.PositionActivity;
import cn.zenvaro.jaldenex.activity.PositionPActivity;
import cn.zenvaro.jaldenex.activity.SearchActivity;
import cn.zenvaro.jaldenex.activity.SearchItemActivity;
import cn.zenvaro.jaldenex.activity.SearchPartnerActivity;
import cn.zenvaro.jaldenex.entity.Item;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kennyc.view.MultiStateView;
import device.Device;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * Fixes the simulated screen at 360 by 640 dp so list page sizes and swipes behave the same in
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProjectTest {
    @After
    public void end() {
        // Ends every device after each test, pass or fail, so none carries into the next test.
        Device.endAll();
    }

    static File pic() throws Exception {
        File f = File.createTempFile("pic", ".png");
        // A new 40 by 30 RGB image has all pixels zero, so the file is a small black PNG, enough
        // for pick and upload steps.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Reads the id field of a save reply as a string; a reply without it throws JSONException.
     */
    static String id(String reply) throws Exception { return new JSONObject(reply).getString("id"); }

    static String project(String email, String name, String... kv) throws Exception {
        // The four base pairs fill required project fields with short placeholders; kv is appended
        // after them, so extra pairs such as city or field add keys, and a repeated key is sent
        // twice.
        List<String> a = new ArrayList<>(List.of("projectName", name, "summary", "s", "projectIntroduce", "i", "teamIntroduce", "t"));
        a.addAll(List.of(kv));
        return id(Phone.postAs(email, "project!saveProject.action", a.toArray(new String[0])));
    }

    static String position(String email, String projectId, String classify, String name) throws Exception {
        // Requirement and salary get fixed values so every position carries the fields the list
        // and detail need.
        return id(Phone.postAs(email, "position!savePosition.action", "projectId", projectId, "positionClassify", classify, "positionName", name,
                "positionRequire", "r", "salary", "5000"));
    }

    /** The stand-in's project found by name, as the app would read it. */
    static JSONObject saved(String name) throws Exception {
        // Takes the first match of a keyword search, so callers pass names made unique with
        // System.nanoTime.
        return new JSONObject(Phone.post("project!getProjectsList.action", "keyWord", name)).getJSONArray("list").getJSONObject(0);
    }

    static List<String> names(Device d) {
        // The list's adapter is wrapped in a HeaderViewListAdapter; unwrapping counts only project
        // items, not header or footer rows.
        ListAdapter a = ((HeaderViewListAdapter) ((ListView) d.top().findViewById(R.id.view_xlist)).getAdapter()).getWrappedAdapter();
        List<String> l = new ArrayList<>();
        // Every item of the wrapped adapter is cast to Item; names come out in list order.
        for (int i = 0; i < a.getCount(); i++) l.add(((Item) a.getItem(i)).getProjectName());
        return l;
    }

    static String text(Device d, int id) { return ((TextView) d.top().findViewById(id)).getText().toString(); }

    /** The list row under v that shows text. */
    static View row(View v, String text) {
        // An exact text match on a TextView, then its parents are climbed until the next parent is
        // an AdapterView, which makes v the row itself; a match must sit inside an AdapterView.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            return v;
        }
        // Depth-first search over children; the instanceof check in the condition lets non-group
        // views fall through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** The search screens are not in the manifest; they are made known to the phone as it would read them there. */
    static void searchScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // These four screens are started by tests; each gets an ActivityInfo with the app's
        // package and its class name so the package manager resolves it.
        for (Class<?> c : List.of(SearchActivity.class, SearchPartnerActivity.class, SearchItemActivity.class, PartnersDActivity.class)) {
            ActivityInfo ai = new ActivityInfo();
            ai.packageName = app.getPackageName();
            ai.name = c.getName();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        }
    }

    @Test
    public void listPullsDownToRefreshAndUpForTheNextPage() throws Exception {
        String a = Phone.account(), t = "L" + System.nanoTime() + "-";
        // Eleven projects are one more than the first page of ten.
        for (int i = 0; i < 11; i++) project(a, t + i);
        Device d = Phone.loggedIn(a);
        assertEquals(10, names(d).size());
        // Newest first: t+10 is on top and t+0 falls off the first page.
        assertEquals(t + 10, names(d).get(0));
        project(a, t + 11);
        // After one more project, pulling down reloads the first page with t+11 on top and t+0
        // still off it.
        d.go("swipe view_xlist down").go("wait 1");
        assertEquals(t + 11, names(d).get(0));
        assertFalse(names(d).contains(t + 0));
        // Three swipes up reach the end of the list and load the next page, which holds t+0.
        d.go("swipe view_xlist up").go("swipe view_xlist up").go("swipe view_xlist up").go("wait 1");
        assertTrue(names(d).contains(t + 0));
    }

    @Test
    public void listFiltersByCityFieldStageAndPositionType() throws Exception {
        String a = Phone.account(), x = "Fx" + System.nanoTime(), y = "Fy" + System.nanoTime();
        // x is in 成都 with field 游戏, schedule 3 and a 设计 position; y differs on each of these.
        position(a, project(a, x, "city", "成都", "field", "游戏", "schedule", "3"), "设计", "美术");
        position(a, project(a, y, "city", "杭州", "field", "电子商务", "schedule", "5"), "运营", "社群");
        Device d = Phone.loggedIn(a);
        // Each row gives the filter key, the choice tapped, the project that must show and the one
        // that must not; the Pre-A choice must match x's schedule 3 and not y's 5.
        String[][] filters = {{"city", "成都", x, y}, {"field", "电子商务", y, x}, {"schedule", "Pre-A", x, y}, {"positionClassify", "运营", y, x}};
        for (String[] f : filters) {
            d.go("tap fragment_item_" + f[0] + "_btn").go("tap " + f[1]).go("wait 1");
            assertTrue(f[1], names(d).contains(f[2]));
            assertFalse(f[1], names(d).contains(f[3]));
            // Resetting to 全部 after each filter keeps the filters from stacking.
            d.go("tap fragment_item_" + f[0] + "_btn").go("tap 全部").go("wait 1");
        }
        // With all filters reset both projects show again.
        assertTrue(names(d).containsAll(List.of(x, y)));
    }

    @Test
    public void publishKeepsADraftThenSendsProjectPictureAndPositionAndOpensTheDetail() throws Exception {
        String n = "P" + System.nanoTime();
        // The name is typed, the screen left with back and reopened, so the draft must keep it.
        Device d = Phone.loggedIn(Phone.account()).go("tap view_actionbar_item")
                .go("tap 项目名称").go("type activity_edit_edit " + n).go("tap view_actionbar_submit").go("back").go("tap view_actionbar_item");
        assertEquals(n, text(d, R.id.activity_itemp_projectName));
        String[] fields = {"一句话介绍", "阳台种菜", "项目简介", "阳台种菜的应用", "团队介绍", "三名园艺爱好者"};
        for (int i = 0; i < fields.length; i += 2) d.go("tap " + fields[i]).go("type activity_edit_edit " + fields[i + 1]).go("tap view_actionbar_submit");
        d.go("tap 领域").go("tap 消费").go("tap 城市").go("tap 深圳").go("tap 阶段").go("tap 天使轮").go("tap 项目图片").go("pick " + pic());
        d.go("tap activity_itemp_positions_plus").go("tap 职位类别").go("tap 技术").go("tap 工作经验").go("tap 1-3年");
        String[] position = {"职位名称", "安卓工程师", "工作性质", "全职", "职位要求", "三年经验", "薪资", "8000"};
        for (int i = 0; i < position.length; i += 2) d.go("tap " + position[i]).go("type activity_edit_edit " + position[i + 1]).go("tap view_actionbar_submit");
        d.go("tap activity_positionp_equity_btn").go("tap activity_equity_equityType_btn").go("tap 期权").go("tap view_actionbar_submit");
        // Two taps of view_actionbar_btn end the position and project steps; the wait gives time
        // for the upload and save before the detail screen opens.
        d.go("tap view_actionbar_btn").go("tap view_actionbar_btn").go("wait 4");
        assertEquals(ItemDActivity.class, d.top().getClass());
        assertEquals(n, text(d, R.id.activity_itemd_projectName));
        JSONObject p = saved(n), q = p.getJSONArray("positionList").getJSONObject(0);
        // 天使轮 is expected to be stored as schedule 2.
        assertEquals("深圳 消费 2 三名园艺爱好者", p.getString("city") + " " + p.getString("field") + " " + p.getString("schedule") + " " + p.getString("teamIntroduce"));
        assertTrue(p.getString("pic").startsWith("/upload/"));
        // No equity value was picked in the steps, so 0.1%-1% is what arrives when only 期权 is
        // chosen.
        assertEquals("安卓工程师 全职 三年经验 8000 1-3年 期权 0.1%-1%", q.getString("positionName") + " " + q.getString("jobNature") + " " + q.getString("positionRequire")
                + " " + q.getString("salary") + " " + q.getString("workExperience") + " " + q.getString("equityType") + " " + q.getString("equityValue"));
        d.go("back").go("tap view_actionbar_item");
        // After publishing, a new project screen must start with an empty name.
        assertEquals("", text(d, R.id.activity_itemp_projectName));
    }

    @Test
    public void detailShowsPictureFullScreenPositionsPublisherResumesAndComments() throws Exception {
        String a = Phone.account(), b = Phone.account(), n = "D" + System.nanoTime();
        // a gets an avatar so the publisher block on the detail screen has a drawable to check.
        Phone.uploadAs(a, "user!saveChatHead.action", "pic", pic(), "type", "chatHead");
        String id = project(a, n);
        Phone.uploadAs(a, "project!savePic.action", "pic", pic(), "id", id, "type", "pic");
        String q = position(a, id, "技术", "安卓工程师");
        position(a, id, "运营", "社群运营");
        Phone.postAs(b, "partner!saveMyData.action", "name", "李四");
        // b delivers to q and comments, giving one resume and one comment before the detail opens.
        Phone.postAs(b, "resumeDelivery!delivery.action", "projectId", id, "positionId", q);
        Phone.postAs(b, "comment!publishComment.action", "eventId", id, "content", "看好");
        // A third account opens the project, so the detail is seen by neither owner nor applicant.
        Device d = Phone.loggedIn(Phone.account()).go("tap " + n).go("wait 3");
        assertEquals(ItemDActivity.class, d.top().getClass());
        d.go("tap activity_itemd_pic");
        assertEquals(ShowImageActivity.class, d.top().getClass());
        d.go("back").go("swipe activity_itemd_scroll up").go("swipe activity_itemd_scroll up");
        assertEquals(a, text(d, R.id.activity_itemd_partner_userName));
        assertNotNull(((ImageView) d.top().findViewById(R.id.activity_itemd_partner_chatHead)).getDrawable());
        assertEquals(1, ((AdapterView<?>) d.top().findViewById(R.id.activity_itemd_resume_grid)).getCount());
        // The position shown first is 社群运营; tapping the 技术合伙人 tab switches to the 技术 one.
        assertEquals("职位：社群运营", text(d, R.id.activity_itemd_postion_positionName));
        d.go("tap 技术合伙人");
        assertEquals("职位：安卓工程师", text(d, R.id.activity_itemd_postion_positionName));
        AdapterView<?> comments = (AdapterView<?>) d.top().findViewById(R.id.view_listinside);
        assertEquals(1, comments.getCount());
        d.go("type view_comment_bar_content 想加入").go("tap view_comment_bar_sent").go("wait 1");
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The comment count rises from 1 to 2 in the same adapter view read before sending.
        assertEquals(2, comments.getCount());
        // The backend lists the newest comment first.
        assertEquals("想加入", new JSONObject(Phone.post("comment!getComment.action", "eventId", id)).getJSONArray("list").getJSONObject(0).getString("content"));
    }

    @Test
    public void editOwnProjectAndAddEditDeleteItsPositions() throws Exception {
        String a = Phone.account(), n = "E" + System.nanoTime();
        String id = project(a, n, "city", "广州");
        Phone.uploadAs(a, "project!savePic.action", "pic", pic(), "id", id, "type", "pic");
        position(a, id, "技术", "安卓工程师");
        // From the own-projects list the project opens in the edit screen, filled from the saved
        // fields.
        Device d = Phone.loggedIn(a).go("tap view_menu_c_btn").go("tap activity_mine_item").go("wait 2").go("tap " + n).go("wait 2");
        assertEquals("广州", text(d, R.id.activity_itemp_city));
        // The positions field shows the classify of the existing position, 技术.
        assertEquals("技术", text(d, R.id.activity_itemp_positions));
        d.go("tap activity_itemp_pic");
        assertEquals(ShowImageActivity.class, d.top().getClass());
        d.go("back");
        d.go("tap 一句话介绍").go("type activity_edit_edit 新的一句话").go("tap view_actionbar_submit").go("tap 招聘职位").go("wait 1");
        assertEquals(PositionActivity.class, d.top().getClass());
        // A new position of type 设计 is added from the position list.
        d.go("tap view_actionbar_btn").go("tap 职位类别").go("tap 设计");
        String[] position = {"职位名称", "视觉设计师", "职位要求", "作品集", "薪资", "6000"};
        for (int i = 0; i < position.length; i += 2) d.go("tap " + position[i]).go("type activity_edit_edit " + position[i + 1]).go("tap view_actionbar_submit");
        d.go("tap view_actionbar_btn").go("wait 1");
        // Salary of the existing position is edited to 9000.
        d.go("tap 安卓工程师").go("tap 薪资").go("type activity_edit_edit 9000").go("tap view_actionbar_submit").go("tap view_actionbar_btn").go("wait 1");
        // The 设计 position is deleted after the confirmation step.
        d.go("longtap 视觉设计师").go("tap 删除").go("tap 确定").go("wait 1");
        JSONArray l = saved(n).getJSONArray("positionList");
        assertEquals(1, l.length());
        // Left on the backend: only the original position with the edited salary.
        assertEquals("安卓工程师 9000", l.getJSONObject(0).getString("positionName") + " " + l.getJSONObject(0).getString("salary"));
        // The summary is checked only after the project screen's own save and the return to the
        // detail.
        d.go("back").go("tap view_actionbar_btn").go("wait 4");
        assertEquals(ItemDActivity.class, d.top().getClass());
        assertEquals("新的一句话", saved(n).getString("summary"));
    }

    @Test
    public void positionsOfAProjectGoneFromTheServerShowTheLoadError() throws Exception {
        String a = Phone.account(), id = project(a, "G" + System.nanoTime());
        // Deleting first makes the position request refer to a project the backend no longer has.
        Phone.postAs(a, "project!deleteProject.action", "id", id);
        Device d = Phone.loggedIn(a).go("start PositionActivity projectId=" + id).go("wait 2");
        View error = ((MultiStateView) d.top().findViewById(R.id.view_mutil)).getView(MultiStateView.ViewState.ERROR);
        // The error view of the multi-state view must be the one showing.
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void myProjectsListsThemAndDeletesAfterTheConfirmation() throws Exception {
        String a = Phone.account(), x = "Mx" + System.nanoTime(), y = "My" + System.nanoTime();
        project(a, x);
        project(a, y);
        Device d = Phone.loggedIn(a).go("tap view_menu_c_btn").go("tap activity_mine_item").go("wait 2");
        // The same adapter object is read before and after the delete, so the count must change in
        // place.
        ListAdapter list = ((PullToRefreshListView) d.top().findViewById(R.id.view_pulltorefresh)).getRefreshableView().getAdapter();
        assertEquals(2, ((HeaderViewListAdapter) list).getWrappedAdapter().getCount());
        d.go("longtap " + x).go("tap 删除").go("tap 确定").go("wait 1");
        assertEquals("成功删除！", ShadowToast.getTextOfLatestToast());
        // One row is left after 成功删除！, matching the backend below.
        assertEquals(1, ((HeaderViewListAdapter) list).getWrappedAdapter().getCount());
        JSONArray mine = new JSONObject(Phone.postAs(a, "project!getMyProject.action")).getJSONArray("list");
        assertEquals(1, mine.length());
        assertEquals(y, mine.getJSONObject(0).getString("projectName"));
    }

    @Test
    public void publishRefusesAnEmptyNameAndAPositionWithoutType() throws Exception {
        String a = Phone.account();
        // Saving with nothing typed must be refused on the project screen.
        Device d = Phone.loggedIn(a).go("tap view_actionbar_item").go("tap view_actionbar_btn").go("wait 1");
        assertEquals("项目名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(ItemPActivity.class, d.top().getClass());
        // total of 0 shows no project was sent.
        assertEquals(0, new JSONObject(Phone.postAs(a, "project!getMyProject.action")).getInt("total"));
        // A position with a name but no type must be refused on the position screen.
        d.go("tap activity_itemp_positions_plus").go("tap 职位名称").go("type activity_edit_edit 安卓工程师").go("tap view_actionbar_submit").go("tap view_actionbar_btn");
        assertEquals("合伙人类型还没填写！", ShadowToast.getTextOfLatestToast());
        assertEquals(PositionPActivity.class, d.top().getClass());
        d.go("back");
        // After going back, the project's position list is still empty.
        assertEquals(0, ((AdapterView<?>) d.top().findViewById(R.id.view_listinside)).getCount());
    }

    @Test
    public void myProjectsPullUpForTheSecondPage() throws Exception {
        String a = Phone.account(), t = "N" + System.nanoTime() + "-";
        for (int i = 0; i < 11; i++) project(a, t + i);
        Device d = Phone.loggedIn(a).go("tap view_menu_c_btn").go("tap activity_mine_item").go("wait 2");
        ListView l = ((PullToRefreshListView) d.top().findViewById(R.id.view_pulltorefresh)).getRefreshableView();
        // Swipes up at most nine times while the list can still scroll down, stopping early at the
        // bottom.
        for (int i = 0; i < 9 && l.canScrollVertically(1); i++) d.go("swipe view_pulltorefresh up");
        // One more swipe at the bottom loads the second page: ten plus one makes eleven.
        d.go("swipe view_pulltorefresh up").go("wait 1");
        assertEquals(11, ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void listShowsTheEquityOfTheHigherRanges() throws Exception {
        String a = Phone.account(), n = "Q" + System.nanoTime();
        // The position is posted with only type and an equity range, 25%-30%.
        Phone.postAs(a, "position!savePosition.action", "projectId", project(a, n), "positionClassify", "技术", "equityType", "期权", "equityValue", "25%-30%");
        Device d = Phone.loggedIn(a);
        // The row is found by the unique project name, then its equity text is read.
        TextView equity = (TextView) row(d.top().findViewById(R.id.view_xlist), n).findViewById(R.id.adapter_item_equity);
        // The list shows the range followed by the type.
        assertEquals("25%-30% 期权", equity.getText().toString());
    }

    @Test
    public void selectClosesOnAMalformedOrUnknownChoice() throws Exception {
        Device d = Phone.loggedIn(Phone.account());
        // One string is not JSON and one is JSON without the expected key; for each the select
        // screen must close at once, leaving MainActivity on top.
        for (String json : List.of("oops", "{\"nothing\":1}")) {
            d.go("start SelectActivity json=" + json);
            assertEquals(json, MainActivity.class, d.top().getClass());
        }
    }

    @Test
    public void longPressOnOwnProjectOrPositionOpensOnlyItsMenu() throws Exception {
        String a = Phone.account(), n = "G" + System.nanoTime();
        position(a, project(a, n), "技术", "安卓工程师");
        Device d = Phone.loggedIn(a).go("tap view_menu_c_btn").go("tap activity_mine_item").go("wait 2");
        // After the long press the own-projects screen stays on top, so only the menu opened.
        hold(d, n);
        assertEquals(ItemMActivity.class, d.top().getClass());
        // 编辑 from that menu opens the project, then its position list.
        d.go("tap 编辑").go("wait 2").go("tap 招聘职位").go("wait 1");
        hold(d, "安卓工程师");
        assertEquals(PositionActivity.class, d.top().getClass());
    }

    @Test
    public void searchShowsPartnersAndProjectsAndOpensTheTappedOne() throws Exception {
        // k prefixes both the partner's name and the project name so one search finds both.
        String k = "S" + System.nanoTime(), b = Phone.account();
        Phone.postAs(b, "partner!saveMyData.action", "name", k + "李四", "school", "浙大");
        project(Phone.account(), k + "项目");
        searchScreens();
        // The keyword is typed into the search bar and confirmed; the first partner row must be
        // this test's partner.
        Device d = Phone.loggedIn(Phone.account()).go("start SearchActivity").go("type actionbar3_input " + k).go("tap actionbar3_confirm").go("wait 2");
        assertEquals(k + "李四", text(d, R.id.partner_row_name));
        d.go("tap " + k + "李四").go("wait 2");
        assertEquals(PartnersDActivity.class, d.top().getClass());
        assertEquals(k + "李四", text(d, R.id.activity_partnersd_name));
        assertEquals("浙大", text(d, R.id.activity_partnersd_school));
        // Back returns to the search results, and the project found by the same keyword opens its
        // detail.
        d.go("back").go("tap " + k + "项目").go("wait 3");
        assertEquals(k + "项目", text(d, R.id.activity_itemd_projectName));
    }

    @Test
    public void searchMoreListsPartnersAndProjectsAndPullsUpOffline() throws Exception {
        String k = "M" + System.nanoTime(), b = Phone.account();
        Phone.postAs(b, "partner!saveMyData.action", "name", k + "王五", "school", "复旦");
        project(Phone.account(), k + "项目");
        searchScreens();
        Device d = Phone.loggedIn(Phone.account()).go("start SearchActivity").go("type actionbar3_input " + k).go("tap actionbar3_confirm").go("wait 2")
                .go("tap search_normal_partner_more").go("wait 2");
        assertEquals(SearchPartnerActivity.class, d.top().getClass());
        assertEquals("复旦", text(d, R.id.partner_row_school));
        d.go("tap " + k + "王五").go("wait 2");
        assertEquals(k + "王五", text(d, R.id.activity_partnersd_name));
        // The project more entry opens the full project list, which also finds the project.
        d.go("back").go("back").go("tap search_normal_item_more").go("wait 2").go("tap " + k + "项目").go("wait 3");
        assertEquals(k + "项目", text(d, R.id.activity_itemd_projectName));
        d.go("back");
        // Clearing the active network makes the app see no connection for the next pull-up.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        d.go("swipe search_normal_item_scroll up").go("wait 1");
        // The pull-up without a network must not leave the scroll view stuck refreshing.
        assertFalse(((PullToRefreshScrollView) d.top().findViewById(R.id.search_normal_item_scroll)).isRefreshing());
    }
}
