/*
 * Builds the parameter maps of the app's server calls. Each public method hands request a
 * UrlConstant service name and its keys and values, which become a new LinkedHashMap with the
 * service under SERVICE first and the pairs after it in argument order. Nothing is checked or
 * encoded here: each value, null or empty included, goes into the map as passed. The builder holds
 * no state, so one instance can build any number of requests.
 */
package com.prirator.mm.request;

import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.constant.UrlConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/*************************************************************************
 * 请求参数：每个方法给出一个 HSPS 服务的名称 (SERVICE) 与参数
 *************************************************************************/
public class RequestBuilder {

    /** Key of the service name; the sender puts it into the URL, not into the query. */
    public static final String SERVICE = "service";

    /**
     * keysAndValues alternates key and value, e.g. request("X", "a", "1", "b", "2") gives
     * {service=X, a=1, b=2}. An odd count makes the last value lookup throw
     * ArrayIndexOutOfBoundsException, so every caller here passes whole pairs.
     */
    private static Map<String, String> request(String service, String... keysAndValues) {
        // A LinkedHashMap keeps insertion order, so the map iterates service first, then the pairs
        // as written.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(SERVICE, service);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A key given twice keeps its first position and takes the later value; a pair keyed
            // "service" would replace the service name the same way.
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    // ------------------------------------------------------------ 账户

    /**
     * Log in by ID card number or phone number; password as EncryptUtil gives it.
     */
    public Map<String, String> login(String loginId, String password, String appId, String deviceId,
            String pltId, String channelId) {
        // Six pairs follow the service: loginId, password, appId, deviceId, pltId and channelId,
        // with the password passed on unchanged.
        return request(UrlConstant.USER_LOGIN, "loginId", loginId, "password", password, "appId", appId,
                "deviceId", deviceId, "pltId", pltId, "channelId", channelId);
    }

    /**
     * SMS code of a business type (1 register, 2 reset password) for an ID card number and phone.
     */
    public Map<String, String> buildSmsCode(String idNo, String phone, int type, String pltId, String pltUserId) {
        // String.valueOf turns the int type into text, e.g. 2 becomes "2".
        return request(UrlConstant.GET_CHECK_CODE, "idNo", idNo, "phone", phone, "type", String.valueOf(type),
                "pltId", pltId, "pltUserId", pltUserId);
    }

    public Map<String, String> buildRegisterCheck(String idNo, String phone, String inviteCode) {
        // Shares CAN_USER_REGISTER with verifyCheckCode; the two maps differ only in keys, and
        // this one sends idNo, phone and inviteCode.
        return request(UrlConstant.CAN_USER_REGISTER, "idNo", idNo, "phone", phone, "inviteCode", inviteCode);
    }

    /**
     * The same check for a phone that got an SMS code, with the code it got.
     */
    public Map<String, String> verifyCheckCode(String phone, String checkCode) {
        // Only phone and checkCode are sent, with no idNo or inviteCode key at all.
        return request(UrlConstant.CAN_USER_REGISTER, "phone", phone, "checkCode", checkCode);
    }

    public Map<String, String> buildRegister(String name, String idNo, String phone, String registerSource,
            String registerChannel, String inviteCode, String password, String verifyCode, String appId,
            String deviceId, String pltId, String guarderIdNo) {
        // Twelve pairs in argument order, so the map has thirteen entries counting the service;
        // guarderIdNo is sent even when it is empty.
        return request(UrlConstant.USER_REGISTER, "name", name, "idNo", idNo, "phone", phone,
                "registerSource", registerSource, "registerChannel", registerChannel, "inviteCode", inviteCode,
                "password", password, "verifyCode", verifyCode, "appId", appId, "deviceId", deviceId,
                "pltId", pltId, "guarderIdNo", guarderIdNo);
    }

    public Map<String, String> buildResetPwdRequest(String idNo, String password, String verifyCode) {
        // The account is named by idNo alone; no phone key goes with the SMS code.
        return request(UrlConstant.PASSWORD_RESET, "idNo", idNo, "password", password, "verifyCode", verifyCode);
    }

    public Map<String, String> buildModifyPhone(String idNo, String phone, String sessionId, String accountVersion) {
        // The new phone is sent with idNo, sessionId and accountVersion, all strings passed as
        // given.
        return request(UrlConstant.MODIFY_PHONE_NUM, "idNo", idNo, "phone", phone, "sessionId", sessionId,
                "accountVersion", accountVersion);
    }

    /**
     * Terminal sign-in of the user with this ID card number.
     */
    public Map<String, String> build(String cardNo) {
        // The only key after the service is cardNo.
        return request(UrlConstant.TERMINAL_SIGN_IN, "cardNo", cardNo);
    }

    // ------------------------------------------------------------ 就诊人

    public Map<String, String> getPatientList(String idNo, String sessionId, String hospitalCode) {
        // PatientMenuHelper calls this with the user's ID number and session id.
        return request(UrlConstant.SEARCH_COMMONLY_USERS, "idNo", idNo, "sessionId", sessionId,
                "hospitalCode", hospitalCode);
    }

    public Map<String, String> modifyPatient(String idNo, String patientName, String patientId, String patientPhone,
            String guarderIdNo, ComConstant.ModifyCommonUserType type, String verifyCode, String sessionId) {
        // type.name() sends the enum constant's declared name, not its ordinal; a null type throws
        // NullPointerException before any map is built.
        return request(UrlConstant.MODIFY_COMMONLY_USER, "idNo", idNo, "patientName", patientName,
                "patientId", patientId, "patientPhone", patientPhone, "guarderIdNo", guarderIdNo,
                "type", type.name(), "verifyCode", verifyCode, "sessionId", sessionId);
    }

    /**
     * The patient's cards at a hospital.
     */
    public Map<String, String> getMyCards(String hospitalCode, String patientId, String cardType, String sessionId) {
        // All four keys are sent together; cardType is a string passed as given.
        return request(UrlConstant.GET_REGISTER_CARD_LIST, "hospitalCode", hospitalCode, "patientId", patientId,
                "cardType", cardType, "sessionId", sessionId);
    }

    // ------------------------------------------------------------ 医院、科室、医生

    public Map<String, String> buildProductParam(String paramCode) {
        return request(UrlConstant.GET_PRODUCT_PARAM, "paramCode", paramCode);
    }

    public Map<String, String> buildHospitalInfo(String hospitalCode) {
        // AppSettings.execute sends this map to fetch the hospital data it stores.
        return request(UrlConstant.SEARCH_HOSPITAL_INFO_NEW, "hospitalCode", hospitalCode);
    }

    public Map<String, String> getHospitalDetailRequest(String hospitalCode) {
        // Same single key as buildHospitalInfo, but a different service.
        return request(UrlConstant.SEARCH_HOSPITAL_DETAIL_NEW, "hospitalCode", hospitalCode);
    }

    public Map<String, String> buildDepartmentList(String hospitalCode) {
        return request(UrlConstant.GET_ALL_DEPARTMENT_INFO, "hospitalCode", hospitalCode);
    }

    public Map<String, String> getDepartmentDetail(String hospitalCode, String departmentId) {
        // Adds departmentId after hospitalCode, where buildDepartmentList sends hospitalCode
        // alone.
        return request(UrlConstant.SEARCH_DEPTMENT_DETAIL_NEW, "hospitalCode", hospitalCode,
                "departmentId", departmentId);
    }

    /**
     * Schedules of a department, of one doctor when expertId is given; seeTime lists the parts of
     * the day asked for ("123").
     */
    public Map<String, String> buildScheduleRequest(String hospitalCode, String departmentId, String expertId,
            String seeTime, String sessionId, String idNo) {
        // All six keys are always present; when no doctor is meant, expertId still appears with
        // whatever the caller passed, e.g. an empty string.
        return request(UrlConstant.SEARCH_SCHEDUE, "hospitalCode", hospitalCode, "departmentId", departmentId,
                "expertId", expertId, "seeTime", seeTime, "sessionId", sessionId, "idNo", idNo);
    }

    public Map<String, String> buildFocusRequest(String hospitalCode, String departmentId, String expertId,
            String idNo, String type, String focusFlag, String sessionId) {
        // type and focusFlag are strings passed as given; this method does not check their values.
        return request(UrlConstant.OPERATE_MY_FAVORITE, "hospitalCode", hospitalCode, "departmentId", departmentId,
                "expertId", expertId, "idNo", idNo, "type", type, "focusFlag", focusFlag, "sessionId", sessionId);
    }

    /**
     * Doctors found by a card number or a phone number.
     */
    public Map<String, String> searchDoctors(String cardNo, String mobileNo, String type, String sessionId,
            String hospitalCode, String idNo) {
        // The cardNo and mobileNo keys are both always sent, whichever of the two the search uses.
        return request(UrlConstant.SEARCH_HOSPITAL_AND_DOCTORS, "cardNo", cardNo, "mobileNo", mobileNo, "type", type,
                "sessionId", sessionId, "hospitalCode", hospitalCode, "idNo", idNo);
    }

    public Map<String, String> getHotSearchWords(String hospitalCode, String idNo, String keyword) {
        return request(UrlConstant.MOST_SEARCH_WORDS, "hospitalCode", hospitalCode, "idNo", idNo, "keyword", keyword);
    }

    // ------------------------------------------------------------ 预约挂号

    public Map<String, String> buildReserveRequest(String hospitalCode, String cardNo, String cardNoType,
            String cardPwd, String patientId, String idNo, String scheduFlow, String sectionId, String sessionId) {
        // Nine pairs, cardPwd among them, all put in unchanged and in argument order.
        return request(UrlConstant.PRE_REGISTER_CONFIRM, "hospitalCode", hospitalCode, "cardNo", cardNo,
                "cardNoType", cardNoType, "cardPwd", cardPwd, "patientId", patientId, "idNo", idNo,
                "scheduFlow", scheduFlow, "sectionId", sectionId, "sessionId", sessionId);
    }

    /**
     * The user's bookings and registrations of a kind (UrlConstant.ReqUserRegisterType), or the one
     * with this flow.
     */
    public Map<String, String> buildReservationQuery(String hospitalCode, String idNo, String patientId, int type,
            String sessionId, String flow) {
        // The int type is converted with String.valueOf; flow is always sent too, even for a list
        // query by type.
        return request(UrlConstant.SEARCH_USER_REGISTER_INFO, "hospitalCode", hospitalCode, "idNo", idNo,
                "patientId", patientId, "type", String.valueOf(type), "sessionId", sessionId, "flow", flow);
    }

    public Map<String, String> buildCancelRequest(String hospitalCode, String expertId, String departmentId,
            String clinicDate, String idNo, String registerFlow, String reservationFrom, String sessionId) {
        // Eight pairs in argument order after the service.
        return request(UrlConstant.PRE_REGISTER_CANCEL, "hospitalCode", hospitalCode, "expertId", expertId,
                "departmentId", departmentId, "clinicDate", clinicDate, "idNo", idNo, "registerFlow", registerFlow,
                "reservationFrom", reservationFrom, "sessionId", sessionId);
    }

    // ------------------------------------------------------------ 缴费

    /**
     * An order for a registration fee: typeId "1" registers on today's schedule (reserveCode its
     * scheduFlow), "2" registers a booking (reserveCode its flow).
     */
    public Map<String, String> buildRegisterPreOrder(String hospitalCode, String idNo, String typeId,
            String reserveCode, String cardNo, String cardNoType, String sessionId) {
        // typeId and reserveCode are plain strings; this method does not check that they match
        // each other.
        return request(UrlConstant.REGISTER_PRE_ORDER, "hospitalCode", hospitalCode, "idNo", idNo, "typeId", typeId,
                "reserveCode", reserveCode, "cardNo", cardNo, "cardNoType", cardNoType, "sessionId", sessionId);
    }

    /**
     * An order for unpaid cost items (preNos comma separated).
     */
    public Map<String, String> buildPrenoPreOrder(String hospitalCode, String idNo, String userId, String preNos,
            String cardNo, String cardNoType, String sessionId) {
        // preNos is sent as one string, so joining several numbers with commas is the caller's
        // job.
        return request(UrlConstant.PRENO_PRE_ORDER, "hospitalCode", hospitalCode, "idNo", idNo, "userId", userId,
                "preNos", preNos, "cardNo", cardNo, "cardNoType", cardNoType, "sessionId", sessionId);
    }

    /**
     * Whether an order was paid, and what its payment brought.
     */
    public Map<String, String> buildConfirmPay(String orderId, String sessionId) {
        // Only orderId and sessionId are sent.
        return request(UrlConstant.CONFIRM_PAY_BIZ, "orderId", orderId, "sessionId", sessionId);
    }

    public Map<String, String> buildPayQueryParams(String hospitalCode, String patientId, String idNo,
            String cardNo, String cardNoType, String payStatus, String sessionId) {
        // payStatus is a string passed as given, next to the card number and its type.
        return request(UrlConstant.SEARCH_PRENOS_INFO, "hospitalCode", hospitalCode, "patientId", patientId,
                "idNo", idNo, "cardNo", cardNo, "cardNoType", cardNoType, "payStatus", payStatus,
                "sessionId", sessionId);
    }

    // ------------------------------------------------------------ 报告单

    public Map<String, String> getReportListParams(String idNo, int start, int count, String hospitalCode,
            String sessionId, String reportType, String patientName) {
        // start and count are ints turned into text, e.g. start 20 and count 10 become "20" and
        // "10".
        return request(UrlConstant.SEARCH_HISTORY_REPORT, "idNo", idNo, "start", String.valueOf(start),
                "count", String.valueOf(count), "hospitalCode", hospitalCode, "sessionId", sessionId,
                "reportType", reportType, "patientName", patientName);
    }

    /**
     * Reports the user collected (of other patients too).
     */
    public Map<String, String> getFriendReportParams(String sessionId, String patientName) {
        // Only sessionId and patientName are sent, with no hospitalCode.
        return request(UrlConstant.GET_MY_COLLECT_REPORT_INFO, "sessionId", sessionId, "patientName", patientName);
    }

    public Map<String, String> buildReportQuery(String hospitalCode, String barCode, String sessionId,
            String patientName) {
        // The report is named by hospitalCode and barCode, not by a report id as in
        // buildReportDetail.
        return request(UrlConstant.SEARCH_REPORT_BY_BAR_CODE, "hospitalCode", hospitalCode, "barCode", barCode,
                "sessionId", sessionId, "patientName", patientName);
    }

    public Map<String, String> buildReportDetail(String hospitalCode, String reportId, String sessionId,
            String queryType, String patientName) {
        return request(UrlConstant.SEARCH_REPORT_DETAIL, "hospitalCode", hospitalCode, "reportId", reportId,
                "sessionId", sessionId, "queryType", queryType, "patientName", patientName);
    }

    public Map<String, String> buildCollect(String flow, String sessionId) {
        // Same keys as buildCancelCollect; only the service name tells collecting from cancelling.
        return request(UrlConstant.COLLECT_REPORT, "flow", flow, "sessionId", sessionId);
    }

    public Map<String, String> buildCancelCollect(String flow, String sessionId) {
        return request(UrlConstant.CANCLE_COLLECT_REPORT, "flow", flow, "sessionId", sessionId);
    }

    // ------------------------------------------------------------ 消息

    /**
     * Messages of a type: action "1" lists them, "2" deletes msgIds ("all" or ids joined by "|"),
     * "3" deletes one.
     */
    public Map<String, String> getUserMsgParams(String idNo, String hospitalCode, String patientId, int msgType,
            String msgIds, String action, String sessionId) {
        // msgType is an int turned into text; msgIds is sent as given, so "all" or the "|"-joined
        // ids must be built by the caller.
        return request(UrlConstant.GET_USER_MSG_INFO, "idNo", idNo, "hospitalCode", hospitalCode,
                "patientId", patientId, "msgType", String.valueOf(msgType), "msgIds", msgIds, "action", action,
                "sessionId", sessionId);
    }
}
