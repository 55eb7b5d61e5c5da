/*
 * Central list of server endpoint URLs, each built by appending a path to URL_HEAD. URL_HEAD comes
 * from System.getProperty, so it and every URL derived from it are not compile-time constants.
 * Callers therefore read them from this interface at run time instead of having them inlined into
 * their own classes. Endpoints are grouped by server area: account, notice, ability, user, friend
 * and chat.
 */
package cn.fenretor.eshow.config;

/**
 * Interface fields are implicitly public static final. URL_HEAD, QINIU_HEAD and QINIU_UP_HOST are read
 * from the system properties eshow.url_head, eshow.qiniu_head and eshow.qiniu_up_host, with the
 * values below as defaults, so the endpoints built from them are fixed when this interface is
 * first loaded.
 */
public interface Config {

    /**
     * APP_VERSION is a plain literal and cannot be overridden through a system property.
     */
    String APP_VERSION = "1.0";

    /**
     * Every path is joined directly onto URL_HEAD, so a value supplied through eshow.url_head must
     * end with a slash. Without it, "head" plus "user/Login" would run together as
     * "headuser/Login".
     */
    String URL_HEAD = System.getProperty("eshow.url_head", "https://203.0.113.10:8080/Yixiu_Server/");
    /**
     * No URL in this interface is built from QINIU_HEAD or QINIU_UP_HOST.
     */
    String QINIU_HEAD = System.getProperty("eshow.qiniu_head", "http://cdn.example/");
    /**
     * The Qiniu upload host (host or host:port) that the UploadManager posts to.
     */
    String QINIU_UP_HOST = System.getProperty("eshow.qiniu_up_host", "upload.qiniup.com");

    /**
     * Account endpoints live under user/, alongside the upload-token requests, one of which sits
     * under ability/ instead.
     */
    String LOGIN = URL_HEAD + "user/Login";
    String REGISTER = URL_HEAD + "user/Regist";
    String GET_TOKEN_LIST = URL_HEAD + "ability/GetUploadTokenList";
    String GET_PIC_TOKEN = URL_HEAD + "user/GetUploadToken";
    String GET_ART_PIC_TOKEN = URL_HEAD + "ability/GetUploadAbilityToken";
    String GET_RESET_VERIFICATION = URL_HEAD + "user/GetResetVerifyCode";
    String RESET_PWD = URL_HEAD + "user/ResetPassword";
    String LOGIN_SHARE=URL_HEAD+"user/AuthorizeLogin";

    /**
     * Notice endpoints share the notice/ path: list all, list one user's, remove and add.
     */
    String ALL_ISSUE = URL_HEAD + "notice/LoadAllNoticeList";
    String USER_ISSUE_LIST = URL_HEAD + "notice/GetNoticeList";
    String DELETE_ISSUE = URL_HEAD + "notice/RemoveNotice";
    String ISSUE_ANNOUNCEMENT = URL_HEAD + "notice/AddNotice";

    /**
     * Ability endpoints cover adding and removing abilities, plus their plans (schedules), videos,
     * video URLs, PDFs and the advertising list.
     */
    String UPLOAD_ART = URL_HEAD + "ability/AddAbility";
    String SEARCH_DATA = URL_HEAD + "ability/SearchAbilitySortList";
    String USER_CATEGORY_ART = URL_HEAD + "ability/GetAbilityList";
    String GET_CATEGORY_CONTENT = URL_HEAD + "ability/LoadTypeAbilityList";
    String GET_TALENT_DETAILS = URL_HEAD + "ability/GetPlanList";
    String DEL_SCHEDULE = URL_HEAD + "ability/DeletePlan";
    String EDIT_SCHEDULE = URL_HEAD + "ability/EditPlan";
    String UPLOAD_SCHEDULE = URL_HEAD + "ability/AddPlan";
    String DELETE_TALENT = URL_HEAD + "ability/RemoveAbility";
    String GET_ADS = URL_HEAD + "ability/GetAdvertisingList";
    String GET_TALENT_CONTENT = URL_HEAD + "ability/GetAbilityDetail";
    String GET_VIDEO_LIST = URL_HEAD + "ability/GetVideoList";
    String DELETE_VIDEO = URL_HEAD + "ability/RemoveVideo";
    String UPLOAD_VIDEO = URL_HEAD + "ability/UploadVideo";
    String UPLOAD_VIDEO_WEB_URL = URL_HEAD + "ability/UploadVideoUrl";
    String GET_PDF_LIST = URL_HEAD + "ability/GetPdfList";

    /**
     * Profile, password, VIP purchase and version-check endpoints share the user/ path, with the
     * friend list and friend search mixed in.
     */
    String GET_USER_DATA = URL_HEAD + "user/GetUserInfo";
    String CHANGE_PWD = URL_HEAD + "user/ModifyPassword";
    String USER_DATA = URL_HEAD + "user/GetUserData";
    String EDIT_USER_DATA = URL_HEAD + "user/EditUserInfo";
    String PAY_DATA_LIST = URL_HEAD + "user/LoadVipRecord";
    String UPDATE_APP = URL_HEAD + "user/CheckVersion";
    String FRIEND_LIST = URL_HEAD + "friend/LoadFriendList";
    String GET_USER_PAY_DATA = URL_HEAD + "user/BuyVip";
    String GET_VIP_INFO = URL_HEAD + "user/GetVipTypeList";
    String SEARCH_MY_FRIENDS = URL_HEAD + "friend/SearchFriend";

    String ALL_ART_DATA = URL_HEAD + "ability/LoadAllAbilityList";
    String GET_USER_ART = URL_HEAD + "friend/LoadFriendAbilityList";
    String DEL_USER = URL_HEAD + "friend/RemoveFriend";
    String EDIT_USER_NAME = URL_HEAD + "friend/EditFriendRemark";
    String SEARCH_FRIENDS = URL_HEAD + "friend/SearchUser";
    String ADD_FRIENDS = URL_HEAD + "friend/AddFriend";
    String GET_VERIFICATION = URL_HEAD + "user/GetVerifyCode";

    /**
     * Chat-list endpoints. MyApplication posts to ADD_CHAT_TO_LIST once for every incoming chat
     * message broadcast.
     */
    String LOAD_CHAT_LIST = URL_HEAD + "friend/LoadChatList";
    String DEL_CHAT_LIST = URL_HEAD + "friend/RemoveChat";
    String SEARCH_CHAT_LIST = URL_HEAD + "friend/SearchChat";
    String ADD_CHAT_TO_LIST = URL_HEAD + "friend/AddChat";

}
