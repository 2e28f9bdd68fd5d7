/*
 * Holds the app's shared constants: string codes and flags, keys for saved values and
 * screen-to-screen extras, broadcast action names, serializable enums for modes passed between
 * screens, integer result and index codes, and two test directory paths. Only TestPaths computes
 * anything, building its paths from the external storage root when that nested class is first
 * initialized, and isDebug is the one field that can change. Every other static final primitive or
 * String field with a literal or constant-expression value is a compile-time constant, so javac
 * copies its value into each class that reads it; after editing a value, recompile every user or
 * stale copies remain.
 */
package com.prirator.mm.constant;

import android.os.Environment;

import java.io.Serializable;

/**
 * Name: ComConstant
 * Description: 通用的全局常量
 */
public class ComConstant {

    /**
     * Codes are kept as strings, so compare them with equals(). Some values repeat further down
     * under _ALT names (CODE_2008_ALT, CODE_2021_ALT), and because equal string literals are
     * interned, both names even yield the same String object.
     */
    public static final String CODE_2010 = "2010";
    public static final String CODE_2018 = "2018";
    public static final String CODE_2019 = "2019";
    public static final String CODE_2035 = "2035";
    public static final String CODE_2003 = "2003";
    public static final String CODE_2004 = "2004";
    public static final String CODE_0001 = "0001";
    public static final String CODE_2008 = "2008";
    public static final String CODE_2021 = "2021";
    public static final String CODE_2014 = "2014";
    public static final String CODE_2005 = "2005";
    public static final String CODE_2009 = "2009";
    public static final String CODE_3001 = "3001";
    public static final String CODE_3002 = "3002";
    public static final String CODE_0003 = "0003";
    public static final String CODE_0004 = "0004";
    /**
     * TYPE_ZERO, STATUS_ZERO, FLAG_ZERO, FLAG_ZERO_ALT and FLAG_ZERO_ALT2 all hold "0", and the
     * matching ONE constants hold "1", so a value checked against one group also matches the
     * others; only the group name tells which meaning a caller intends.
     */
    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    /**
     * This is the three-character text "1|2" as one string: equals() against "1" or "2" is false,
     * so reading it as two values needs a split on the bar or use as a regular expression, where
     * the bar means either side.
     */
    public static final String TYPE_ONE_OR_TWO = "1|2";
    public static final String STATUS_ZERO = "0";
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
    public static final String FLAG_ZERO = "0";
    public static final String FLAG_ONE = "1";
    public static final String APP_CODE_YYGL = "YYGL";
    public static final String FLAG_ZERO_ALT = "0";
    public static final String FLAG_ONE_ALT = "1";
    public static final String TYPE_ONE_ALT = "1";
    /**
     * The two request codes differ, so a result can be matched to the request it answers by
     * comparing against them.
     */
    public static final int REQUEST_CODE_FIRST = 1234; // 请求码1
    public static final int REQUEST_CODE_SECOND = 4321; // 请求码2
    public static final int MAX_COUNT = 10;
    public static final String CODE_13101 = "13101";
    public static final String CODE_13102 = "13102";
    public static final String CODE_13107 = "13107";
    public static final String CODE_320106 = "320106";
    public static final String CODE_320106002 = "320106002";
    public static final String DEFAULT_HOSPITAL_NAME = "示例诊所甲";
    /**
     * CODE_23101_ALT repeats CODE_23101's value while CODE_23101_YQ appends a suffix, so equals()
     * treats only the first two as the same code.
     */
    public static final String CODE_23101 = "23101";
    public static final String CODE_23210 = "23210";
    public static final String CODE_23103 = "23103";
    public static final String CODE_23101_ALT = "23101";
    public static final String CODE_23101_YQ = "23101_yq";
    public static final String OTHER_HOSPITAL_NAME = "示例诊所乙";
    public static final String CODE_2008_ALT = "2008";
    public static final String CODE_2021_ALT = "2021";
    public static final String DB_NAME = "mm.db"; // 数据库名称
    /**
     * For each key constant the string value, not the field name, identifies an entry: renaming a
     * field is harmless, but editing a value makes any entry already saved under the old string
     * unreachable.
     */
    public static final String LAST_CARD_RECORD_KEY = "LAST_CARD_RECORD"; // 上次就诊卡记录
    public static final String UPDATE_LATER_KEY = "UPDATE_LATER";
    public static final String BAIDU_USER_ID_KEY = "BAIDU_USER_ID"; // baidu用户id
    public static final String BAIDU_CHANNEL_ID_KEY = "BAIDU_CHANNEL_ID"; // baidu频道id
    public static final String LOGIN_USER_ID_KEY = "LOGIN_USER_ID"; // 登录的用户id
    public static final String SP_TEMP_USER_TOKEN_KEY = "SP_TEMP_USER_TOKEN";
    public static final String SP_TEMP_USER_RONG_ID_KEY = "SP_TEMP_USER_RONG_ID";
    /**
     * The value spells LASTMODIFYTIME without underscores, unlike the field name, so lookups must
     * go through this constant rather than a string typed from the name.
     */
    public static final String SP_DOC_RONG_LAST_MODIFY_TIME_KEY = "SP_DOC_RONG_LASTMODIFYTIME";
    public static final String SP_PATIENT_NAME_KEY = "SP_PATIENT_NAME";
    public static final String SP_PATIENT_ID_KEY = "SP_PATIENT_ID";
    public static final String SP_PHONE_NUMBER_KEY = "SP_PHONE_NUMBER";
    public static final String SP_HSPS_SERVICE_KEY = "SP_HSPS_SERVICE";
    public static final String SP_REMIND_STYLE_KEY = "SP_REMIND_STYLE";
    /**
     * These are ints, separate from the String FLAG_ZERO and FLAG_ONE: the int 1 never equals the
     * String "1", so use the form that matches the type being stored or compared.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final String HOSPITAL_DATA_KEY = "HOSPITAL_DATA";
    /**
     * HOSPITAL_NAME_INTENT_KEY and HOSPITAL_NAME_KEY hold identical strings, as do the department
     * name, department id and hospital code pairs further down, so in one Bundle or map each pair
     * addresses the same slot and a write through either name overwrites the other.
     */
    public static final String HOSPITAL_NAME_INTENT_KEY = "HOSPITAL_NAME"; // 医院名称
    public static final String HOSPITAL_CODE_INTENT_KEY = "HOSPITAL_CODE"; // 院区代码
    public static final String DEPARTMENT_NAME_INTENT_KEY = "DEPARTMENT_NAME"; // 科室名称
    public static final String DEPARTMENT_ID_INTENT_KEY = "DEPARTMENT_ID";
    public static final String DEPARTMENT_DATA_KEY = "DEPARTMENT_DATA";
    public static final String EXPERT_DETAIL_KEY = "EXPERT_DETAIL"; // 专家信息
    public static final String INTENT_EXP_ID_KEY = "INTENT_EXP_ID"; // 专家id
    public static final String EXPERT_PARTINFO_KEY = "EXPERT_PARTINFO";
    public static final String GENERAL_DETAIL_KEY = "GENERAL_DETAIL";
    public static final String EXPERT_SCHEDULE_INDEX_KEY = "EXPERT_SCHEDULE_INDEX";
    public static final String GENERAL_SCHEDULE_DETAIL_KEY = "GENERAL_SCHEDULE_DETAIL";
    public static final String RESULT_SUCCESS_DATA_KEY = "RESULT_SUCCESS_DATA"; // 预约成功后的数据
    public static final String RESULT_FAILED_KEY = "RESULT_FAILED"; // 预约失败情况原因
    public static final String RESULT_FAILED_CODE_KEY = "RESULT_FAILED_CODE"; // 预约失败情况原因code
    public static final String RESULT_VERIFYCODE_KEY = "RESULT_VERIFYCODE";
    public static final String RESULT_PATIENT_NAME_KEY = "RESULT_PATIENT_NAME"; // 就诊者姓名
    public static final String RESULT_PATIENT_ID_KEY = "RESULT_PATIENT_ID"; // 就诊者身份证号
    public static final String RESULT_PATIENT_TIME_KEY = "RESULT_PATIENT_TIME"; // 预约时间
    public static final String RESULT_PATIENT_FEE_KEY = "RESULT_PATIENT_FEE"; // 就诊费用
    public static final String RESULT_PATIENT_DATE_KEY = "RESULT_PATIENT_DATE"; // 预约日期
    public static final String RESULT_PATIENT_LOCATION_KEY = "RESULT_PATIENT_LOCATION"; // 就诊地点
    /**
     * The INTENT_PATIENT_ keys use different strings from the RESULT_PATIENT_ keys above, so a
     * value put under one is not found under the other.
     */
    public static final String INTENT_PATIENT_ID_KEY = "INTENT_PATIENT_ID"; // 就诊人身份证号
    public static final String INTENT_PATIENT_NAME_KEY = "INTENT_PATIENT_NAME"; // 就诊人姓名
    public static final String INTENT_PATIENT_PHONE_KEY = "INTENT_PATIENT_PHONE"; // 就诊人电话
    public static final String INTENT_CARD_NO_KEY = "INTENT_CARD_NO"; // 就诊卡号
    public static final String INTENT_CARD_NO_TYPE_KEY = "INTENT_CARD_NO_TYPE"; // 就诊卡类型
    public static final String INTENT_RESERVATION_FROM_KEY = "INTENT_RESERVATION_FROM"; // 哪里发出的预约
    public static final String HOS_INFO_KEY = "hos_info";
    public static final String INTENT_RECORD_ID_KEY = "INTENT_RECORD_ID"; // 就诊记录ID
    public static final String INTENT_REPORTINFO_KEY = "INTENT_REPORTINFO"; // 报告信息
    public static final String REPORT_LIST_KEY = "REPORT_LIST"; // 报告列表
    public static final String INTENT_DATE_KEY = "INTENT_DATE"; // 日期
    public static final String INTENT_DATE_STYLE_KEY = "INTENT_DATE_STYLE"; // 日期形式
    public static final String NEED_DEPARTINFO_KEY = "NEED_DEPARTINFO ";
    public static final String APP_TITLE_KEY = "APP_TITLE"; // 显示title
    public static final String TIPS_CONTENT_KEY = "TIPS_CONTENT";
    // 广播Action
    public static final String RONG_RECEIVE_MESSAGE_ACTION = "action_rong_im_receive_message";
    /**
     * Broadcast actions are matched exactly against a receiver's IntentFilter, so sender and
     * receiver must use the same constant; these five values are all distinct and mix underscore
     * and dotted styles.
     */
    public static final String RONG_RECEIVE_GROUP_MESSAGE_ACTION = "action_rong_im_receive_group_message";
    public static final String RONG_RECEIVE_GROUP_ID_ACTION = "action_rong_im_receive_group_id";
    public static final String HSPS_SERVICE_RECEIVE_ACTION = "action.hsps.service.receive";
    public static final String HOME_HOSLIST_REFRESH_ACTION = "action.home.hoslist.refresh";
    public static final String IS_NEED_PUSH_FUNC_KEY = "IS_NEED_PUSH_FUNC";
    public static final String IS_NEED_PUSH_FUNC_REMIND_KEY = "IS_NEED_PUSH_FUNC_REMIND";
    public static final String SP_SHAKE_SNAPSHOT_STATUS_KEY = "SP_SHAKE_SNAPSHOT_STATUS";
    public static final String LAST_LOGIN_TIME_KEY = "LAST_LOGIN_TIME";
    public static final String NULL_DATA_KEY = "NULL_DATA";
    public static final String LAST_MODIFY_TIME_KEY = "LAST_MODIFY_TIME";
    public static final String DEPARTMENT_NAME_KEY = "DEPARTMENT_NAME";
    public static final String DEPARTMENT_ID_KEY = "DEPARTMENT_ID";
    public static final String HOSPITAL_NAME_KEY = "HOSPITAL_NAME";
    public static final String HOSPITAL_WEBSITE_NAME_KEY = "HOSPITAL_WEBSITE_NAME";
    public static final String HOSPITAL_WEBSITE_CODE_KEY = "HOSPITAL_WEBSITE_CODE";
    public static final String HOSPITAL_CODE_KEY = "HOSPITAL_CODE";
    public static final String LOGIN_TIME_KEY = "LOGIN_TIME";
    public static final String SP_JK_COMMENT_KEY = "SP_JK_COMMENT";
    public static final String IS_FIRST_KEY = "IS_FIRST";
    public static final String SELECTED_REPORT_KEY = "SELECTED_REPORT";
    public static final String HEALTH_TIPS_URL_KEY = "HEALTH_TIPS_URL";
    public static final String CARD_NO_KEY = "CARD_NO";
    public static final String CHECK_RESERVATION_ATTENTION_KEY = "CHECK_RESERVATION_ATTENTION";
    public static final String MM_PROVIDE_KEY = "mm_PROVIDE";
    /**
     * Key lookups are case-sensitive: this value has a lowercase s and MM_PROVIDE_KEY a lowercase
     * prefix, so an all-caps spelling would not find them.
     */
    public static final String REPORTS_RELATE_KEY = "REPORTs_RELATE";
    public static final String MY_CASE_MODIFY_KEY = "MY_CASE_MODIFY";
    public static final String MY_CASE_ADD_KEY = "MY_CASE_ADD";
    public static final String HOS_GUIDE_BUILD_TYPE_KEY = "hos_guide_build_type";
    public static final String HOS_GUIDE_LEVEL_KEY = "hos_guide_level";
    public static final String MAP_FLAG_KEY = "MAP_FLAG";
    public static final String BANNER_INFO_KEY = "BANNER_INFO";
    public static final String FLAG_ZERO_ALT2 = "0";
    public static final String HTML_URL_KEY = "HTML_URL";
    public static final int ELEVEN = 11;
    public static final String DEFAULT_VALUE = "default"; // 默认字符串值
    public static final String ONE_VALUE = "1";
    /**
     * This is the only non-final field and starts false; any code may reassign it at run time, and
     * as a plain static without volatile, a change made on one thread is not guaranteed to be seen
     * promptly by other threads.
     */
    public static boolean isDebug = false;

