/*
 * Holds one comment record as string fields and builds it from a JSON object. conver reads ten
 * keys with optString and prefixes the avatar path with a fixed server address when
 * StringUtil.isNull returns false for it. It then passes every value to the single constructor.
 * There is no no-arg constructor, so every instance comes from that constructor, either directly
 * or through conver.
 */
package cn.zenvaro.jaldenex.entity;

import com.synelix.example.lormerel.utils.StringUtil;

import org.json.JSONObject;

public class Comment extends BaseEntity {
    private String id;
    private String parentId;
    private String userId;
    private String content;
    private String state;
    private String commentTime;
    private String eventId;
    /**
     * Kept as the raw JSON string; a caller needing a count must parse it and handle an empty
     * value.
     */
    private String praiseAmount;
    private String userName;
    private String chatHead;

    /**
     * Only constructor. Here eventId comes before praiseAmount, and conver's call follows that
     * order even though it reads praiseAmount first.
     */
    public Comment(String id, String parentId, String userId, String content, String state, String commentTime, String eventId, String praiseAmount, String userName, String chatHead) {
        this.id = id;
        this.parentId = parentId;
        this.userId = userId;
        this.content = content;
        this.state = state;
        this.commentTime = commentTime;
        this.eventId = eventId;
        this.praiseAmount = praiseAmount;
        this.userName = userName;
        this.chatHead = chatHead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(String praiseAmount) {
        this.praiseAmount = praiseAmount;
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
     * Absent keys come back from optString as empty strings instead of raising an exception, so an
     * incomplete JSON object still produces a Comment.
     */
    public static Comment conver(JSONObject item){
        String id = item.optString("id");
        String parentId = item.optString("parentId");
        String userId = item.optString("userId");
        String content = item.optString("content");
        String state = item.optString("state");
        String commentTime = item.optString("commentTime");
        String praiseAmount = item.optString("praiseAmount");
        String eventId = item.optString("eventId");
        String userName = item.optString("userName");
        String chatHead = item.optString("chatHead");
        // chatHead is the only value this class prefixes. When StringUtil.isNull returns true, the
        // value stays as read rather than being concatenated onto the server address.
        if (!StringUtil.isNull(chatHead)) {
            chatHead = "http://server.example" + chatHead;
        }
        return new Comment(id, parentId, userId, content, state, commentTime, eventId, praiseAmount, userName, chatHead);
    }
}
