/*
 * Builds every server address from the DOMAIN constant. Paged list getters map a page number to a
 * numbered .txt file under a fixed path, and content getters map an id to an .html or .txt file.
 * The string constants name fixed .action endpoints, some with query parameters already attached.
 * No method checks its argument; numbers and ids are concatenated as given.
 */
package jaldenex.net;

import com.synelix.example.lormerel.utils.StringUtil;

public class UrlUtil {

    //基础地址
    public static final String DOMAIN = "http://app.example";

    // Domain without the "http://" scheme
    public static String getDomain() {
        return StringUtil.replace(DOMAIN, "http://", "");
    }

    public static final String getRenCaiFuLi(int page) {
        // The page number becomes the file name, so page 3 gives DOMAIN +
        // "/html/cyxt/rcfl/list/json/3.txt"; the other paged getters below follow the same
        // pattern.
        return DOMAIN + "/html/cyxt/rcfl/list/json/" + page +".txt";
    }

    public static final String getXueTang(int page) {
        return DOMAIN + "/html/cyxt/cyxt/list/json/" + page +".txt";
    }

    public static final String getActivityOfline(int page) {
        return DOMAIN + "/html/cyxt/xxhd/list/json/" + page +".txt";
    }

    public static final String getNewPolicy(int page) {
        return DOMAIN + "/html/cyxt/zxzc/list/json/" + page +".txt";
    }

    public static final String getBusinessSharing(int page) {
        return DOMAIN + "/html/outsourcing/list/json/" + page + ".txt";
    }

    /**
     * getProject1 and getProject2 differ only in the 1 or 2 path segment, and getProject drops
     * that segment.
     */
    public static final String getProject1(int page) {
        return DOMAIN + "/html/project/list/1/json/" + page + ".txt";
    }

    public static final String getProject2(int page) {
        return DOMAIN + "/html/project/list/2/json/" + page + ".txt";
    }

    public static final String getProject(int page) {
        return DOMAIN + "/html/project/list/json/" + page + ".txt";
    }

    public static final String getProjectHtml(String id) {
        // Uses getDomain instead of DOMAIN, so unlike getProjectJson the result does not start
        // with the scheme string.
        return getDomain() + "/html/project/content/" + id + ".html";
    }

    public static final String getProjectJson(String id) {
        return DOMAIN + "/html/project/content/json/" + id +".txt";
    }

    public static final String getUserInfo(String userId) {
        // The userId is appended as given, with no encoding; the getUserInfo constant below is the
        // same endpoint without the query.
        return DOMAIN + "/user!getUserInfo.action?userId=" + userId;
    }

    public static final String getPartner(int page) {
        return DOMAIN + "/html/partner/list/json/" + page +".txt";
    }

    public static final String getPartnerHtml(String id) {
        // Like getProjectHtml, the partner page is built on getDomain.
        return getDomain() + "/html/partner/content/" + id + ".html";
    }

    public static final String PAGER = "pager";

    public static final int ITEM_JINGXUAN = 41;
    public static final int ITEM_MINE 	= 44;


    /**
     * Each of these fields equals the same-named method called with page 1; Java keeps field and
     * method names apart, so both forms can be used.
     */
    public static final String getRenCaiFuLi = DOMAIN + "/html/cyxt/rcfl/list/json/1.txt";
    public static final String getXueTang = DOMAIN + "/html/cyxt/cyxt/list/json/1.txt";
    public static final String getActivityOfline = DOMAIN + "/html/cyxt/xxhd/list/json/1.txt";
    public static final String getNewPolicy = DOMAIN + "/html/cyxt/zxzc/list/json/1.txt";
    public static final String getBusinessSharing = DOMAIN + "/html/outsourcing/list/json/1.txt";
    public static final String getProject1 = DOMAIN + "/html/project/list/1/json/1.txt";
    public static final String getProject2 = DOMAIN + "/html/project/list/2/json/1.txt";
    /**
     * Unlike getProject(1) and getPartner(1), these two name .action list endpoints rather than
     * page-1 files.
     */
    public static final String getProject = DOMAIN + "/project!getProjectsList.action";
    public static final String getPartner = DOMAIN + "/partner!getPartnersList.action";

    /**
     * The two project searches differ only in approvalState, pass or noPass; because they already
     * hold a "?", doGet joins further parameters with "&".
     */
    public static final String searchProject1 = DOMAIN + "/project!getProjectsList.action?approvalState=pass";
    public static final String searchProject2 = DOMAIN + "/project!getProjectsList.action?approvalState=noPass";
    public static final String searchBusinessSharing = DOMAIN + "/outsourcing!getOutsourcingsList.action?approvalState=pass";
    /**
     * Holds the same string as getPartner, so either constant reaches the same endpoint.
     */
    public static final String searchPartner = DOMAIN + "/partner!getPartnersList.action";

    /**
     * A fixed page-1 file under an index path, with no paged method to match it.
     */
    public static final String mainProject = DOMAIN + "/html/project/list/index/json/1.txt";


