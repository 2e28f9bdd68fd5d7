/*
 * Replacement of the hospital back end, part 1: the REST services of the jshtcm layer
 * (com.prirator.jshtcm.Api: /base/services/hospital/...) and the update check
 * (/base/product/checkVersion). Answers use the app's Response envelope
 * {"rspCode":1,"rspMsg":...,"rspData":...}; rspData keys are the app beans' property names.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HospitalServer.Request;
import server.HospitalServer.Route;
import server.HospitalState.Booking;
import server.HospitalState.Doctor;
import server.HospitalState.Order;
import server.HospitalState.Prescription;
import server.HospitalState.Refused;
import server.HospitalState.Report;
import server.HospitalState.Room;
import server.HospitalState.Schedule;
import server.HospitalState.User;
import server.HospitalState.Version;

class JshtcmApi {

    private static final String BASE = "/base/services/hospital/";

    /** A service answering rspData (or throwing Refused); the envelope is added around it. */
    private interface Service {
        Object answer(HospitalState state, Request request);
    }

    private static void add(Map<String, Route> routes, String path, String okMessage, Service service) {
        routes.put(BASE + path, (state, request) -> {
            JSONObject envelope = new JSONObject(true);
            Object data;
            try {
                String hosCode = request.get("hosCode");
                if (hosCode != null) state.hospital(hosCode);
                data = service.answer(state, request);
                envelope.put("rspCode", 1);
                envelope.put("rspMsg", okMessage);
            } catch (Refused e) {
                data = null;
                envelope.put("rspCode", e.code);
                envelope.put("rspMsg", e.getMessage());
            }
            envelope.put("rspData", data == null ? new JSONObject() : data);
            return envelope.toJSONString();
        });
    }

    private static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static JSONObject appointment(HospitalState state, Booking b) {
        JSONObject o = (JSONObject) JSON.toJSON(b);
        o.put("cancelFlag", HospitalState.cancelFlag(b));
        // the app reads registerFlag as "may pay now": an unpaid booking of today
        o.put("registerFlag", "0".equals(b.registerFlag) && "1".equals(b.needPayStatus) && b.clinicDate.equals(HospitalState.date(0)) ? "1" : "0");
        o.put("currentNo", state.currentNo(b));
        o.put("refreshTime", HospitalState.now());
        return o;
    }

    static void addRoutes(Map<String, Route> routes) {
        // ------------------------------------------------------------ account
        add(routes, "validate/identity", "身份验证通过", (state, r) -> {
            state.existingUser(r.get("idnum"));
            return null;
        });
        add(routes, "login", "登录成功", (state, r) -> {
            User user = state.login(r.get("idnum"), r.get("password"));
            r.newSession = state.lastLogin;
            JSONObject o = new JSONObject();
            o.put("userId", user.userId);
            o.put("name", user.name);
            o.put("phoneNumber", user.phoneNumber);
            o.put("idNo", user.idNo);
            o.put("address", user.address);
            o.put("token", state.lastLogin);
            return o;
        });
        add(routes, "validate/register", "可以注册", (state, r) -> {
            state.canRegister(r.get("idnum"), r.get("userPhone"));
            return null;
        });
        add(routes, "verifycode", "验证码已发送", (state, r) -> {
            JSONObject o = new JSONObject();
            o.put("phoneNumber", masked(state.issueCode(r.get("idnum"), r.get("userPhone"), r.get("businessType"))));
            return o;
        });
        add(routes, "user/join", "注册成功", (state, r) -> {
            User user = state.register(r.get("name"), r.get("idnum"), r.get("userPhone"), r.get("guarderIdNo"),
                    r.get("userPassword"), r.get("verifyCode"));
            JSONObject o = new JSONObject();
            o.put("userId", user.userId);
            return o;
        });
        add(routes, "user/password", "密码已重置", (state, r) -> {
            state.resetPassword(r.get("idnum"), r.get("password"), r.get("verifyCode"));
            return null;
        });

        // ------------------------------------------------------------ hospital
        add(routes, "doctors", "查询成功", (state, r) -> {
            Room room = state.room(r.get("depid"));
            List<Schedule> all = state.schedules(room.code, null, false);
            if (all.isEmpty()) throw new Refused("该科室暂无排班");
            JSONArray experts = new JSONArray();
            for (Doctor d : state.doctors(room.code)) {
                JSONObject o = (JSONObject) JSON.toJSON(d);
                o.put("ordinaryFlag", "0");
                o.put("schedules", JSON.toJSON(state.schedules(room.code, d.expertId, false)));
                experts.add(o);
            }
            JSONObject o = new JSONObject();
            List<Schedule> general = state.schedules(room.code, null, true);
            general.removeIf(s -> s.day != 0); // the general clinic row is today's
            o.put("schedules", JSON.toJSON(general));
            o.put("expertBody", experts);
            JSONArray dates = Svc3Api.clinicDates(all);
            if (all.get(0).day != 0) dates.add(0, new JSONObject().fluentPut("clinicDate", HospitalState.date(0))); // the app takes the first date as today
            o.put("timeBody", dates);
            return o;
        });
        add(routes, "card", "查询成功", (state, r) -> {
            return Svc3Api.body(state.existingUser(r.get("idnum")).cards);
        });
        add(routes, "reserve", "预约成功，请按时就诊", (state, r) -> {
            Booking b = state.reserve(r.get("idnum"), r.get("schcode"), r.get("cardNo"));
            return new JSONObject().fluentPut("YYNO", b.orderNo);
        });
        add(routes, "reserve/cancel", "取消预约成功", (state, r) -> {
            state.cancel(r.get("idnum"), r.get("reservecode"));
            return null;
        });
        Service reserves = (state, r) -> {
            boolean today = r.path.endsWith("/schedules");
            JSONArray list = new JSONArray();
            for (Booking b : state.bookings(r.get("idnum"), today)) list.add(appointment(state, b));
            return Svc3Api.body(list);
        };
        add(routes, "reserves", "查询成功", reserves);
        add(routes, "reserve/schedules", "查询成功", reserves);
        add(routes, "prenos/info", "查询成功", (state, r) -> {
            String flow = r.get("RegisterFlow");
            User user = state.sessionUser(r.session);
            if (flow == null && user == null) throw new Refused("请先登录");
            List<Prescription> paid = new ArrayList<Prescription>(), unpaid = new ArrayList<Prescription>();
            List<String> paidFees = new ArrayList<String>(), unpaidFees = new ArrayList<String>();
            for (Prescription p : state.prescriptions(user == null ? null : user.idNo, flow)) {
                (p.paid ? paid : unpaid).add(p);
                (p.paid ? paidFees : unpaidFees).add(p.totalFee);
            }
            JSONObject o = new JSONObject();
            o.put("payTotalFee", HospitalState.sum(paidFees));
            o.put("unPayTotalFee", HospitalState.sum(unpaidFees));
            o.put("paymentBody", JSON.toJSON(paid));
            o.put("unPaymentBody", JSON.toJSON(unpaid));
            return o;
        });
        add(routes, "prenos/pay", "下单成功", (state, r) -> {
            Order o = state.payPrescriptions(r.get("idnum"), r.get("preNos"), r.get("payType"));
            return new JSONObject().fluentPut("rcptStreamNo", o.orderNo);
        });
        add(routes, "register/pay", "下单成功", (state, r) -> {
            Order o = state.payRegistration(state.existingUser(r.get("idnum")), r.get("typeId"), r.get("reserveCode"),
                    r.get("cardNo"), r.get("cardNoType"), r.get("payType"));
            return new JSONObject().fluentPut("rcptStreamNo", o.orderNo);
        });
        Service payResult = (state, r) -> {
            Order o = state.order(r.get("orderNo"));
            if (o == null) throw new Refused("订单不存在");
            if (!o.paid) throw new Refused("订单尚未支付");
            return new JSONObject().fluentPut("orderNo", o.orderNo).fluentPut("totalFee", o.totalFee)
                    .fluentPut("tradeTime", o.tradeTime);
        };
        add(routes, "prenos/query", "支付成功", payResult);
        add(routes, "register", "挂号成功", payResult);
        add(routes, "report", "查询成功", (state, r) -> {
            List<Report> list = state.reports(r.get("barCodeNo"));
            if (list.isEmpty()) throw new Refused("未查询到该条码的报告");
            return Svc3Api.body(list);
        });

        // ------------------------------------------------------------ update check (bare CheckResult)
        routes.put("/base/product/checkVersion", (state, r) -> {
            Version v = state.latest(r.get("productName"));
            JSONObject o = new JSONObject();
            boolean newer = v != null && HospitalState.compareVersions(v.version, r.get("version")) > 0;
            o.put("updateOrNot", newer);
            if (newer) {
                o.put("upgradeUrl", v.upgradeUrl);
                o.put("versionInfo", v.versionInfo);
                o.put("contentLength", v.contentLength);
                o.put("maxType", v.maxType);
                o.put("remarksUpdate", v.remarksUpdate);
            }
            return o.toJSONString();
        });
    }
}
