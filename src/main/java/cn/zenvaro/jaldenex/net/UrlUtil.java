/*
 * Holds the server addresses the app calls. Each constant joins DOMAIN with an action path or a
 * static file path and is fixed when the class loads. The paged list methods build the same
 * static-file paths with a caller-chosen page number, and the constant of the same name is the
 * page-1 form. getDomain derives a second prefix that the two HTML detail builders use. The
 * services post to these constants: HeartbeatService to heartbeat, LoginService to login, and
 * ProjectService to savePic and savePosition.
 */
package cn.zenvaro.jaldenex.net;

import com.synelix.example.lormerel.utils.StringUtil;

public class UrlUtil {

	/**
	 * Every URL here starts from this base, so changing it moves all endpoints at once. DOMAIN and
	 * the constant concatenations below are compile-time constants, so classes that read them hold
	 * copies and must be recompiled after a change.
	 */
	public static final String DOMAIN = "https://app.example";

	public static final String PAGER = "pager";

	public static String getDomain() {
		return StringUtil.replace(DOMAIN, "https://", "");
	}

	/**
	 * 发送邮件验证码
	 */
	public static final String checkEmail = DOMAIN
			+ "/index!checkEmail.action";
	
	/**
	 * 手机验证码验证
	 */
	public static final String checkMobileNumber = DOMAIN
			+ "/user!checkMobileNumber.action";
	
	/**
	 * 同账号信息接口
	 */
	public static final String checkUser = DOMAIN
			+ "/index!checkUser.action";

	
	/**
	 * 用户登录接口
	 */
	public static final String login = DOMAIN
			+ "/index!login.action";

	/**
	 * 注册接口
	 */
	public static final String register = DOMAIN
			+ "/user!register.action";

	/**
	 * 心跳包接口
	 */
	public static final String heartbeat = DOMAIN
			+ "/systemLog!heartbeat.action";

	/**
	 * 修改密码接口
	 */
	public static final String resetPwd3 = DOMAIN
			+ "/user!resetPwd3.action";

	/**
	 * 发送邮件验证码
	 */
	public static final String sendEmail = DOMAIN
			+ "/safety!sendEmail.action";
	
	
	/**
	 * 保存用户信息
	 */
	public static final String saveMyData2 = DOMAIN
			+ "/user!saveMyData2.action";
	
	/**
	 * 上传文件
	 */
	public static final String uploadFile = DOMAIN
			+ "/user!uploadFile.action";

	public static final String saveChatHead = DOMAIN
			+ "/user!saveChatHead.action";
	
	/**
	 * 保存更多
	 */
	public static final String saveMyData = DOMAIN
			+ "/user!saveMyData.action";
	
	/**
	 * 提交职位
	 */
	public static final String savePosition = DOMAIN
			+ "/position!savePosition.action";

	/**
	 * 获取项目详细
	 */
	public static final String viewProject = DOMAIN
			+ "/project!viewProjectDetailJson.action";

	/**
	 * 邀请加入
	 */
	public static final String responseMakeFriend = DOMAIN
			+ "/contacts!responseMakeFriend.action";

	/**
	 * 获取人才福利链接地址
	 */
	public static final String getRenCaiFuLi = DOMAIN
			+ "/html/cyxt/rcfl/list/json/1.txt";

	/**
	 * Swaps the page number into the file name: pager 1 gives the same string as the constant
	 * above, and pager 3 ends in "/json/3.txt". The number is not range-checked, so 0 or a
	 * negative value goes into the path as written.
	 */
	public static String getRenCaiFuLi(int pager) {
		return DOMAIN
				+ "/html/cyxt/rcfl/list/json/" + pager + ".txt";
	}

	/**
	 * 获取创业学堂链接地址
	 */
	public static final String getXueTang = DOMAIN
			+ "/html/cyxt/cyxt/list/json/1.txt";

	/**
	 * Same paging rule as getRenCaiFuLi, over the cyxt list directory.
	 */
	public static String getXueTang(int pager) {
		return DOMAIN + "/html/cyxt/cyxt/list/json/" + pager
				+ ".txt";
	}

	/**
	 * 获取线上 / 下活动地址
	 */
	public static final String getActivityOfline = DOMAIN
			+ "/html/cyxt/xxhd/list/json/1.txt";

	/**
	 * Same paging rule, over the xxhd list directory; pager 1 equals the getActivityOfline
	 * constant.
	 */
	public static String getActivityOfline(int pager) {
		return DOMAIN
				+ "/html/cyxt/xxhd/list/json/" + pager + ".txt";
	}

