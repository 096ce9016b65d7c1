/*
 * Models a project listing built from a JSON object, together with nested enums holding the
 * display labels for field, city, project type and funding stage. conver reads the scalar keys
 * with optString, passes the picture, avatar and page paths through StringUtil.convert, and turns
 * each object in the positionList array into a Position via Position.conver. Field, City and
 * ProjectType expose their labels as an array and delegate lookups to EntityUtil.getDefault.
 * Schedule instead maps between numeric string codes and its labels in both directions itself.
 */
package cn.zenvaro.jaldenex.entity;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All scalar values, grades and states included, are Strings; only positions holds structured
 * data.
 */
public class Item extends BaseEntity {
    private String id;
    private String userId;
    private String projectName;
    private String projectType;
    private String projectIntroduce;
    private String summary;
    private String field;
    private String city;
    private String schedule;
    private String teamIntroduce;
    private String teamLeader;
    private String originality;
    private String teamConstitute;
    private String scheduleEvaluate;
    private String entrepreneursGrade;
    private String investorGrade;
    private String approvalState;
    private String projectState;
    private String pic;
    private String url;
    private String addTime;
    private String userName;
    private String chatHead;
    /**
     * conver fills this with one Position per positionList entry that converts without a
     * JSONException and always supplies a list, possibly empty. The no-arg constructor leaves it
     * null.
     */
    private List<Position> positions;

    public Item() {
    }