    /**
     * Enum constants serialize by name, so reordering the constants in these enums keeps
     * serialized values readable but renaming one breaks reading it back; ordinal() values, by
     * contrast, shift whenever constants are reordered.
     */
    public enum ConfirmType implements Serializable {
        REG,                                    // 常规预约
        RESERVE,                            // 专家预约
        SPECIAL                              // 特需专家预约
    }

    /**
     * DELET is the constant's declared name, and valueOf() and deserialization match names
     * exactly, so any string naming it must use that spelling.
     */
    public enum ModifyCommonUserType implements Serializable {
        ADD,                                    // 增加常用就诊人员
        MODIFY,                              // 修改常用就诊人员
        DELET,                                 // 删除常用就诊人员
    }

    public enum ResultType implements Serializable {
        SUCCESS,                           // 预约成功
        FAILED                              // 预约失败
    }

    public enum DetailType implements Serializable {
        BY_HOS,                                // 按医院查询
        BY_DEPART                         // 按科室查询
    }

    public static final class LocalPush{
        /**
         * The key's value drops the underscore between TURN and TO that the field name has, so
         * readers must use this constant.
         */
        public static final String INTENT_TURN_TO_WHERE = "INTENT_TURNTO_WHERE";
        public enum Arg implements Serializable {
            DEFAULT_FLAG, // 默认标志
            INTENT_REMIND_FLAG, // 从提醒过来
            INTENT_BAIDU_FLAG, // 从推送服务过来
            INTENT_REG_RECORD_FLAG,
            INTENT_UN_LOGIN_FLAG, // 未登录情况
            INTENT_HOME_PAGE_FLAG, // 首页
            INTENT_HOME_ME, // 首页我的
            INTENT_HOME_ORDER  // 首页订单
        }
    }

