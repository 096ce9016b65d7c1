/*
 * Robolectric tests of the chat tab and friend requests, using two or three accounts per test. One
 * account acts only through Phone posts while a Device logged in as the other shows the result.
 * chat reads an account's chat id and voip account from a login reply, ask sends a request, accept
 * answers yes to the first message in the list, and befriend does both in order. Texts are sent
 * and read back through the im/send and im/fetch endpoints.
 */
package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lormerel.preferences.ECPreferencesContacts;
import com.lormerel.preferences.Messages;
import com.synelix.example.R;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.lormerel.sp.ECSPCookie;
import com.synelix.example.lormerel.ui.MessageActivity;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.chatting.ChattingActivity;
import com.synelix.example.ui.contact.ContactDetailActivity;
import device.Device;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @After
    public void end() {
        Device.endAll();
    }

    /** The account's chat account (id, voipAccount) from its login reply. */
    static JSONObject chat(String email) throws Exception {
        // Each call logs in again just to read the reply, so the result reflects the server's
        // current chatAccount for that email.
        return new JSONObject(Phone.post("index!login.action", "email", email, "pwd", Phone.PWD)).getJSONObject("chatAccount");
    }

    static void ask(String a, String b) throws Exception {
        // Addresses the request to b's chat id, which means b is logged in through chat before a
        // posts as itself.
        Phone.postAs(a, "message!toMakeFriend.action", "receiverId", chat(b).getString("id"));
    }

    /** b's phone on the chat tab, synced. */
    static Device chatTab(String b) throws Exception {
        return Phone.loggedIn(b).go("tap view_menu_b_btn").go("wait 2");
    }

    /** b accepts its latest request (as from another phone). */
    static void accept(String b) throws Exception {
        // Takes index 0 of b's message list as the request to answer. An empty list makes
        // getJSONObject throw JSONException.
        String id = new JSONObject(Phone.postAs(b, "message!getMyMessagesList.action")).getJSONArray("list").getJSONObject(0).getString("id");
        Phone.postAs(b, "contacts!responseMakeFriend.action", "will", "yes", "messageId", id);
    }

    static void befriend(String a, String b) throws Exception {
        ask(a, b);
        accept(b);
    }

    /**
     * After befriending, a's chat tab lists b, and b's row opens the contact detail. Under system
     * notices, b's acceptance is listed and opens MessageActivity.
     */
    @Test
    public void chatTabListsContactsAndOpensNotices() throws Exception {
        String a = Phone.account(), b = Phone.account();
        befriend(a, b);
        Device d = chatTab(a).go("tap " + b);
        assertEquals(ContactDetailActivity.class, d.top().getClass());
        d.go("back").go("tap 系统通知").go("tap " + b + " 同意了你的好友请求");
        assertEquals(MessageActivity.class, d.top().getClass());
    }

    /**
     * b accepts through the 新朋友 screen and must get the success toast. The request then shows as
     * accepted, a's row opens a contact detail, and the server's contact list for a holds b's voip
     * account.
     */
    @Test
    public void acceptedFriendRequestMakesContactsOnBothSides() throws Exception {
        String a = Phone.account(), b = Phone.account();
        ask(a, b);
        Device d = chatTab(b).go("tap 新朋友").go("tap " + a).go("tap 同意").go("wait 1");
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        d.go("back").go("tap 新朋友").go("tap 已同意").go("back").go("wait 2").go("tap " + a);
        assertEquals(ContactDetailActivity.class, d.top().getClass());
        assertTrue(Phone.postAs(a, "contacts!getContactssList.action").contains(chat(b).getString("voipAccount")));
    }

    /**
     * b's text must reach a's voip inbox on the server. A text sent from a's voip account then
     * appears on b's chat tab as "a: 在吗", and the chat it opens is addressed to a's voip account.
     */
    @Test
    public void textsGoBothWaysAndAnArrivalOpensItsChat() throws Exception {
        String a = Phone.account(), b = Phone.account(), voipA = chat(a).getString("voipAccount");
        befriend(a, b);
        Device d = chatTab(b).go("tap " + a).go("tap entrance_chat").go("type ytx_chatting_text 你好").go("tap 发送").go("wait 1");
        assertTrue(Phone.post("im/fetch", "to", voipA).contains("你好"));
        d.go("back").go("back");
        Phone.post("im/send", "from", voipA, "to", chat(b).getString("voipAccount"), "text", "在吗");
        d.go("wait 3").go("tap " + a + ": 在吗");
        assertEquals(voipA, d.top().getIntent().getStringExtra("recipients"));
    }

    /**
     * b refuses a, and answering the same request again gives the already-handled toast. c's
     * request is then accepted from the server side while b's screen still lists it, so agreeing
     * on that stale row must fail. a, who was refused, has no contacts.
     */
    @Test
    public void rejectedOrAlreadyAnsweredRequestMakesNoContact() throws Exception {
        String a = Phone.account(), b = Phone.account(), c = Phone.account();
        ask(a, b);
        Device d = chatTab(b).go("tap 新朋友").go("tap " + a).go("tap 拒绝").go("wait 1").go("back").go("tap 新朋友").go("tap 不同意");
        assertEquals("已处理", ShadowToast.getTextOfLatestToast());
        ask(c, b);
        d.go("back").go("wait 2").go("tap 新朋友");
        accept(b);
        d.go("tap " + c).go("tap 同意").go("wait 1");
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.postAs(a, "contacts!getContactssList.action").contains("\"total\":0"));
    }

    @Test
    public void textFromANonContactOpensAChatWithItsVoipAccount() throws Exception {
        // The sender is never befriended, so no contact name is known and its text is listed under
        // its raw voip account.
        String b = Phone.account(), voip = chat(Phone.account()).getString("voipAccount");
        Device d = chatTab(b);
        Phone.post("im/send", "from", voip, "to", chat(b).getString("voipAccount"), "text", "hi");
        d.go("wait 3").go("tap " + voip + ": hi");
        assertEquals(ChattingActivity.class, d.top().getClass());
        assertEquals(voip, d.top().getIntent().getStringExtra("recipients"));
    }

    /**
     * The expired cookie is set after the first sync, so only later syncs fail. b's row must still
     * open the detail, and b must survive in both ECSPContacts and the contact table after another
     * sync run through doTask.
     */
    @Test
    public void failedContactsSyncKeepsTheStoredContacts() throws Exception {
        String a = Phone.account(), b = Phone.account(), voipB = chat(b).getString("voipAccount");
        befriend(a, b);
        Device d = chatTab(a);
        ECSPCookie.set("expired");
        d.go("tap " + b).go("back").go("wait 2").go("tap " + b);
        assertEquals(ContactDetailActivity.class, d.top().getClass());
        ECPreferencesContacts.doTask();
        assertTrue(ECSPContacts.get().contains(voipB));
        assertTrue(ContactSqlManager.getContacts().stream().anyMatch(c -> c.getContactid().equals(voipB)));
    }

    /**
     * The pending request's state label must read 同意 in the ytx_msg_blue colour. The second half
     * feeds a single unread system message to the MessagesAdapter in com.lormerel.ui and expects
     * the same blue from the view it builds with no parent.
     */
    @Test
    public void messageStatesShowInTheirColours() throws Exception {
        String a = Phone.account(), b = Phone.account();
        ask(a, b);
        Device d = chatTab(b).go("tap 新朋友");
        int blue = d.top().getResources().getColor(R.color.ytx_msg_blue);
        TextView state = (TextView) d.top().findViewById(R.id.ytx_msg_item_state);
        assertEquals("同意", state.getText().toString());
        assertEquals(blue, state.getCurrentTextColor());
        Messages m = new Messages();
        m.setMessageType("system");
        m.setState("unread");
        m.setSenderName("聚光塔团队");
        com.lormerel.ui.MessagesAdapter old = new com.lormerel.ui.MessagesAdapter(d.top());
        old.setData(new ArrayList<Messages>(Arrays.asList(m)));
        assertEquals(blue, ((TextView) old.getView(0, null, null).findViewById(R.id.ytx_msg_item_state)).getCurrentTextColor());
    }
}
