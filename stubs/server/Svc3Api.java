/*
 * Replacement of the hospital back end, part 2: the HSPS services of the mm layer
 * (http://s.portal.example/HSPS/svc3Request<service>?k=v&...), on the same HospitalState as the
 * jshtcm API. Each answer is one flat JSON object: rspCode (1 = success), rspMsg, and the
 * properties of the app bean the service fills (lists under "body"). Passwords come Base64
 * encoded (the app's EncryptUtil); a user's session is the sessionId his login answered.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import server.HospitalServer.Request;
import server.HospitalServer.Route;
import server.HospitalState.Booking;
import server.HospitalState.Card;
import server.HospitalState.Code;
import server.HospitalState.Department;
import server.HospitalState.Doctor;
import server.HospitalState.Hospital;
import server.HospitalState.Patient;
import server.HospitalState.Prescription;
import server.HospitalState.Refused;
import server.HospitalState.Report;
import server.HospitalState.Room;
import server.HospitalState.Schedule;
import server.HospitalState.User;

class Svc3Api {

    private static final String BASE = "/HSPS/svc3Request";
    private static final String[] SEE_TIMES = {"", "上午", "中午", "下午", "夜晚", "早班", "全天"};

    /** A service answering the bean's properties (or throwing Refused); rspCode/rspMsg are added. */
    interface Service {
        JSONObject answer(HospitalState state, Request request);
    }

    static void add(Map<String, Route> routes, String service, Service s) {
        routes.put(BASE + service, (state, request) -> {
            JSONObject answer;
            try {
                synchronized (state) {
                    answer = s.answer(state, request);
                }
                if (answer == null) answer = new JSONObject();
                answer.put("rspCode", 1);
                answer.putIfAbsent("rspMsg", "");
            } catch (Refused e) {
                answer = new JSONObject();
                answer.put("rspCode", e.code);
                answer.put("rspMsg", e.getMessage());
            }
            return answer.toJSONString();
        });
    }

    static JSONObject body(Object list) {
        return new JSONObject().fluentPut("body", JSON.toJSON(list));
    }

    static String text(Request r, String name) {
        String value = r.get(name);
        return value == null ? "" : value;
    }

    private static String password(Request r) {
        try {
            return new String(Base64.getDecoder().decode(text(r, "password")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refused("密码格式错误");
        }
    }

    static User session(HospitalState state, Request r) {
        User user = state.sessionUser(text(r, "sessionId"));
        if (user == null) throw new Refused("登录已失效，请重新登录");
        return user;
    }

    /** Whom a booking or registration of the session user is for: he or one of his frequent patients. */
    static User patient(HospitalState state, User user, String idNo) {
        User patient = state.patientOf(user, idNo);
        if (patient == null) throw new Refused("就诊人不存在");
        return patient;
    }

    private static Hospital hospital(HospitalState state) {
        return state.hospitals.get(0);
    }

    static String seeTime(String code) {
        int i = code == null || !code.matches("[1-6]") ? 0 : Integer.parseInt(code);
        return SEE_TIMES[i];
    }

    private static JSONObject user(User user, String sessionId) {
        return new JSONObject().fluentPut("name", user.name).fluentPut("idNo", user.idNo)
                .fluentPut("phoneNumber", user.phoneNumber).fluentPut("address", user.address)
                .fluentPut("guarderIdNo", user.guarderIdNo == null ? "" : user.guarderIdNo)
                .fluentPut("accountNo", user.phoneNumber).fluentPut("sessionId", sessionId);
    }

    private static JSONObject patient(String id, String name, String phone, String guarderIdNo) {
        return new JSONObject().fluentPut("patientID", id).fluentPut("patientName", name)
                .fluentPut("patientPhoneNum", phone).fluentPut("guarderIdNo", guarderIdNo == null ? "" : guarderIdNo);
    }

    /** The user himself first, then his frequent patients. */
    private static JSONObject patients(User user) {
        JSONArray list = new JSONArray();
        list.add(patient(user.idNo, user.name, user.phoneNumber, user.guarderIdNo));
        for (Patient p : user.patients) list.add(patient(p.patientID, p.patientName, p.patientPhoneNum, p.guarderIdNo));
        return body(list);
    }

    private static Patient findPatient(User user, String patientId) {
        for (Patient p : user.patients) if (p.patientID.equalsIgnoreCase(patientId)) return p;
        return null;
    }

    // ---------------------------------------------------------------- schedules

    private static String stopFlagStatus(Schedule s) {
        return "1".equals(s.stopFlag) ? "停诊" : s.remainCount <= 0 ? "约满" : "可约";
    }

    private static JSONObject schedule(Schedule s) {
        JSONObject o = (JSONObject) JSON.toJSON(s);
        o.put("remainCount", String.valueOf(s.remainCount));
        o.put("registerCount", String.valueOf(s.registerCount));
        o.put("registerFlag", s.day == 0 ? "1" : "0");
        o.put("stopFlagStatus", stopFlagStatus(s));
        o.put("showScTime", s.clinicDate + " " + seeTime(s.seeTime));
        o.put("sectionId", "");
        o.put("waitNo", "");
        return o;
    }

    /** The clinic dates of the schedules (sorted by date), as {"clinicDate": date} rows. */
    static JSONArray clinicDates(List<Schedule> list) {
        LinkedHashSet<String> dates = new LinkedHashSet<String>();
        for (Schedule s : list) dates.add(s.clinicDate);
        JSONArray array = new JSONArray();
        for (String date : dates) array.add(new JSONObject().fluentPut("clinicDate", date));
        return array;
    }

    private static JSONArray schedules(List<Schedule> list) {
        JSONArray array = new JSONArray();
        for (Schedule s : list) array.add(schedule(s));
        return array;
    }

    private static JSONObject expert(Doctor d, User user) {
        return new JSONObject().fluentPut("expertId", d.expertId).fluentPut("expertName", d.expertName)
                .fluentPut("expertTitle", d.expertTitle).fluentPut("expertSpeciality", d.expertSpeciality)
                .fluentPut("imgUrl", d.imgUrl).fluentPut("focusFlag", user != null && user.followed.contains(d.expertId) ? "1" : "0");
    }

    // ---------------------------------------------------------------- bookings

    private static boolean history(Booking b) {
        return b.cancelled || b.clinicDate.compareTo(HospitalState.date(0)) < 0;
    }

    /** status: 0 missed, 1 cancelled, 2 visited, 3 may still be cancelled. */
    private static String status(Booking b) {
        if (b.cancelled) return "1";
        if (history(b)) return "1".equals(b.registerFlag) ? "2" : "0";
        return "1".equals(HospitalState.cancelFlag(b)) ? "3" : "";
    }

    static JSONObject tip(String title, String subTitle, String content) {
        JSONArray contents = new JSONArray();
        contents.add(new JSONObject().fluentPut("subTitle", subTitle).fluentPut("content", content));
        return new JSONObject().fluentPut("tipTitle", title).fluentPut("contents", contents);
    }

    private static JSONObject reservation(HospitalState state, Booking b) {
        Schedule s = state.schedule(b.scheduFlow);
        Doctor d = s.expertId == null ? null : state.doctor(s.expertId);
        JSONObject o = new JSONObject();
        o.put("hospitalCode", hospital(state).hospitalCode);
        o.put("hospitalName", hospital(state).hospitalName);
        o.put("departmentId", s.depid);
        o.put("departmentName", b.departmentName);
        o.put("expertId", d == null ? "" : d.expertId);
        o.put("expertName", d == null ? "" : d.expertName);
        o.put("expertTitle", d == null ? "" : d.expertTitle);
        o.put("imgUrl", b.imgUrl);
        o.put("clinicDate", b.clinicDate);
        o.put("seeTime", seeTime(b.seeTime));
        o.put("totalFee", b.totalFee);
        o.put("typeId", b.typeId);
        o.put("status", status(b));
        o.put("registerFlow", b.preRegisterFlow);
        o.put("registerNo", b.orderNo);
        o.put("orderNo", b.orderNo);
        o.put("verifyCode", b.verifyCode);
        o.put("idNo", b.idNo);
        o.put("name", b.name);
        o.put("phone", b.phone);
        o.put("cardNo", b.cardNo);
        o.put("cardNoType", b.cardNoType);
        o.put("reservationFrom", "");
        o.put("fetchTime", "");
        o.put("isHistory", history(b) ? "1" : "0");
        // a booking is paid (its number taken) on its clinic day; before that it may be cancelled
        o.put("needPayStatus", b.cancelled || !b.clinicDate.equals(HospitalState.date(0)) ? "0" : b.needPayStatus);
        o.put("cancelFlag", b.cancelled ? "0" : HospitalState.cancelFlag(b));
        JSONArray tips = new JSONArray();
        tips.add(tip("就诊提示", "就诊时间", b.clinicDate + " " + seeTime(b.seeTime) + "，" + b.position + "，就诊号" + b.orderNo));
        o.put("tips", tips);
        return o;
    }

    // ---------------------------------------------------------------- reports and messages

    private static JSONObject report(HospitalState state, Report rep, User user) {
        User owner = state.user(rep.idNo);
        return new JSONObject().fluentPut("reportId", rep.reportId).fluentPut("reportType", rep.reportType)
                .fluentPut("reportDate", rep.reportDate).fluentPut("hospitalCode", hospital(state).hospitalCode)
                .fluentPut("hospitalName", hospital(state).hospitalName).fluentPut("patientName", owner == null ? "" : owner.name)
                .fluentPut("queryType", "1").fluentPut("printFlag", rep.printFlag)
                .fluentPut("isMe", rep.idNo.equalsIgnoreCase(user.idNo) ? 1 : 0)
                .fluentPut("flow", user.collected.contains(rep.reportId) ? rep.reportId : "");
    }

    private static JSONObject message(String type, String id, String title, String content, String time, String flow) {
        return new JSONObject().fluentPut("msgId", type + ":" + id).fluentPut("msgGroupType", type)
                .fluentPut("msgTitle", title).fluentPut("msgContent", content)
                .fluentPut("crtTime", time.length() == 10 ? time + " 08:00:00" : time) // the app reads "yyyy-MM-dd HH:mm:ss"
                .fluentPut("flow", flow);
    }

    /** The user's messages of a type, newest first: they come from his bookings, reports and costs. */
    private static List<JSONObject> messages(HospitalState state, User user, String type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Booking b : state.bookings(user.idNo, false)) {
            String when = b.clinicDate + " " + seeTime(b.seeTime);
            if ("2".equals(type)) {
                list.add(message(type, b.preRegisterFlow, "预约成功", "您已预约" + when + "的" + b.departmentName
                        + "（" + b.expertName + "），请按时就诊", b.clinicDate, b.preRegisterFlow));
            } else if ("4".equals(type) && b.clinicDate.equals(HospitalState.date(0))) {
                list.add(message(type, b.preRegisterFlow, "就诊提醒", "您今天" + seeTime(b.seeTime) + "在" + b.position
                        + "就诊，就诊号" + b.orderNo, b.clinicDate, b.preRegisterFlow));
            }
        }
        if ("3".equals(type)) {
            for (Report rep : state.reports) {
                if (rep.idNo.equalsIgnoreCase(user.idNo)) {
                    list.add(message(type, rep.reportId, "报告已出", "您的" + rep.reportType + "报告已出，可在我的报告中查看",
                            rep.reportDate, rep.reportId));
                }
            }
        } else if ("5".equals(type)) {
            for (Prescription p : state.prescriptions(user.idNo, null)) {
                if (!p.paid) {
                    list.add(message(type, p.preNo, "缴费提醒", "您有一笔" + p.totalFee + "元的" + p.departmentName
                            + "费用待缴", "", p.preNo));
                }
            }
        }
        list.removeIf(m -> user.deletedMessages.contains(m.getString("msgId")));
        list.sort((a, b) -> b.getString("crtTime").compareTo(a.getString("crtTime")));
        return list;
    }

    static void addRoutes(Map<String, Route> routes) {
        // ------------------------------------------------------------ account
        add(routes, "userLogin", (state, r) -> {
            User user = state.user(text(r, "loginId"));
            if (user == null) user = state.userByPhone(text(r, "loginId"));
            if (user == null) throw new Refused("账号不存在，请先注册");
            state.login(user.idNo, password(r));
            return user(user, state.lastLogin).fluentPut("rspMsg", "登录成功");
        });
        add(routes, "getCheckCode", (state, r) -> {
            state.issueCode(text(r, "idNo"), text(r, "phone"), text(r, "type"));
            return null;
        });
        add(routes, "canUserRegister", (state, r) -> {
            String phone = text(r, "phone");
            if (r.get("checkCode") == null) {
                state.canRegister(text(r, "idNo"), phone);
            } else {
                // a phone's code asked before its owner's ID is known: once checked, it waits for the registration
                Code code = state.useCode("", phone, null, text(r, "checkCode"));
                state.codes.put("PHONE:" + phone, code);
            }
            return null;
        });
        add(routes, "userRegister", (state, r) -> {
            String idNo = text(r, "idNo"), phone = text(r, "phone"), verifyCode = text(r, "verifyCode");
            if (verifyCode.isEmpty()) {
                Code checked = state.codes.remove("PHONE:" + phone);
                if (checked == null) throw new Refused("请先验证手机号");
                state.codes.put(idNo.toUpperCase(), checked);
                verifyCode = checked.code;
            }
            User user = state.register(text(r, "name"), idNo, phone, text(r, "guarderIdNo"), password(r), verifyCode);
            return new JSONObject().fluentPut("userId", user.userId).fluentPut("rspMsg", "注册成功");
        });
        add(routes, "passwordReset", (state, r) -> {
            state.resetPassword(text(r, "idNo"), password(r), text(r, "verifyCode"));
            return null;
        });
        add(routes, "modifyPhoneNum", (state, r) -> {
            User user = session(state, r);
            String phone = text(r, "phone");
            User other = state.userByPhone(phone);
            if (other != null && other != user) throw new Refused("该手机号已被其他用户注册");
            user.phoneNumber = phone;
            return null;
        });
        add(routes, "terminalSignIn", (state, r) -> {
            state.existingUser(text(r, "cardNo"));
            return null;
        });

        // ------------------------------------------------------------ patients and cards
        add(routes, "searchCommonlyUsers", (state, r) -> patients(session(state, r)));
        add(routes, "modifyCommonlyUser", (state, r) -> {
            User user = session(state, r);
            String patientId = text(r, "patientId");
            Patient p = findPatient(user, patientId);
            switch (text(r, "type")) {
                case "ADD":
                    if (p != null || patientId.equalsIgnoreCase(user.idNo)) throw new Refused("该就诊人已添加");
                    if (user.patients.size() >= 4) throw new Refused("已超过可添加人数");
                    state.useCode(patientId, text(r, "patientPhone"), null, text(r, "verifyCode"));
                    p = new Patient();
                    p.patientID = patientId;
                    p.patientName = text(r, "patientName");
                    p.patientPhoneNum = text(r, "patientPhone");
                    p.guarderIdNo = text(r, "guarderIdNo");
                    user.patients.add(p);
                    break;
                case "MODIFY":
                    if (patientId.equalsIgnoreCase(user.idNo)) break;
                    if (p == null) throw new Refused("就诊人不存在");
                    p.patientPhoneNum = text(r, "patientPhone");
                    break;
                case "DELET":
                    if (p == null) throw new Refused("就诊人不存在");
                    user.patients.remove(p);
                    break;
                default:
                    throw new Refused("操作类型错误");
            }
            return patients(user);
        });
        add(routes, "getRegisterCardList", (state, r) -> {
            session(state, r);
            User patient = state.user(text(r, "patientId"));
            JSONArray list = new JSONArray();
            for (Card c : patient == null ? new ArrayList<Card>() : patient.cards) {
                list.add(new JSONObject().fluentPut("hosCode", text(r, "hospitalCode")).fluentPut("patientId", patient.idNo)
                        .fluentPut("cardNo", c.cardNo).fluentPut("cardNoType", c.cardNoType)
                        .fluentPut("cardName", "1".equals(c.cardNoType) ? "医保卡" : "就诊卡")
                        .fluentPut("isDefault", list.isEmpty() ? "1" : "0"));
            }
            return body(list);
        });

        // ------------------------------------------------------------ hospital, departments, doctors
        add(routes, "getProductParam", (state, r) -> {
            String value = state.productParams.get(text(r, "paramCode"));
            if (value == null) throw new Refused("参数不存在");
            return new JSONObject().fluentPut("paramValue", value);
        });
        add(routes, "searchHospitalDetailNew", (state, r) -> {
            Hospital h = state.hospital(text(r, "hospitalCode"));
            return new JSONObject().fluentPut("hospitalInfo", new JSONObject().fluentPut("hospitalAddress", h.hospitalAddress)
                    .fluentPut("hospitalPhone", h.hospitalPhone).fluentPut("hospitalDesc", h.hospitalDesc)
                    .fluentPut("hospitalImgUrl", h.imgUrl));
        });
        add(routes, "getAllDepartmentInfo", (state, r) -> {
            state.hospital(text(r, "hospitalCode"));
            JSONArray list = new JSONArray();
            for (Department d : state.departments) {
                for (Room room : d.rooms) {
                    list.add(new JSONObject().fluentPut("departmentId", room.code).fluentPut("departmentName", room.name)
                            .fluentPut("parentDeptId", d.code).fluentPut("parentDeptName", d.name)
                            .fluentPut("speciality", room.introduce == null ? "" : room.introduce)
                            .fluentPut("schedueFlag", state.schedules(room.code, null, false).isEmpty() ? "0" : "1"));
                }
            }
            return body(list);
        });
        add(routes, "searchDeptmentDetailNew", (state, r) -> {
            Room room = state.room(text(r, "departmentId"));
            return new JSONObject().fluentPut("departmentInfo", new JSONObject().fluentPut("departmentName", room.name)
                    .fluentPut("departmentDesc", room.introduce == null ? "" : room.introduce));
        });
        add(routes, "searchSchedue", (state, r) -> {
            Room room = state.room(text(r, "departmentId"));
            User user = state.sessionUser(text(r, "sessionId"));
            String expertId = text(r, "expertId");
            JSONArray experts = new JSONArray();
            for (Doctor d : state.doctors(room.code)) {
                if (expertId.isEmpty() || expertId.equals(d.expertId)) {
                    experts.add(expert(d, user).fluentPut("schedules", schedules(state.schedules(room.code, d.expertId, false))));
                }
            }
            return new JSONObject().fluentPut("clinicDateList", clinicDates(state.schedules(room.code, null, false))).fluentPut("expertsList", experts)
                    .fluentPut("schedules", schedules(state.schedules(room.code, null, true)));
        });
        add(routes, "operateMyFavorite", (state, r) -> {
            User user = session(state, r);
            String expertId = text(r, "expertId");
            if (state.doctor(expertId) == null) throw new Refused("医生不存在");
            user.followed.remove(expertId);
            if ("1".equals(text(r, "focusFlag"))) user.followed.add(expertId);
            return null;
        });
        add(routes, "searchHospitalAndDoctors", (state, r) -> {
            String cardNo = text(r, "cardNo"), mobileNo = text(r, "mobileNo");
            User patient = mobileNo.isEmpty() ? null : state.userByPhone(mobileNo);
            for (User u : state.users) for (Card c : u.cards) if (c.cardNo.equals(cardNo)) patient = u;
            JSONArray doctors = new JSONArray();
            LinkedHashSet<String> seen = new LinkedHashSet<String>();
            for (Booking b : patient == null ? new ArrayList<Booking>() : state.bookings(patient.idNo, false)) {
                Schedule s = state.schedule(b.scheduFlow);
                Doctor d = s.expertId == null ? null : state.doctor(s.expertId);
                if (d != null && seen.add(d.expertId)) {
                    Room room = state.room(d.depid);
                    doctors.add(expert(d, null).fluentPut("departmentId", room.code).fluentPut("departmentName", room.name)
                            .fluentPut("hospitalCode", hospital(state).hospitalCode).fluentPut("hospitalName", hospital(state).hospitalName));
                }
            }
            return new JSONObject().fluentPut("docResult", doctors);
        });
        add(routes, "mostSearchWords", (state, r) -> {
            JSONArray words = new JSONArray();
            for (Doctor d : state.doctors) words.add(d.expertName);
            for (Department d : state.departments) {
                for (Room room : d.rooms) if (!state.schedules(room.code, null, false).isEmpty()) words.add(room.name);
            }
            return new JSONObject().fluentPut("hos_name", words);
        });

        // ------------------------------------------------------------ bookings
        add(routes, "preRegisterConfirm", (state, r) -> {
            User user = session(state, r);
            User patient = patient(state, user, text(r, "patientId").isEmpty() ? user.idNo : text(r, "patientId"));
            Booking b = state.reserve(patient, text(r, "scheduFlow"), text(r, "cardNo"));
            JSONArray tips = new JSONArray();
            tips.add(tip("预约成功", "就诊时间", b.clinicDate + " " + seeTime(b.seeTime) + "，" + b.departmentName + "，就诊号" + b.orderNo));
            tips.add(tip("取号", "取号验证码", b.verifyCode));
            return new JSONObject().fluentPut("tips", tips).fluentPut("rspMsg", "预约成功，请按时就诊");
        });
        add(routes, "searchUserRegisterInfo", (state, r) -> {
            User user = session(state, r);
            String flow = text(r, "flow"), type = text(r, "type");
            JSONArray list = new JSONArray();
            for (Booking b : state.bookings) {
                if (state.patientOf(user, b.idNo) == null) continue;
                if (!flow.isEmpty() ? !flow.equals(b.preRegisterFlow) && !flow.equals(b.registerFlow)
                        : "6".equals(type) && !history(b) || "7".equals(type) && history(b)) continue;
                list.add(reservation(state, b));
            }
            list.sort((a, b) -> ((JSONObject) a).getString("clinicDate").compareTo(((JSONObject) b).getString("clinicDate")));
            return body(list);
        });
        add(routes, "preRegisterCancel", (state, r) -> {
            session(state, r);
            state.cancel(text(r, "idNo"), text(r, "registerFlow"));
            return new JSONObject().fluentPut("rspMsg", "取消预约成功");
        });

        // ------------------------------------------------------------ costs
        add(routes, "searchPrenosInfo", (state, r) -> {
            User user = session(state, r);
            JSONArray paid = new JSONArray(), unpaid = new JSONArray();
            for (Prescription p : state.prescriptions(user.idNo, null)) {
                JSONObject o = (JSONObject) JSON.toJSON(p);
                o.put("hospitalCode", hospital(state).hospitalCode);
                o.put("hospitalName", hospital(state).hospitalName);
                o.put("patientId", p.idNo);
                o.put("userId", user.idNo); // the app names the ID card number userId
                o.put("cardNo", user.cards.isEmpty() ? "" : user.cards.get(0).cardNo);
                o.put("cardNoType", user.cards.isEmpty() ? "" : user.cards.get(0).cardNoType);
                o.put("openSiFlag", "0");
                o.put("verifyFlag", "0");
                o.put("useSdkFlag", "0");
                (p.paid ? paid : unpaid).add(o);
            }
            return new JSONObject().fluentPut("paymentBody", paid).fluentPut("unPaymentBody", unpaid);
        });

        // ------------------------------------------------------------ reports
        add(routes, "searchHistoryReport", (state, r) -> {
            User user = session(state, r);
            JSONArray list = new JSONArray();
            for (Report rep : state.reports) if (rep.idNo.equalsIgnoreCase(user.idNo)) list.add(report(state, rep, user));
            return body(list);
        });
        add(routes, "getMyCollectReportInfo", (state, r) -> {
            User user = session(state, r);
            JSONArray list = new JSONArray();
            for (Report rep : state.reports) {
                if (user.collected.contains(rep.reportId) && !rep.idNo.equalsIgnoreCase(user.idNo)) list.add(report(state, rep, user));
            }
            return body(list);
        });
        add(routes, "searchReportByBarCode", (state, r) -> {
            User user = session(state, r);
            List<Report> found = state.reports(text(r, "barCode"));
            if (found.isEmpty()) throw new Refused("未查询到该条码的报告");
            JSONArray list = new JSONArray();
            for (Report rep : found) list.add(report(state, rep, user));
            return body(list);
        });
        add(routes, "searchReportDetail", (state, r) -> {
            User user = session(state, r);
            String reportId = text(r, "reportId");
            boolean collected = user.collected.contains(reportId);
            return new JSONObject().fluentPut("flow", collected ? reportId : "").fluentPut("collectFlag", collected ? "1" : "0");
        });
        add(routes, "collectReport", (state, r) -> {
            User user = session(state, r);
            String reportId = text(r, "flow");
            boolean known = false;
            for (Report rep : state.reports) known |= rep.reportId.equals(reportId);
            if (!known) throw new Refused("报告不存在");
            if (!user.collected.contains(reportId)) user.collected.add(reportId);
            return new JSONObject().fluentPut("flow", reportId);
        });

        // ------------------------------------------------------------ messages
        add(routes, "getUserMsgInfo", (state, r) -> {
            User user = session(state, r);
            String type = text(r, "msgType"), action = text(r, "action");
            if ("2".equals(action)) {
                List<String> ids = Arrays.asList(text(r, "msgIds").split("\\|"));
                for (JSONObject m : messages(state, user, type)) {
                    if ("all".equals(text(r, "msgIds")) || ids.contains(m.getString("msgId"))) user.deletedMessages.add(m.getString("msgId"));
                }
            }
            JSONArray list = new JSONArray();
            if ("0".equals(type) && "1".equals(action)) {
                // the message centre: the health tips (always there), then the newest message of each
                // type with the number not read yet
                list.add(message("1", "tips", "健康小贴士", "", "", "").fluentPut("unReadNum", "0"));
                for (String t : new String[]{"2", "3", "4", "5"}) {
                    List<JSONObject> ofType = messages(state, user, t);
                    if (ofType.isEmpty()) continue;
                    int unread = 0;
                    for (JSONObject m : ofType) if (!user.readMessages.contains(m.getString("msgId"))) unread++;
                    list.add(ofType.get(0).fluentPut("unReadNum", String.valueOf(unread)));
                }
            } else if (!"3".equals(action)) {
                for (JSONObject m : messages(state, user, type)) {
                    if ("1".equals(action) && !user.readMessages.contains(m.getString("msgId"))) user.readMessages.add(m.getString("msgId"));
                    list.add(m.fluentPut("unReadNum", "0"));
                }
            }
            return body(list);
        });
    }
}