    public enum ResOrDiaType implements Serializable {
        RESERVATION,                   // 预约挂号
        RESERVATION_HISTORY,      // 预约记录
        DIAGNOSE,                         // 就诊
        DIAGNOSE_HISTORY              // 就诊记录
    }

    /**
     * The trailing comma after BY_OLD is legal Java and adds no constant, so the enum has four
     * values: BY_FORGET, BY_EDIT, BY_NEW and BY_OLD.
     */
    public enum ResetPwdType implements Serializable {
        BY_FORGET,                               // 忘记密码修改
        BY_EDIT,
        BY_NEW,                                     // 新密码
        BY_OLD,
    }

    /**
     * CODE_25 and CODE_25_ALT are both 25, so they cannot both be case labels in one switch, since
     * javac rejects duplicate labels, and a result of 25 matches either; every other code here is
     * distinct.
     */
    public static final class ResultCodes {
        public static final int CODE_111 = 111;
        public static final int CODE_555 = 555;
        public static final int CODE_666 = 666;
        public static final int CODE_777 = 777;
        public static final int CODE_888 = 888;
        public static final int CODE_999 = 999;
        public static final int CODE_222 = 222;
        public static final int CODE_333 = 333;
        public static final int CODE_444 = 444;
        public static final int CODE_21 = 21;
        public static final int CODE_23 = 23;
        public static final int CODE_24 = 24;
        public static final int CODE_25 = 25;
        public static final int CODE_25_ALT = 25;
        public static final int CODE_22 = 22;
    }