    /**
     * Assigns all twenty-four arguments directly. positions keeps the given list reference, so
     * later changes to that list are visible through getPositions.
     */
    public Item(String id, String userId, String projectName, String projectType, String projectIntroduce, String summary, String field, String city, String schedule, String teamIntroduce, String teamLeader, String originality, String teamConstitute, String scheduleEvaluate, String entrepreneursGrade, String investorGrade, String approvalState, String projectState, String pic, String url, String addTime, String userName, String chatHead, List<Position> positions) {
        this.id = id;
        this.userId = userId;
        this.projectName = projectName;
        this.projectType = projectType;
        this.projectIntroduce = projectIntroduce;
        this.summary = summary;
        this.field = field;
        this.city = city;
        this.schedule = schedule;
        this.teamIntroduce = teamIntroduce;
        this.teamLeader = teamLeader;
        this.originality = originality;
        this.teamConstitute = teamConstitute;
        this.scheduleEvaluate = scheduleEvaluate;
        this.entrepreneursGrade = entrepreneursGrade;
        this.investorGrade = investorGrade;
        this.approvalState = approvalState;
        this.projectState = projectState;
        this.pic = pic;
        this.url = url;
        this.addTime = addTime;
        this.userName = userName;
        this.chatHead = chatHead;
        this.positions = positions;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getProjectIntroduce() {
        return projectIntroduce;
    }

    public void setProjectIntroduce(String projectIntroduce) {
        this.projectIntroduce = projectIntroduce;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getTeamIntroduce() {
        return teamIntroduce;
    }

    public void setTeamIntroduce(String teamIntroduce) {
        this.teamIntroduce = teamIntroduce;
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

    public String getOriginality() {
        return originality;
    }

    public void setOriginality(String originality) {
        this.originality = originality;
    }

    public String getTeamConstitute() {
        return teamConstitute;
    }

    public void setTeamConstitute(String teamConstitute) {
        this.teamConstitute = teamConstitute;
    }

    public String getScheduleEvaluate() {
        return scheduleEvaluate;
    }

    public void setScheduleEvaluate(String scheduleEvaluate) {
        this.scheduleEvaluate = scheduleEvaluate;
    }

    public String getEntrepreneursGrade() {
        return entrepreneursGrade;
    }

    public void setEntrepreneursGrade(String entrepreneursGrade) {
        this.entrepreneursGrade = entrepreneursGrade;
    }

    public String getInvestorGrade() {
        return investorGrade;
    }

    public void setInvestorGrade(String investorGrade) {
        this.investorGrade = investorGrade;
    }

    public String getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(String approvalState) {
        this.approvalState = approvalState;
    }

    public String getProjectState() {
        return projectState;
    }

    public void setProjectState(String projectState) {
        this.projectState = projectState;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public List<Position> getPositions() {
        return positions;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public static Item conver(JSONObject item) {
        String id = item.optString("id");
        String userId = item.optString("userId");
        String projectName = item.optString("projectName");
        String summary = item.optString("summary");
        String projectType = item.optString("projectType");
        String field = item.optString("field");
        String city = item.optString("city");
        String projectIntroduce = item.optString("projectIntroduce");
        String schedule = item.optString("schedule");
        String teamIntroduce = item.optString("teamIntroduce");
        String teamLeader = item.optString("teamLeader");
        String originality = item.optString("originality");
        String teamConstitute = item.optString("teamConstitute");
        String scheduleEvaluate = item.optString("scheduleEvaluate");
        String entrepreneursGrade = item.optString("entrepreneursGrade");
        String investorGrade = item.optString("investorGrade");
        String approvalState = item.optString("approvalState");
        String projectState = item.optString("projectState");
        String pic = item.optString("pic");
        String addTime = item.optString("addTime");
        String userName = item.optString("userName");
        String chatHead = item.optString("chatHead");
        String url = item.optString("url");
        // BusinessSharing and Comment prepend their prefix inline, but this class routes these
        // three values through StringUtil.convert instead.
        pic = StringUtil.convert(pic);
        chatHead = StringUtil.convert(chatHead);
        url = StringUtil.convert(url);


        // The list starts non-null, so the result always carries one. A missing or non-array
        // positionList makes optJSONArray return null, an empty array skips the loop, and both
        // cases leave positions empty.
        List<Position> positions = new ArrayList<>();
        JSONArray list = item.optJSONArray("positionList");
        if (list != null && list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                // The try sits inside the loop, so a JSONException on one entry is printed and
                // only that entry is dropped while later entries are still read. For example, if
                // entry 1 of 3 fails, positions ends up with 2 items.
                try {
                    JSONObject temp = (JSONObject) list.get(i);
                    Position position = Position.conver(temp);
                    positions.add(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Arguments follow the constructor's order, not the reading order above; summary is read
        // before projectType but passed after projectIntroduce.
        return new Item(id, userId, projectName, projectType, projectIntroduce, summary, field, city, schedule, teamIntroduce, teamLeader, originality, teamConstitute, scheduleEvaluate, entrepreneursGrade, investorGrade, approvalState, projectState, pic, url, addTime, userName, chatHead, positions);
    }

    /**
     * Each constant carries a display label. getValues returns the labels in declaration order, so
     * Other's label comes last.
     */
    public enum Field {
        a("社交"),
        b("搜索安全"),
        c("电子商务"),
        d("O2O"),
        e("智能硬件"),
        f("能源环保"),
        g("文化艺术"),
        h("体育"),
        i("媒体广告"),
        j("旅游"),
        k("金融"),
        l("消费"),
        m("游戏"),
        n("汽车"),
        o("教育"),
        p("招聘"),
        q("医疗健康"),
        r("企业服务"),
        Other("其他");

        private final String value;

        Field ( final String value ) {
            this.value = value;
        }

        public String getValue ( ) {
            return value;
        }

        /**
         * Builds a fresh array on every call, sized by values().length, so adding a constant
         * extends it without further edits.
         */
        public static String[] getValues() {
            Field[] original = values();
            String[] target = new String[original.length];

            for (int i = 0 ; i < original.length ; i++){
                target[i] = original[i].getValue();
            }

            return target;
        }

        /**
         * Passes the full label array and the given item to EntityUtil.getDefault, where the
         * matching and fallback rules live.
         */
        public static String get (String item){
            return EntityUtil.getDefault(getValues(), item);
        }
    }

    /**
     * Same shape as Field: the labels come back in declaration order, with Other's label last.
     */
    public enum City {
        Guangzhou("广州"), Shenzhen("深圳"), Beijing("北京"), Shanghai("上海"), Hangzhou("杭州"), Chengdu("成都"), Other("其他");

        private final String value;

        City ( final String value ) {
            this.value = value;
        }

        public String getValue ( ) {
            return value;
        }

        public static String[] getValues() {
            City[] original = values();
            String[] target = new String[original.length];

            for (int i = 0 ; i < original.length ; i++){
                target[i] = original[i].getValue();
            }

            return target;
        }

        /**
         * Delegates exactly like Field.get, but with City's own label array.
         */
        public static String get (String item){
            return EntityUtil.getDefault(getValues(), item);
        }
    }

    /**
     * Same pattern as Field and City; the last constant, f, carries the same label as Other does
     * in those two enums.
     */
    public enum ProjectType {
        a("产品"), b("技术"), c("运营"), d("营销"), e("设计"), f("其他");

        private final String value;

        ProjectType ( final String value ) {
            this.value = value;
        }

        public String getValue ( ) {
            return value;
        }

        public static String[] getValues() {
            ProjectType[] original = values();
            String[] target = new String[original.length];

            for (int i = 0 ; i < original.length ; i++){
                target[i] = original[i].getValue();
            }

            return target;
        }

        /**
         * Passes this enum's label array and the item to EntityUtil.getDefault.
         */
        public static String get (String item){
            return EntityUtil.getDefault(getValues(), item);
        }
    }

    //0未融资,1种子轮,2天使轮,3Pre-A,4A轮,5B轮,6无需融资,7自投资金
    public enum Schedule {
        /**
         * get and set pick constants by name, not by position. Adding a stage therefore needs a
         * new branch in both chains, and getValues follows declaration order regardless of codes.
         */
        a("未融资"), b("种子轮"), c("天使轮"), d("Pre-A"),e("A轮"), f("B轮"),g("无需融资"), h("自投资金");

        private final String value;

        Schedule ( final String value ) {
            this.value = value;
        }

        public String getValue ( ) {
            return value;
        }

        public static String[] getValues() {
            Schedule[] original = values();
            String[] target = new String[original.length];

            for (int i = 0 ; i < original.length ; i++){
                target[i] = original[i].getValue();
            }

            return target;
        }

        /**
         * Each comparison puts the constant first, so a null argument does not throw. Null or any
         * code outside "0" to "7" falls through to a's label; for example, "4" returns e's label
         * and "9" returns a's.
         */
        public static String get (String schedule){
            return "0".equals(schedule) ? a.getValue()
                    : "1".equals(schedule) ? b.getValue()
                    : "2".equals(schedule) ? c.getValue()
                    : "3".equals(schedule) ? d.getValue()
                    : "4".equals(schedule) ? e.getValue()
                    : "5".equals(schedule) ? f.getValue()
                    : "6".equals(schedule) ? g.getValue()
                    : "7".equals(schedule) ? h.getValue()
                    : a.getValue();
        }

        /**
         * Inverse of get: a label gives back its code, and anything unmatched, null included,
         * gives "0". For example, set(get("5")) is "5", while set(get("9")) is "0" because get
         * already fell back to a.
         */
        public static String set (String schedule){
            return a.getValue().equals(schedule) ? "0"
                    : b.getValue().equals(schedule) ? "1"
                    : c.getValue().equals(schedule) ? "2"
                    : d.getValue().equals(schedule) ? "3"
                    : e.getValue().equals(schedule) ? "4"
                    : f.getValue().equals(schedule) ? "5"
                    : g.getValue().equals(schedule) ? "6"
                    : h.getValue().equals(schedule) ? "7"
                    : "0";
        }
    }
}