	/**
	 * The page-1 form of getNewPolicy(int).
	 */
	public static final String getNewPolicy = DOMAIN
			+ "/html/cyxt/zxzc/list/json/1.txt";

	/**
	 * Same paging rule, over the zxzc list directory.
	 */
	public static String getNewPolicy(int pager) {
		return DOMAIN
				+ "/html/cyxt/zxzc/list/json/" + pager + ".txt";
	}

	public static final String getMyPartner = DOMAIN
			+ "/partner!getMyData.action";

	public static final String getMyChatAccount = DOMAIN
			+ "/chatAccount!getMyChatAccount.action";
	
	public static final String getUserInfo = DOMAIN
			+ "/user!getUserInfo.action";

	/**
	 * userId is appended after "?userId=" without URL encoding. A null id becomes the text "null"
	 * through string concatenation.
	 */
	public static String getUserInfo(String userId) {
		return DOMAIN + "/user!getUserInfo.action?userId=" + userId;
	}

	/**
	 * 左侧菜单
	 */
	public static final int ITEM_MINE = 44;
	public static final int ITEM_JINGXUAN = 41;

	/**
	 * 业务分享
	 */
	public static final String getBusinessSharing = DOMAIN
			+ "/html/outsourcing/list/json/1.txt";

	/**
	 * Same paging rule, over the outsourcing list directory; pager 1 equals the constant above.
	 */
	public static String getBusinessSharing(int pager) {
		return DOMAIN
				+ "/html/outsourcing/list/json/" + pager + ".txt";
	}

	/**
	 * Holds the bare base only, with no path appended.
	 */
	public static final String viewBusinessSharing = DOMAIN;

	/**
	 * 创业伙伴
	 */
	public static final String getPartner = DOMAIN
			+ "/partner!getPartnersList.action";

	/**
	 * Unlike the getPartner constant, which names an action endpoint, the paged form reads a
	 * static JSON list file, for example "/html/partner/list/json/2.txt" for pager 2.
	 */
	public static String getPartner(int pager) {
		return DOMAIN
				+ "/html/partner/list/json/" + pager + ".txt";
	}

	/**
	 * Starts from getDomain() rather than DOMAIN. With id "7" it ends in
	 * "/html/partner/content/7.html".
	 */
	public static String getPartnerHtml(String id) {
		return getDomain() + "/html/partner/content/"
				+ id + ".html";
	}

	/**
	 * 创业项目
	 */
	public static final String mainProject = DOMAIN
			+ "/html/project/list/index/json/1.txt";
	/**
	 * Page 1 of list 1; getProject1(int) builds the other pages.
	 */
	public static final String getProject1 = DOMAIN
			+ "/html/project/list/1/json/1.txt";
	/**
	 * Page 1 of list 2; getProject2(int) builds the other pages.
	 */
	public static final String getProject2 = DOMAIN
			+ "/html/project/list/2/json/1.txt";

	/**
	 * Pager 4 gives ".../project/list/1/json/4.txt".
	 */
	public static String getProject1(int pager) {
		return DOMAIN
				+ "/html/project/list/1/json/" + pager + ".txt";
	}

	/**
	 * Same as getProject1(int) but under list 2.
	 */
	public static String getProject2(int pager) {
		return DOMAIN
				+ "/html/project/list/2/json/" + pager + ".txt";
	}

	/**
	 * 获取列表项目列表
	 */
	public static final String getProject = DOMAIN
			+ "/project!getProjectsList.action";

	/**
	 * As with getPartner, the constant is an action endpoint, while this paged form reads a static
	 * JSON file.
	 */
	public static String getProject(int pager) {
		return DOMAIN
				+ "/html/project/list/json/" + pager + ".txt";
	}

	/**
	 * 获取列表项目详情
	 */
	public static String getProjectHtml(String id) {

		// Uses getDomain() like getPartnerHtml, unlike getProjectJson below, which uses DOMAIN.
		return getDomain()
				+ "/html/project/content/" + id + ".html";
	}

	/**
	 * Reads the same project id's content as a .txt JSON file under DOMAIN, for example
	 * ".../content/json/9.txt".
	 */
	public static String getProjectJson(String id) {

		return DOMAIN
				+ "/html/project/content/json/" + id + ".txt";
	}
	
	public static final String addCollection = DOMAIN
			+ "/collection!add.action";
	
	public static final String deleteCollection = DOMAIN
			+ "/collection!delete.action";
	