    public static class ExtraKeys { // 跳转界面时,传值的键名
        public static final String RESERVATION_OR_DIAGNOSE_KEY = "RESERVATION_OR_DIAGNOSE"; // 预约和就诊传值参数
        /**
         * The value spells confrimType, and FLAG_MEDICINE_REMIND_DETAIL_TYPE_KEY below uses
         * DETIAL; these stored strings are what both sides match, so changing one stops it
         * matching anything written with the current spelling.
         */
        public static final String CONFIRM_TYPE_KEY = "confrimType";
        public static final String RESULT_TYPE_KEY = "resultType";
        public static final String DETAIL_TYPE_KEY = "detail_type";
        public static final String RESET_PWD_TYPE_KEY = "reset_pwd_type"; // 重置密码类型
        public static final String TAB_SWITCH_CONTROL_KEY = "TAB_SWITCH_CONTROL";
        public static final String FLAG_NEED_RETURN_KEY = "FLAG_NEED_RETURN";
        public static final String RESET_PATIENT_INFO_KEY = "reset_patient_info";
        public static final String REPORT_DETAIL_KEY = "report_detail";
        public static final String RESERVATION_DIAGNOSE_DETAIL_KEY = "reservation_diagnose_detail";
        public static final String REQ_FROM_KEY = "req_from";
        public static final String PATIENT_INFO_KEY = "patient_info";
        public static final String PATIENT_POSITION_KEY = "patient_position";
        public static final String CARD_MANAGER_SELECTED_INFO_KEY = "card_manager_selected_info";
        public static final String REPORT_SEARCH_KEY = "report_search";
        public static final String FROM_REPORT_SEARCH_KEY = "from_report_search";
        public static final String FROM_PAY_CHECK_KEY = "FROM_PAY_CHECK";
        public static final String FLAG_FIRST_VISIT_KEY = "FLAG_FIRST_VISIT";
        public static final String FLAG_MY_REGISTER_HISTORY_KEY = "FLAG_MY_REGISTER_HISTORY";
        public static final String FLAG_DOC_DETAIL_KEY = "FLAG_DOC_DETAIL";
        public static final String FLAG_DOC_BLOG_KEY = "FLAG_DOC_BLOG";
        public static final String FLAG_MESSAGE_TYPE_KEY = "FLAG_MESSAGE_TYPE";
        public static final String FLAG_MEDICINE_REMIND_DETAIL_TYPE_KEY = "FLAG_MEDICINE_REMIND_DETIAL_TYPE";
        public static final String FLAG_MEDICINE_REMIND_KEY = "FLAG_MEDICINE_REMIND";
        public static final String FLAG_PICKED_TIME_LIST_KEY = "FLAG_PICKED_TIME_LIST";
        public static final String FLAG_PICKED_TIME_DRUG_KEY = "FLAG_PICKED_TIME_DRUG";
        public static final String FLAG_PICKED_TIME_KEY = "FLAG_PICKED_TIME";
        public static final String FLAG_MEDICINE_REMIND_REPEAT_KEY = "FLAG_MEDICINE_REMIND_REPEAT";
    }