    public static final String viewProject = DOMAIN + "/project!viewProjectDetailJson.action";
    public static final String viewMessage = DOMAIN + "/message!viewMessageDetailJson.action";
    public static final String advertisementDetail = DOMAIN + "/ad!viewAdDetailJson.action";
    /**
     * This address is DOMAIN itself with no path added.
     */
    public static final String viewBusinessSharing = DOMAIN;


    /**
     * From here on, each constant is DOMAIN plus one .action path with no query part.
     */
    public static final String saveProject = DOMAIN + "/project!saveProject.action";
    public static final String savePosition = DOMAIN + "/position!savePosition.action";
    public static final String deletePosition = DOMAIN + "/position!deletePosition.action";



    /**
     * The resumeDelivery path is shared by these three actions and by getReceivedResume and
     * auditingResume further down.
     */
    public static final String delivery = DOMAIN + "/resumeDelivery!delivery.action";
    public static final String getMyDelivery = DOMAIN + "/resumeDelivery!getMyDelivery.action";
    public static final String getProjectResume = DOMAIN + "/resumeDelivery!getProjectResume.action";
    public static final String deleteProject = DOMAIN + "/project!deleteProject.action";
    public static final String getEducationDetail = DOMAIN + "/education!getEducationDetail.action";
    public static final String getWorkExperienceDetail = DOMAIN + "/workExperience!getWorkExperienceDetail.action";
    public static final String saveOpinion = DOMAIN + "/opinion!saveOpinion.action";
    public static final String getOpinionList = DOMAIN + "/opinion!getOpinionList.action";
    public static final String register = DOMAIN + "/user!register.action";

    public static final String getContactssList = DOMAIN + "/contacts!getContactssList.action";
    public static final String toMakeFriend = DOMAIN + "/message!toMakeFriend.action";
    public static final String responseMakeFriend = DOMAIN + "/contacts!responseMakeFriend.action";

    /**
     * Each of these delete actions has a matching save action under the same path further down.
     */
    public static final String deleteEducation = DOMAIN + "/education!deleteEducation.action";
    public static final String deleteWorkExperience = DOMAIN + "/workExperience!deleteWorkExperience.action";


    public static final String saveEducation = DOMAIN + "/education!saveEducation.action";
    public static final String saveWorkExperience = DOMAIN + "/workExperience!saveWorkExperience.action";

    public static final String saveMyData2 = DOMAIN + "/user!saveMyData2.action";
    public static final String saveMyData = DOMAIN + "/user!saveMyData.action";
    public static final String getMyData = DOMAIN + "/index!getMyData.action";

    public static final String getUserInfo = DOMAIN + "/user!getUserInfo.action";


    /**
     * These reuse the saveMyData and getMyData action names found on the user and index paths, and
     * differ only in the partner prefix.
     */
    public static final String saveMyPartner = DOMAIN + "/partner!saveMyData.action";
    public static final String getMyPartner = DOMAIN + "/partner!getMyData.action";


    public static final String getReceivedResume = DOMAIN + "/resumeDelivery!getReceivedResume.action";
    public static final String auditingResume = DOMAIN + "/resumeDelivery!auditingResume.action";

    public static final String getMyChatAccount = DOMAIN + "/chatAccount!getMyChatAccount.action";


    public static final String myProject = DOMAIN + "/project!getMyProject.action";


    public static final String savePic = DOMAIN + "/project!savePic.action";
    public static final String getComment = DOMAIN + "/comment!getComment.action";
    public static final String publishComment = DOMAIN + "/comment!publishComment.action";


    public static final String getMessage = DOMAIN + "/message!getMyMessagesList.action";

    public static final String saveBusinessSharing = DOMAIN + "/outsourcing!saveOutsourcing.action";
    /**
     * Despite the edit name, this points at the viewOutsourcingDetailJson action.
     */
    public static final String editBusinessSharing = DOMAIN + "/outsourcing!viewOutsourcingDetailJson.action";


    public static final String myBusinessSharing = DOMAIN + "/outsourcing!getMyOutsourcingsList.action";


    public static final String addCollection = DOMAIN + "/collection!add.action";
    public static final String getCollectProject = DOMAIN + "/collection!getCollectProject.action";
    public static final String getCollectPartner = DOMAIN + "/collection!getCollectPartner.action";

    /**
     * Pairs with addCollection on the same collection path.
     */
    public static final String deleteCollection = DOMAIN + "/collection!delete.action";

    public static final String uploadFile = DOMAIN + "/user!uploadFile.action";

    public static final String saveChatHead = DOMAIN + "/user!saveChatHead.action";

    /**
     * Shares the uploadFile action name with the user path and differs only in the project prefix.
     */
    public static final String uploadFileProject = DOMAIN + "/project!uploadFile.action";

    public static final String login = DOMAIN + "/index!login.action";
    public static final String checkUser = DOMAIN + "/index!checkUser.action";
    public static final String checkMobileNumber = DOMAIN + "/user!checkMobileNumber.action";
    public static final String resetPwd3 = DOMAIN + "/user!resetPwd3.action";

    public static final String heartbeat = DOMAIN + "/systemLog!heartbeat.action";

}
