/*
 * Holds one shared business posting as plain string fields and builds it from a JSON object. The
 * static conver reads each key with optString and derives a JSON-text link from the raw page link.
 * It then prepends a fixed server prefix to the picture, page, JSON-text and avatar paths wherever
 * StringUtil.isNull returns false, and hands everything to the full constructor. Apart from
 * conver, the class only stores and returns values, so dates, states and amounts stay as the
 * strings the JSON supplied.
 */
package cn.zenvaro.jaldenex.entity;

import com.synelix.example.lormerel.utils.StringUtil;

import org.json.JSONObject;

/**
 * Extends BaseEntity. Every field is a String, including time, reward and state values, so any
 * number or date parsing falls to the caller.
 */
public class BusinessSharing extends BaseEntity {
    private String id;
    private String userId;
    private String title;
    private String field;
    private String timeRequire;
    private String reward;
    private String detailRequire;
    private String remark;
    private String addTime;
    private String pic;
    private String state;
    private String approvalState;
    private String url;
    /**
     * Companion link to url that conver derives from the unprefixed url. setUrl does not touch it,
     * so the two match only when set together or built by conver.
     */
    private String urlJSON;
    private String userName;
    private String chatHead;

    /**
     * Leaves every field null, whereas conver fills each one from optString, which gives an empty
     * string for an absent key.
     */
    public BusinessSharing() {
    }

    /**
     * Assigns all sixteen arguments one to one. Because every parameter is a String, a swapped
     * argument still compiles, so callers such as conver must keep exactly this order
     * (timeRequire, reward, detailRequire, and so on).
     */
    public BusinessSharing(String id, String userId, String title, String field, String timeRequire, String reward, String detailRequire, String remark, String addTime, String pic, String state, String approvalState, String url, String urlJSON, String userName, String chatHead) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.field = field;
        this.timeRequire = timeRequire;
        this.reward = reward;
        this.detailRequire = detailRequire;
        this.remark = remark;
        this.addTime = addTime;
        this.pic = pic;
        this.state = state;
        this.approvalState = approvalState;
        this.url = url;
        this.urlJSON = urlJSON;
        this.userName = userName;
        this.chatHead = chatHead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getTimeRequire() {
        return timeRequire;
    }

    public void setTimeRequire(String timeRequire) {
        this.timeRequire = timeRequire;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDetailRequire() {
        return detailRequire;
    }

    public void setDetailRequire(String detailRequire) {
        this.detailRequire = detailRequire;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(String approvalState) {
        this.approvalState = approvalState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlJSON() {
        return urlJSON;
    }

    public void setUrlJSON(String urlJSON) {
        this.urlJSON = urlJSON;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChatHead() {
        return chatHead;
    }

    public void setChatHead(String chatHead) {
        this.chatHead = chatHead;
    }

    /**
     * optString returns an empty string for a missing key rather than throwing, so a partial JSON
     * object still yields a BusinessSharing.
     */
    public static BusinessSharing conver(JSONObject item) {

        String id = item.optString("id");
        String userId = item.optString("userId");
        String title = item.optString("title");
        String field = item.optString("field");
        String timeRequire = item.optString("timeRequire");
        String detailRequire = item.optString("detailRequire");
        String reward = item.optString("reward");
        String remark = item.optString("remark");
        String addTime = item.optString("addTime");
        String pic = item.optString("pic");
        String state = item.optString("state");

        String approvalState = item.optString("approvalState");
        String userName = item.optString("userName");
        String chatHead = item.optString("chatHead");
        item.optString("teamConstitute");
        item.optString("scheduleEvaluate");
        item.optString("entrepreneursGrade");
        item.optString("investorGrade");
        String projectState = item.optString("projectState");
        String url = item.optString("url");
        // urlJSON has to be derived here, from url before url gets its prefix below. Deriving it
        // afterwards would feed an already prefixed url into replace, and the prefix step for
        // urlJSON would then add the server prefix a second time. The two replace calls receive
        // the pairs "/content/" with "/content/json/" and ".html" with ".txt".
        String urlJSON = StringUtil.replace(StringUtil.replace(url, "/content/", "/content/json/"),".html",".txt");
        // The prefix is added only when StringUtil.isNull returns false for the value. Otherwise
        // the value passes through exactly as optString read it, and the same rule applies to url,
        // urlJSON and chatHead below.
        if (!StringUtil.isNull(pic)) {
            pic = new StringBuilder("http://server.example").append(pic).toString();
        }

        if (!StringUtil.isNull(url)) {
            url = new StringBuilder("http://server.example").append(url).toString();
        }

        if (!StringUtil.isNull(urlJSON)) {
            urlJSON = new StringBuilder("http://server.example").append(urlJSON).toString();
        }
        if (!StringUtil.isNull(chatHead)) {
            chatHead = new StringBuilder("http://server.example").append(chatHead).toString();
        }
        // Arguments follow the constructor's parameter order, not the reading order above; reward
        // is read after detailRequire but passed before it.
        return new BusinessSharing(id, userId, title, field, timeRequire, reward, detailRequire, remark, addTime, pic, state, approvalState, url, urlJSON, userName, chatHead);
    }
}
