/*
 * Holds the server addresses and request names the app uses, and builds full URLs from them. Most
 * of the URL builders read a service-address JSON that getSeverJson loads once from AppConfig and
 * keeps in severJson. parseSeverJson then maps that JSON onto an HSPSService with fastjson. When
 * parsing gives null, each builder falls back to a hard-coded default address or to an empty
 * string. joinQueryParams and the report builders produce query strings, and two upload addresses
 * are kept in static fields once they have been read with a non-empty value.
 */
package com.prirator.mm.constant;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.config.AppConfig;
import com.prirator.mm.config.ProductInfo;
import com.prirator.mm.entity.HSPSService;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlConstant {
    /**
     * Cache of the raw service-address JSON. An empty value means it has not been loaded yet, so
     * getSeverJson fetches it again on the next call.
     */
    public static String severJson = "";

    /**
     * Loads lazily. The first call that finds the cache empty asks AppConfig for the JSON and
     * stores it, and later calls return the stored string without touching AppConfig. If AppConfig
     * hands back an empty value, the cache stays empty and every later call asks again, so callers
     * must cope with an empty result.
     */
    public static String getSeverJson() {
        Log.i("aaa", "getSeverJson()");
        if (CommonUtils.isEmpty(UrlConstant.severJson)) {
            Log.i("aaa", "getSeverJson() 1st");
            // 初始化service Url json
            UrlConstant.severJson = AppConfig.getInstance().getServerJson();
        }
        return UrlConstant.severJson;
    }

    /**
     * Returns null for empty input, and also when fastjson throws while mapping the text onto
     * HSPSService; the error is logged and swallowed. Every caller in this class reads null as
     * "use the default". Nothing is cached, so each call parses the string afresh.
     */
    public static HSPSService parseSeverJson(String severJson) {
        if (!CommonUtils.isEmpty(severJson)) {
            try {
                return JSON.parseObject(severJson, HSPSService.class);
            } catch (Exception e) {
                Log.e("url", "parseSeverJson error: " + e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The service name is appended directly after the request path with no separator and no
     * encoding, followed by a trailing ?. A query string such as the output of joinQueryParams can
     * be added straight after it.
     */
    public static String getSvc3RequestUrl(String service) {
        return "http://s.portal.example/HSPS/svc3Request" + service + "?";
    }

    /**
     * Starts from the fixed pay address and replaces it with the alipay entry of the parsed
     * service JSON whenever parsing succeeds.
     */
    public static String getAlipayUrl() {
        String pay = "http://s.portal.example/HSPS/pay";
        // Parses twice, once to test for null and once to read the field. The field itself is not
        // checked, so a null or empty alipay entry is returned exactly as the JSON gives it.
        if (parseSeverJson(getSeverJson()) != null) {
            pay = parseSeverJson(getSeverJson()).getAlipay();
        }
        return pay;
    }

    /**
     * Host for version checks, joined with CHECK_VERSION_PATH only when no service JSON can be
     * parsed.
     */
    public static final String UPDATE_BASE_URL = "http://s.vendor.example";
    // 检测更新
    public static final String CHECK_VERSION_PATH = "/base/product/checkVersion";

    /**
     * The base comes from the checkversion entry of the service JSON when parsing succeeds,
     * otherwise from UPDATE_BASE_URL plus CHECK_VERSION_PATH. The same query string is appended in
     * either case.
     */
    public static String getCheckVersionUrl(String appName, String plt, String platId,
        String versionNum) {
        // Values are concatenated without URL encoding, so they must already be query-safe. For
        // example, appName mm, plt android, platId 01 and versionNum 1.0 give
        // ?productName=mm&platName=android&channelName=01&version=1.0.
        String url =
            "?productName=" + appName + "&platName=" + plt + "&channelName=" + platId + "&version="
                + versionNum;
        // versionCheckUrl
        return parseSeverJson(getSeverJson()) != null ? parseSeverJson(getSeverJson())
            .getCheckversion() + url : UPDATE_BASE_URL + CHECK_VERSION_PATH + url;
    }

    // 配置中心
    public static final String CONFIG_BASE_URL = "http://config.portal.example";
    // 下载Manifest
    public static final String DOWNLOAD_MANIFEST_PATH = "/downloadMainifest";

    /**
     * Always uses CONFIG_BASE_URL and never consults the service JSON, so it works before any
     * service addresses are loaded. The caller supplies only the timestamp.
     */
    public static String getCoreServiceUrl(String timeStamp) {
        // pltId is always sent as 02. productId comes from ProductInfo and version from the
        // installed app's version name, so MmApplication must already be initialised when this
        // runs.
        String url =
            CONFIG_BASE_URL + DOWNLOAD_MANIFEST_PATH + "?productId=" + ProductInfo.getProductId()
                + "&pltId=02&version="
                + CommonUtils.getVersionName(MmApplication.getInstance()) + "&timestamp=" + timeStamp;
        Log.d("url", "getCoreService:" + url);
        return url;
    }

    // 验证身份
    public static final String VALIDATE_IDENTITY_PATH = "/validate/identity";
    // 修改密码
    public static final String USER_PASSWORD_PATH = "/user/password";

    /**
     * 将参数拼接为 key=value&key=value 的形式，参数为空时返回空串
     */
    public static String joinQueryParams(Map<String, Object> params) {
        // Null and empty maps both give an empty string, so a caller can append the result without
        // checking it first.
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder paramsStr = new StringBuilder();
        // An explicit iterator is used so hasNext can tell whether another pair follows. That way
        // the & goes only between pairs and never at the end.
        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> entity = it.next();
            // Keys and values go through StringBuilder.append, so a null value becomes the text
            // null, and nothing is URL-encoded. The order follows the map's iteration order; for
            // example, a LinkedHashMap holding a=1 then b=2 gives a=1&b=2.
            paramsStr.append(entity.getKey()).append("=").append(entity.getValue());
            if (it.hasNext()) {
                paramsStr.append("&");
            }
        }
        return paramsStr.toString();
    }

    // 用户
    public static final String SEARCH_HOSPITAL_INFO = "searchHospitalInfo";
    public static final String USER_LOGIN = "userLogin";
    public static final String SEARCH_COMMONLY_USERS = "searchCommonlyUsers";
    public static final String MODIFY_COMMONLY_USER = "modifyCommonlyUser";
    public static final String SEARCH_HISTORY_REPORT = "searchHistoryReport";
    public static final String GET_MY_COLLECT_REPORT_INFO = "getMyCollectReportInfo";
    public static final String COLLECT_REPORT = "collectReport";
    public static final String CANCLE_COLLECT_REPORT = "cancleCollectReport";
    public static final String MODIFY_PHONE_NUM = "modifyPhoneNum";
    public static final String SEARCH_SCHEDUE = "searchSchedue";
    public static final String GET_CHECK_CODE = "getCheckCode";
    public static final String USER_REGISTER = "userRegister";
    public static final String PASSWORD_RESET = "passwordReset";

    // 预约挂号和当日医生排班信息
    public static final String SEARCH_HOSPITAL_AND_DOCTORS = "searchHospitalAndDoctors";
    /**
     * Holds the same string as SEARCH_USER_REGISTER_INFO, so either constant sends the identical
     * request name.
     */
    public static final String SEARCH_USER_REGISTER_INFO_2 = "searchUserRegisterInfo";
    public static final String SEARCH_DEPT_QUEUING_INFO = "searchDeptQueuingInfo";
    public static final String SEARCH_PRE_REGISTER_INFO = "searchPreRegisterInfo";

    // 获取预约挂号信息(新)
    public static final String SEARCH_USER_REGISTER_INFO = "searchUserRegisterInfo";

    /**
     * 查询挂号记录的类型
     */
    public static class ReqUserRegisterType implements Serializable {
        /**
         * A fixed serialVersionUID keeps the serialised form of this class stable between builds.
         * The class holds only static int codes, so no instance fields are serialised.
         */
        private static final long serialVersionUID = -8611963163790084053L;
        /**
         * Record-type codes run from 0 to 7 with no gaps, and ALL is 0. A caller comparing codes
         * should use these constants rather than raw numbers.
         */
        public static final int ALL = 0;// 所有
        public static final int REGISTRATION_TODAY = 1;
        public static final int RESERVATION = 2;
        public static final int REGISTRATION_HISTORY = 3;
        public static final int CANCEL_OR_DEFAULT_RECORD = 4;
        public static final int HISTORY_RESERVATION = 5;
        public static final int ALL_HISTORY = 6;
        public static final int ALL_RESERVATION_DIAGNOSE = 7;
    };

    public static final String PRE_REGISTER_CONFIRM = "preRegisterConfirm";

    public static final String SEARCH_REPORT_BY_BAR_CODE = "searchReportByBarCode";
    public static final String SEARCH_PHYSICAL_EXAM = "searchPhysicalExam";
    public static final String SEARCH_COLLECTION_PHYSICAL_EXAM = "searchCollectionPhysicalExam";
    public static final String COLLECTION_PHYSICAL_EXAM = "collectionPhysicalExam";
    public static final String DELETE_COLLECTION_PHYSICAL_EXAM = "deleteCollectionPhysicalExam";
    public static final String DELETE_PHYSICAL_EXAM = "deletePhysicalExam";
    public static final String PRE_REGISTER_CANCEL = "preRegisterCancel";
    public static final String SEARCH_REPORT_DETAIL = "searchReportDetail";
    public static final String DEL_HISTORY_REPORT = "delHistoryReport";
    public static final String HOS_ACCOUNT_HOS_DEPOSIT_REQUEST = "hosAccountHosDepositRequest";

    public static final String REGISTER_REQUEST_PAY = "registerRequestPay"; // 预约挂号订单
    public static final String CONFIRM_PAY_BIZ = "confirmPayBiz";
    public static final String REGISTER_RESULT_QUERY = "registerResultQuery";

    public static final String GET_REGISTER_CARD_LIST = "getRegisterCardList";
    public static final String GET_ALL_DEPARTMENT_INFO = "getAllDepartmentInfo";
    public static final String GET_USER_BAIDU_PUSH_ID = "getUserBaiduPushId";
    public static final String CAN_USER_REGISTER = "canUserRegister";

    // 判断市民卡是否已挂号 checkCtznCardRegister
    public static final String CHECK_CTZN_CARD_REGISTER = "checkCtznCardRegister";

    // 得到user推送消息 getUserPushMsg
    public static final String GET_USER_PUSH_MSG = "getUserPushMsg";

    // 通过就诊卡号查询 医院及科室信息
    public static final String SEARCH_CARD_NO = "searchCardNo";

    public static final String GET_USER_STAT = "getUserStat";
    public static final String SAVE_USER_STAT = "saveUserStat";
    public static final String GET_USER_NO_READ_MSG = "getUserNoReadMsg";
    public static final String GET_USER_NO_READ_NUM = "getUserNoReadNum";
    public static final String GET_MY_ORDER_INFO = "getMyOrderInfo";
    public static final String TERMINAL_SIGN_IN = "terminalSignIn";
    public static final String GET_AREA_BY_THIRD_PARTY = "getAreaByThirdParty";
    public static final String GET_AREA_BY_PRODUCT = "getAreaByProduct";

    // 通过预约住院查询住院审核信息
    public static final String GET_AUDIT_RESULT = "getAuditResult";

    // 查询就诊卡类型
    public static final String GET_HOS_CARD_TYPE_LIST = "getHosCardTypeList";

    // 设置就诊人默认就诊卡信息
    public static final String SET_USER_REGISTER_CARD_IS_DEFAULT = "setUserRegisterCardIsDefault";

    // 删除就诊人就诊卡信息
    public static final String DEL_USER_REGISTER_CARD_NEW = "delUserRegisterCardNew";

    // 开关配置接口
    public static final String SEARCH_CARD_NO_BY_CONFIG = "searchCardNoByConfig";

    // 根据用户id 查询用户所有输入的就诊卡
    public static final String GET_USER_REGISTER_CARD_NEW_LIST = "getUserRegisterCardNewList";

    // 添加就诊人就诊卡信息
    public static final String ADD_USER_REGISTER_CARD_NEW = "addUserRegisterCardNew";

    public static final String GET_REGISTER_CARD_HOS_LIST = "getRegisterCardHosList";

    /** 关注或取消关注doctor */
    public static final String OPERATE_MY_FAVORITE = "operateMyFavorite";

    /** 根据用户id 查询所有关注的医生、文章、 版本、医院 */
    public static final String SEARCH_MY_FAVORITE = "searchMyFavorite";

    /** 查询所有关注的医院 */
    public static final String SEARCH_MY_HOS_FAVORITE = "searchMyHosFavorite";

    /** 用户推荐专家为好友 */
    public static final String COMMEND_EXPERT = "commendExpert";

    /** 查询用户询问的专家是否已推荐 */
    public static final String SEARCH_EXPERT_COMMEND_STATUS = "searchExpertCommendStatus";

    /** 提供最热搜索热键词 */
    public static final String MOST_SEARCH_WORDS = "mostSearchWords";

    /** 查询消息 */
    public static final String GET_USER_MSG_INFO = "getUserMsgInfo";

    // 查询科室门诊列表
    public static final String SEARCH_CHECK_RESERVATION = "SearchCheckReservation";

    /** 根据IDs批量取用户信息，用于聊天 */
    public static final String CHAT_USER_SERVICE_GET_CHAT_USER_INFO = "chatUserService:getChatUserInfo";
    /** 得到融云的token */
    public static final String CHAT_USER_SERVICE_GET_TEMP_TOKEN = "chatUserService:getTempToken";
    /** 根据融云IDs取用户信息 */
    public static final String RC_SERVICE_QUERY_USERS_BY_IDS = "rcService:queryUsersByIds";
    /** 根据groupId取用户组信息 */
    public static final String RC_SERVICE_QUERY_GROUP = "rcService:queryGroup";
    /** 根据userId去用户组信息 */
    public static final String RC_SERVICE_QUERY_GROUP_BY_USER = "rcService:queryGroupByUser";
    /** 根据用户IDs，获取所有的聊天团队 */
    public static final String CHAT_USER_SERVICE_GET_CHAT_TEAMS = "chatUserService:getChatTeams";
    /** 医生端首页，获取聊天信息 */
    public static final String CHAT_USER_SERVICE_GET_DOCTOR_CHAT_INFO =
        "chatUserService:getDoctorChatInfo";
    /** 根据医院code获取医生列表 */
    public static final String CHAT_USER_SERVICE_GET_DOCTOR_LIST_BY_HOS_CODE =
        "chatUserService:getDoctorListByHosCode";

    // 添加用户监测数据
    public static final String MY_RECORD_ADD_RECORD = "myRecord:addRecord";
    /**
     * Names in this group use a prefix:method form, like the chatUserService and rcService names
     * above, unlike the plain names used elsewhere in the class.
     */
    public static final String MY_RECORD_DEL_RECORD = "myRecord:delRecord";
    public static final String MY_RECORD_RECORD_LIST = "myRecord:recordList";
    public static final String MY_RECORD_RECORD_DETAIL = "myRecord:recordDetail";
    public static final String MY_RECORD_DRUG_REMIND = "myRecord:drugRemind";
    public static final String MY_RECORD_GET_DRUG_REMIND = "myRecord:getDrugRemind";

    public static final String ADD_COLLECTION = "addCollection";
    public static final String FIND_COLLECTIONS = "findCollections";
    public static final String HAS_COLLECTION = "hasCollection";
    public static final String CANCEL_COLLECTION = "cancelCollection";
    public static final String GET_HAS_PAY_PRENOS = "getHasPayPrenos";
    public static final String SEARCH_PRENOS_INFO = "searchPrenosInfo";
    public static final String GET_PRENOS_INFO = "getPrenosInfo";
    public static final String GET_USER_PRENO_DRUG_INFO = "getUserPrenoDrugInfo";
    public static final String GET_HOSPITAL_INFO_BY_PARAMS = "getHospitalInfoByParams";
    public static final String GET_DEPARTMENT_INFO_BY_PARAMS = "getDepartmentInfoByParams";
    public static final String GET_HOSPITAL_CONFIG_BY_PARAMS = "getHospitalConfigByParams";
    public static final String GET_DEPARTMENT_CONFIG_BY_PARAMS = "getDepartmentConfigByParams";
    public static final String GET_DOCTOR_RESERVATE_NUM = "getDoctorReservateNum";
    public static final String GET_RES_INFO_REPORT_BY_DOCTOR = "getResInfoReportByDoctor";
    public static final String GET_PRODUCT_BANNER_NEW = "getProductBannerNew";
    /**
     * These also use the prefix:method form, here with the myDrug prefix shared by the list, add
     * and delete requests.
     */
    public static final String MY_DRUG_DRUG_LIST = "myDrug:drugList";
    public static final String MY_DRUG_ADD_DRUG = "myDrug:addDrug";
    public static final String MY_DRUG_DEL_DRUG = "myDrug:delDrug";
    public static final String GET_OBSTETRICS_WITH_TIPS = "getObstetricsWithTips";
    public static final String UPLOAD = "upload";
    public static final String SAVE_OBSTETRICS_JK = "saveObstetricsJK";

    // 点赞
    public static final String ADD_PRAISE = "addPraise";
    // 分享
    public static final String ADD_SHARED = "addShared";
    // 推荐注册
    public static final String REFEREE_REGISTER = "refereeRegister";
    // 推荐注册推送
    public static final String NOTIFY_REGISTER_BY_REFEREE = "notifyRegisterByReferee";
    // 查询报告单文件
    public static final String RECORD_FILE_LIST = "recordFileList";
    // 新增报告单文件
    public static final String ADD_RECORD_FILE = "addRecordFile";
    // 预约挂号创建订单
    public static final String REGISTER_PRE_ORDER = "registerPreOrder";
    // 检验检查订单创建订单
    public static final String PRENO_PRE_ORDER = "prenoPreOrder";
    // 住院保证金订单
    public static final String INHOS_ACC_DEPOSIT_PRE_ORDER = "inhosAccDepositPreOrder";

    // 预下单接口
    public static final String PREPARE_PAY = "preparePay";

    public static final String JKNJ_ORDER_DETAIL = "jknjOrderDetail";

    public static final String GET_FPMS_VALIDATE_CODE = "getFpmsValidatecode";

    /** 获取医院的签约信息 */
    public static final String GET_HOSPITAL_CONTRACTED_RESIDENT_INFO =
        "getHospitalContractedresidentInfo";

    /** 签约注册 */
    public static final String CONTRACTED_REGIST_FOR_HOSPITAL = "contractedRegistForHospital";

    /** 签约注册(yq) */
    public static final String CONTRACTED_REGIST_FOR_HOSPITAL_YQ = "contractedRegistForHospitalYq";

    /** 新增用户体重信息 */
    public static final String ADD_WEIGHT_INFO = "addWeightInfo";

    /** 删除用户体重信息 */
    public static final String DEL_WEIGHT_INFO = "delWeightInfo";

    /** 新增用户血压信息 */
    public static final String ADD_BLOOD_PRESSURE_FOR_H = "addBloodPressureForH";

    /** 删除用户血压信息 */
    public static final String DELETE_BLOOD_PRESSURE_FOR_H = "deleteBloodPressureForH";

    /** 获取签约期限 */
    public static final String GET_CONTRACTED_PERIOD_FOR_HOSPITAL = "getContractedPeriodForHospital";

    /** 获取营养指导周信息 */
    public static final String GET_APP_NUTRITION_WEEK_INFO = "getAppNutritionWeekInfo";

    /** 添加营养指导记录（油盐） */
    public static final String ADD_APP_OIL_SALT_RECORD = "addAppOilSaltRecord";

    /** 添加营养指导记录（饮食） */
    public static final String ADD_APP_DIET_RECORD = "addAppDietRecord";

    /** 添加营养指导记录（运动） */
    public static final String ADD_APP_SPORTS_RECORD = "addAppSportsRecord";

    /** 添加血糖 */
    public static final String ADD_BLOOD_SUGAR = "addBloodSugar";

    /** 获取营养指导信息（分类型） */
    public static final String GET_APP_NUTRITION_INFO_WITH_TYPE = "getAppNutritionInfoWithType";

    public static final String CANCEL_OBSTETRICS_JK = "cancelObstetricsJK";

    /** 获取课程时间信息 */
    public static final String GET_COURSE_SCHEDULE = "getCourseSchedule";

    /** 获取我的课程表 */
    public static final String GET_MY_COURSE_SCHEDULE = "getMyCourseSchedule";

    /** 保存课程预约信息 */
    public static final String SAVE_COURSE_RESERVE = "saveCourseReserve";

    public static final String GET_MANTERNAL = "getManternal";

    public static final String SAVE_OR_UPDATE_MANTERNAL = "saveOrUpdateManternal";

    /** 获取体检项目列表 */
    public static final String GET_CHECK_PROJECT_ALL = "getCheckProjectAll";

    /** 获取体检详情 */
    public static final String GET_CHECK_PROJECT_DETAIL = "getCheckProjectDetail";

    /** 保存或更新体检信息 */
    public static final String SAVE_OR_UPDATE_CHECK_PROJECT_DETAIL =
        "saveOrUpdateCheckProjectDetail";

    public static final String CONFIRM_OBSTETRICS_JK = "confirmObstetricsJK";

    public static final String GET_JK_RECORD = "getJkRecord";

    /** 第三方平台 请求验证码 */
    public static final String GET_CHECK_CODE_BY_PLT = "getCheckCodeByPlt";

    /** 第三方平台 验证是否可注册 */
    public static final String CAN_USER_REGISTER_BY_PLT = "canUserRegisterByPlt";

    /** 第三方平台 注册 */
    public static final String USER_REGISTER_BY_PLT = "userRegisterByPlt";

    /** 第三方平台 登录 */
    public static final String USER_LOGIN_BY_PLT = "userLoginByPlt";

    /** 第三方平台 重置密码 */
    public static final String PASSWORD_RESET_BY_PLT = "passwordResetByPlt";

    /** 第三方平台 修改手机号 */
    public static final String MODIFY_PHONE_NUM_BY_PLT = "modifyPhoneNumByPlt";

    /** 第三方平台 修改用户 */
    public static final String MODIFY_USER_BY_PLT = "modifyUserByPlt";

    /** 添加用户步数信息 */
    public static final String ADD_USER_STEP_INFO = "addUserStepInfo";

    /** 查询用户步数信息 */
    public static final String QUERY_USER_STEP_INFO = "queryUserStepInfo";

    /** 查询步数排行榜 */
    public static final String QUERY_STEP_RANK_LIST = "queryStepRankList";

    /** 查询推文列表 */
    public static final String QUERY_LIST_BY_TWITTER = "queryListByTwitter";

    /** 创建推文 */
    public static final String CREATE_TWITTER = "createTwitter";

    /** 修改推文 */
    public static final String MODIFY_TWITTER = "modifyTwitter";

    /** 删除推文 */
    public static final String DEL_TWITTER = "delTwitter";

    /**
     * The same base string that getSvc3RequestUrl builds on, but without the appended service name
     * or trailing ?.
     */
    public static final String SVC3_REQUEST_URL = "http://s.portal.example/HSPS/svc3Request";

    public static final String GET_CONSULTATION_LIST_FOR_APP = "getConsultationListForApp";

    public static final String DELETE_CONSULTATION_FOR_APP = "deleteConsultationForApp";

    /** 查询住院信息列表 */
    public static final String GET_WARD_INFO_FOR_APP = "getWardInfoForApp";

    /** 添加预约入院信息 */
    public static final String ADD_WARD_APPOINT_INFO_FOR_APP = "addWardAppointInfoForApp";

    public static final String GET_INTEGRATION_WARD_INFO_FOR_APP = "getIntegrationWardInfoForApp";

    /** 查询入院审核信息 */
    public static final String GET_WARD_SH_INFO_FOR_APP = "getWardShInfoForApp";

    public static final String GET_YB_HOS_PARAM = "getYbHosParam";

    public static final String GET_BASE_YB_PARAM = "getBaseYbParam";

    public static final String JKNJ_ORDER_PREPARE_PAY = "jknjorderPreparePay";

    public static final String JKNJ_ORDER_ORDER_DETAIL = "jknjorderOrderDetail";

    public static final String JKNJ_ORDER_YB_PAY_STATUS = "jknjorderYbPayStatus";

    public static final String JKNJ_ORDER_THIRD_PAY_STATUS = "jknjorderThirdPayStatus";

    public static final String GET_YB_BASE_PARAM = "getYbBaseParam";

    public static final String GET_REGISTER_SUMMARY_PARAM = "getRegisterSummaryParam";

    public static final String GET_PAY_SUMMARY_PARAM = "getPaySummaryParam";

    public static final String REGISTER_SUMMARY_PRE_ORDER = "registerSummaryPreOrder";

    public static final String PAY_SUMMARY_PRE_ORDER = "paySummaryPreOrder";

    /** 获取传闻详情信息 */
    public static final String GET_RUMORS_DETAIL = "getRumorsDetail";

    /** 传闻首页信息 */
    public static final String GET_RUMORS_HOMEPAGE = "getRumorsHomepage";

    /** 查询传闻列表信息 */
    public static final String GET_RUMORS_LIST = "getRumorsList";

    public static final String SELECT_RUMORS_ANSWER = "selectRumorsAnswer";

    /** 名医义诊列表 */
    public static final String GET_FAMOUS_LIST = "getFamousList";

    /** 名医义诊点赞、取消点赞操作 */
    public static final String SET_DZ_INFO = "setDzInfo";

    /** 名医义诊点赞信息 */
    public static final String GET_FAMOUS_DZ_INFO = "getFamousDzInfo";

    /** 删除挂号记录 */
    public static final String DEL_USER_REGISTER_INFO = "delUserRegisterInfo";

    /** 关键字筛选联想词 */
    public static final String GET_KEYWORDS_LIST = "getKeywordsList";

    public static final String GET_NUTRITION_INFO_FOR_YQ_WITH_TYPE = "getNutritionInfoForYqWithType";

    public static final String GET_APP_NUTRITION_INFO = "getAppNutritionInfo";

    public static final String GET_NUTRITION_INFO_FOR_YQ = "getNutritionInfoForYq";

    public static final String DELETE_BLOOD_SUGAR = "deleteBloodSugar";

    public static final String DEL_APP_DIET_RECORD = "delAppDietRecord";

    public static final String GET_APP_RY_INFO = "getAppRyInfo";

    public static final String SEARCH_HOSPITAL_INFO_NEW = "searchHospitalInfoNew";
    public static final String SEARCH_HOSPITAL_DETAIL_NEW = "searchHospitalDetailNew";
    public static final String SEARCH_DEPTMENT_INFO_NEW = "searchDeptmentInfoNew";
    public static final String SEARCH_DEPTMENT_DETAIL_NEW = "searchDeptmentDetailNew";
    public static final String SEARCH_DEPTMENT_BAIDU = "searchDeptmentBaidu";
    public static final String SEARCH_HOSPITAL_PARAM = "searchHospitalParam";

    // 认证接口
    public static final String GET_AUTH_SIGN = "getAuthSign";
    // 认证接口
    public static final String GET_AUTH_USER = "getAuthUser";
    // 认证接口
    public static final String AUTH_REGISTE = "authRegiste";

    // 认证接口
    public static final String AUTH = "auth";

    public static final String MODIFY_USER_NAME = "modifyUserName";

    public static final String IS_CERT = "isCert";

    public static final String GET_USER_YB_INFO = "getUserYbInfo";

    /** 专家答疑 */
    public static final String GET_EXPERTS_ANSWER_LIST_FOR_CURRENT_MONTH =
        "getExpertsAnswerListForCurrentMonth";
    /** 专家答疑 往期回顾 */
    public static final String GET_HISTORY_EXPERTS_ANSWER_LIST = "getHistoryExpertsAnswerList";
    /** 查询所有专科 */
    public static final String GET_ALL_DEPT_LIST = "getAllDeptList";

    /** 健康保险列表 */
    public static final String GET_HEALTH_INSURANCE_LIST = "getHealthInsuranceList";
    /** 获取产品参数 */
    public static final String GET_PRODUCT_PARAM = "getProductParam";

    public static final String BUY_CI = "buyci";

    public static final String ADD_CONSULTATION_INFO_FOR_APP = "addConsultationInfoForApp";

    // 支付地址
    public static final String PAY_URL = "http://s.portal.example/HSPS/pay";

    /**
     * 参数字段
     */
    public static final String CODE_00 = "00";
    /**
     * These are strings, not numbers, so CODE_01 and CODE_010 are different values under equals
     * even though both read as one numerically.
     */
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_010 = "010";
    public static final String CODE_05 = "05";
    public static final String CODE_03 = "03";

    /**
     * STATUS_ONE, STATUS_ONE_B and STATUS_ONE_C all hold 1, so equals cannot tell them apart, and
     * any of them matches the same status value.
     */
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
    public static final String STATUS_ONE_B = "1";
    public static final String STATUS_ZERO = "0";
    public static final String STATUS_ONE_C = "1";

    public static final String EMPTY_STRING = "";

    public static final int ONE = 1;

    public static final int ZERO = 0;

    /**
     * Fallback page for report details, used by getReportDetailUrl only when the service JSON
     * cannot be parsed.
     */
    public static final String REPORT_DETAIL_URL = "http://mhos.portal.example/wx12320/report_detail";
    public static final String PHYSICAL_REPORT_BRIEF_URL =
        "http://mhos.portal.example/glwx/physical_report_brief";

    /**
     * Builds the report page address: a JSON object of the report fields is passed as the appData
     * query parameter. The showreport entry of the service JSON replaces the fallback page
     * whenever parsing succeeds.
     */
    public static String getReportDetailUrl(String hspCode, String reportId, String patientName, String sessionId) {
        String url = REPORT_DETAIL_URL;
        String urlParams = "";
        try {
            // Encoding happens before the values go into the map, so the JSON carries
            // percent-encoded text, while sessionId is put in unchanged. The JSON text itself is
            // appended to the URL without further encoding.
            hspCode = URLEncoder.encode(hspCode, "UTF-8");
            reportId = URLEncoder.encode(reportId, "UTF-8");
            patientName = URLEncoder.encode(patientName, "UTF-8");
            // HashMap keeps no fixed key order, so the key order in the JSON text may differ from
            // the order of the put calls.
            Map<String, String> map = new HashMap<String, String>();
            map.put("hspCode", hspCode);
            // The empty test runs on the encoded name. Encoding an empty string gives an empty
            // string, so an empty name leaves the patientName key out of the JSON entirely.
            if (!TextUtils.isEmpty(patientName)) {
                map.put("patientName", patientName);
            }
            map.put("reportId", reportId);
            map.put("sid", sessionId);
            urlParams =
                "?appData=" + JSON.toJSONString(map);
        } catch (Exception e) {
            // If any step above throws, urlParams is still empty, and the method returns the bare
            // page address with no query at all.
            e.printStackTrace();
        }
        // This lookup runs even when building the parameters failed, so the chosen base is
        // independent of the query part.
        HSPSService service = parseSeverJson(getSeverJson());
        if (service != null) {
            url = service.getShowreport();
        }
        return url + urlParams;
    }
    
    /**
     * Same steps as getReportDetailUrl, but with orgId and tjbh as keys, the JSON under transData,
     * and the showphysicalreport entry as the base page.
     */
    public static String getPhysicalReportUrl(String orgId, String tjbh, String sessionId, String patientName) {
        String url = PHYSICAL_REPORT_BRIEF_URL;
        String urlParams = "";
        try {
            // The three values are percent-encoded before going into the map, and sessionId is
            // stored unchanged. An exception in any of these steps leaves urlParams empty.
            orgId = URLEncoder.encode(orgId, "UTF-8");
            tjbh = URLEncoder.encode(tjbh, "UTF-8");
            patientName = URLEncoder.encode(patientName, "UTF-8");
            Map<String, String> map = new HashMap<String, String>();
            map.put("orgId", orgId);
            map.put("tjbh", tjbh);
            // As in the report builder, the test runs on the encoded name, so an empty name drops
            // the patientName key from the JSON.
            if (!TextUtils.isEmpty(patientName)) {
                map.put("patientName", patientName);
            }
            map.put("sid", sessionId);
            urlParams =
                "?transData=" + JSON.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HSPSService service = parseSeverJson(getSeverJson());
        if (service != null) {
            url = service.getShowphysicalreport();
        }
        return url + urlParams;
    }

    /**
     * Filled by getImgUploadUrl. An empty value means the address must be read from the service
     * JSON again.
     */
    public static String imgUploadUrl = "";

    /**
     * Returns the cached address when it is non-empty. Otherwise it reads the imgupload entry from
     * the service JSON. If parsing fails, or the entry is empty, the cache stays empty and the
     * next call tries again, so the result can be an empty string.
     */
    public static String getImgUploadUrl() {
        if (CommonUtils.isEmpty(UrlConstant.imgUploadUrl)) {
            if (parseSeverJson(getSeverJson()) != null) {
                UrlConstant.imgUploadUrl = parseSeverJson(getSeverJson()).getImgupload();
            }
        }
        return UrlConstant.imgUploadUrl;
    }

    public static String commonImgUploadUrl = "";

    /**
     * Same caching rule as getImgUploadUrl, but backed by commonImgUploadUrl and the
     * commonimgupload entry. The two caches are filled independently.
     */
    public static String getCommonImgUploadUrl() {
        if (CommonUtils.isEmpty(UrlConstant.commonImgUploadUrl)) {
            if (parseSeverJson(getSeverJson()) != null) {
                UrlConstant.commonImgUploadUrl =
                    parseSeverJson(getSeverJson()).getCommonimgupload();
            }
        }
        return UrlConstant.commonImgUploadUrl;
    }

    /**
     * Returns an empty string when the service JSON cannot be parsed, so callers should check the
     * result before loading it. Otherwise it appends the four ids unencoded to the imageview
     * entry, plus a fixed from=myrecord parameter.
     */
    public static String getImageViewUrl(String userId, String imageCode, String imageId, String imageType) {
        String stickUrl = "";
        if (parseSeverJson(getSeverJson()) != null) {
            stickUrl =
                parseSeverJson(getSeverJson()).getImageview() + "?userId=" + userId + "&imageCode=" + imageCode
                    + "&imageId=" + imageId + "&imageType=" + imageType + "&from=myrecord";
        }
        return stickUrl;
    }

    /**
     * The image code is appended directly to the commonimageview entry with no separator and no
     * encoding. The result is empty when the service JSON cannot be parsed.
     */
    public static String getCommonImageViewUrl(String imageCode) {
        String stickUrl = "";
        if (parseSeverJson(getSeverJson()) != null) {
            stickUrl = parseSeverJson(getSeverJson()).getCommonimageview() + imageCode;
        }
        return stickUrl;
    }

}