	public static final String getCollectProject = DOMAIN
			+ "/collection!getCollectProject.action";
	
	public static final String getCollectPartner = DOMAIN
			+ "/collection!getCollectPartner.action";
	
	public static final String delivery = DOMAIN
			+ "/resumeDelivery!delivery.action";
	
	public static final String getReceivedResume = DOMAIN
			+ "/resumeDelivery!getReceivedResume.action";
	
	public static final String auditingResume = DOMAIN
			+ "/resumeDelivery!auditingResume.action";
	
	public static final String myProject = DOMAIN
			+ "/project!getMyProject.action";
	
	public static final String getProjectResume = DOMAIN
			+ "/resumeDelivery!getProjectResume.action";

	/**
	 * 招聘项目搜索状态
	 */
	public static final String searchProject1 = DOMAIN
			+ "/project!getProjectsList.action?approvalState=pass";
	/**
	 * Differs from searchProject1 only in the approvalState value. Because a "?" is already
	 * present, any further parameters must be joined with "&".
	 */
	public static final String searchProject2 = DOMAIN
			+ "/project!getProjectsList.action?approvalState=noPass";

	/**
	 * 合作伙伴搜索
	 */
	public static final String searchPartner = DOMAIN
			+ "/partner!getPartnersList.action";

	/**
	 * 业务分享搜索
	 */
	public static final String searchBusinessSharing = DOMAIN
			+ "/outsourcing!getOutsourcingsList.action?approvalState=pass";

	/**
	 * 编辑业务分享
	 */
	public static final String editBusinessSharing = DOMAIN
			+ "/outsourcing!viewOutsourcingDetailJson.action";

	/**
	 * 保存业务分享
	 */
	public static final String saveBusinessSharing = DOMAIN + "/outsourcing!saveOutsourcing.action";

	/**
	 * 项目图片上传
	 */
	public static final String uploadFileProject = DOMAIN
			+ "/project!uploadFile.action";

	/**
	 * ProjectService uploads the re-encoded project picture here as a multipart "pic" file, with
	 * the id and type=pic.
	 */
	public static final String savePic = DOMAIN
			+ "/project!savePic.action";

	/**
	 * Position endpoints: savePosition receives one post per position from ProjectService.
	 */
	public static final String deletePosition = DOMAIN
			+ "/position!deletePosition.action";

	/**
	 * Unlike most constants, the base and path are joined on one line; the value is built the same
	 * way.
	 */
	public static final String saveProject = DOMAIN + "/project!saveProject.action";

	/**
	 * 业务分享审核状态
	 */
	public static final String myBusinessSharing = DOMAIN
			+ "/outsourcing!getMyOutsourcingsList.action";

	public static final String saveWorkExperience = DOMAIN
			+ "/workExperience!saveWorkExperience.action";
	
	public static final String getWorkExperienceDetail = DOMAIN
			+ "/workExperience!getWorkExperienceDetail.action";
	
	public static final String deleteWorkExperience = DOMAIN + "/workExperience!deleteWorkExperience.action";
	
	public static final String saveEducation = DOMAIN
			+ "/education!saveEducation.action";
	
	public static final String getEducationDetail = DOMAIN
			+ "/education!getEducationDetail.action";
	
	public static final String deleteEducation = DOMAIN + "/education!deleteEducation.action";
	
	public static final String getMyDelivery = DOMAIN
			+ "/resumeDelivery!getMyDelivery.action";
	
	public static final String saveMyPartner = DOMAIN
			+ "/partner!saveMyData.action";
	
	public static final String getContactssList = DOMAIN
			+ "/contacts!getContactssList.action";
	
	public static final String toMakeFriend = DOMAIN
			+ "/message!toMakeFriend.action";
	
	public static final String getMessage = DOMAIN
			+ "/message!getMyMessagesList.action";
	
	public static final String viewMessage = DOMAIN
			+ "/message!viewMessageDetailJson.action";

	public static final String saveOpinion = DOMAIN
			+ "/opinion!saveOpinion.action";
	
	public static final String getOpinionList = DOMAIN
			+ "/opinion!getOpinionList.action";
	
	public static final String getComment = DOMAIN
			+ "/comment!getComment.action";
	
	public static final String publishComment = DOMAIN
			+ "/comment!publishComment.action";
	
	public static final String advertisementDetail = DOMAIN
			+ "/ad!viewAdDetailJson.action";
	
	public static final String deleteProject = DOMAIN
			+ "/project!deleteProject.action";
	
	public static final String getMyData = DOMAIN
			+ "/index!getMyData.action";
}