    public static final class UserKeys { // 用户信息字段名
        public static final String USER_ID_KEY = "USER_ID";
        public static final String USER_NAME_KEY = "USER_NAME";
        public static final String USER_PHONE_KEY = "USER_PHONE";
        public static final String GUARDER_ID_NO_KEY = "GUARDER_ID_NO";
        public static final String VERIFY_CODE_KEY = "VERIFY_CODE";
        public static final String GESTATION_KEY = "GESTATION";
        public static final String GESTATION_CHECK_LIST_KEY = "GESTATION_CHECK_LIST";
    }

    public static final class AlipayKeys { // 支付宝认证字段名
        public static final String IS_AUTH_KEY = "isAuth";
        public static final String ALIPAY_ID_KEY = "alipayId";
    }

    public static final class DiseaseKeys {
        public static final String DISEASE_DATA_BEAN_KEY = "disease_data_bean";
        public static final String DISEASE_BODY_NAME_KEY = "disease_bodyName";
        public static final String DISEASE_CROWD_ID_KEY = "disease_crowdId";
    }

    /**
     * Each INDEX_n equals n, from 0 through 10, so an array indexed up to INDEX_10 needs a length
     * of 11.
     */
    public static class IndexConstants {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        public static final int INDEX_8 = 8;
        public static final int INDEX_9 = 9;
        public static final int INDEX_10 = 10;
    }

    /**
     * Most values are the ASCII code points of the named character: 98 to 119 are lowercase b
     * through w, while KEY_UPPER_B (66), KEY_M (77) and KEY_X (88) are uppercase and KEY_M_ALT
     * (109) is lowercase m, so case matters in comparisons. KEY_COMMA (44) is the comma and
     * KEY_SEVEN (55) is the digit 7, but KEY_ONE and KEY_TWO are the plain integers 1 and 2, not
     * the characters '1' (49) and '2' (50).
     */
    public static final class KeyCodes {

        public static final int KEY_UPPER_B = 66;
        public static final int KEY_LOWER_B = 98;
        public static final int KEY_LOWER_C = 99;
        public static final int KEY_D = 100;
        public static final int KEY_E = 101;
        public static final int KEY_F = 102;
        public static final int KEY_G = 103;
        public static final int KEY_H = 104;
        public static final int KEY_I = 105;
        public static final int KEY_J = 106;
        public static final int KEY_K = 107;
        public static final int KEY_L = 108;
        public static final int KEY_M = 77;
        public static final int KEY_M_ALT = 109;
        public static final int KEY_N = 110;
        public static final int KEY_O = 111;
        public static final int KEY_P = 112;
        public static final int KEY_Q = 113;
        public static final int KEY_R = 114;
        public static final int KEY_S = 115;
        public static final int KEY_T = 116;
        public static final int KEY_U = 117;
        public static final int KEY_V = 118;
        public static final int KEY_W = 119;
        public static final int KEY_X = 88;
        /**
         * This has the same value as KEY_UPPER_B, so the two cannot be separate case labels in one
         * switch.
         */
        public static final int KEY_UPPER_B_ALT = 66;
        public static final int KEY_COMMA = 44;
        public static final int KEY_TWO = 2;
        public static final int KEY_ONE = 1;
        public static final int KEY_SEVEN = 55;
        public static final int CODE_203 = 203;
    }

    /**
     * TYPE_1 to TYPE_3 hold the same strings as the outer TYPE_ONE, TYPE_TWO and TYPE_THREE, so
     * equals() treats them as interchangeable; TYPE_4 has no outer counterpart.
     */
    public static class TypeCodes {
        public static final String TYPE_1 = "1";

        public static final String TYPE_2 = "2";

        public static final String TYPE_3 = "3";

        public static final String TYPE_4 = "4";
    }

    public static final class TestPaths { // 测试目录
        /**
         * These are not compile-time constants: the path is computed once, when TestPaths is first
         * initialized, by appending to the string form of the external storage root. With a root
         * of /sdcard, EXTERNAL_TEST_DIR is /sdcard/mmtest and TEST_DIR is /sdcard/mmtest/test.
         * Nothing here creates the directories.
         */
        public static final String EXTERNAL_TEST_DIR = Environment.getExternalStorageDirectory()
                + "/mmtest";
        public static final String TEST_DIR = EXTERNAL_TEST_DIR + "/test";
    }

    public static class CodeLists {
        public static final String CODE_01 = "01";
        public static final String CODE_010 = "010";
        public static final String CODE_02 = "02";
        /**
         * The array lists the three codes in declared order, "01", "010", "02". Because "010"
         * starts with "01", a prefix test against CODE_01 would also accept CODE_010, whereas
         * equals() keeps them apart.
         */
        public static final String[] ALL_CODES = {
                CODE_01,
                CODE_010,
                CODE_02
        };
    }
}
