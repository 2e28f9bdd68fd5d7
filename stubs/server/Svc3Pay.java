/*
 * Replacement of the hospital back end, part 3: the mm layer's payment services on the shared
 * HospitalState: an order for a registration fee or for cost items (its number is what the
 * payment plugin pays), and whether an order was paid. Only a paid notice (HospitalState.markPaid,
 * which tests call in the payment platform's place) makes an order paid.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.HospitalServer.Route;
import server.HospitalState.Booking;
import server.HospitalState.Order;
import server.HospitalState.Refused;
import server.HospitalState.User;

class Svc3Pay {

    private static JSONObject preOrder(Order o) {
        return new JSONObject().fluentPut("body", new JSONObject().fluentPut("orderId", o.orderNo)
                .fluentPut("thirdPayFee", o.totalFee));
    }

    static void addRoutes(Map<String, Route> routes) {
        Svc3Api.add(routes, "registerPreOrder", (state, r) -> {
            User patient = Svc3Api.patient(state, Svc3Api.session(state, r), Svc3Api.text(r, "idNo"));
            return preOrder(state.payRegistration(patient, Svc3Api.text(r, "typeId"),
                    Svc3Api.text(r, "reserveCode"), Svc3Api.text(r, "cardNo"), Svc3Api.text(r, "cardNoType"), "1"));
        });
        Svc3Api.add(routes, "prenoPreOrder", (state, r) -> {
            Svc3Api.session(state, r);
            return preOrder(state.payPrescriptions(Svc3Api.text(r, "idNo"), Svc3Api.text(r, "preNos"), "1"));
        });
        Svc3Api.add(routes, "confirmPayBiz", (state, r) -> {
            Svc3Api.session(state, r);
            Order o = state.order(Svc3Api.text(r, "orderId"));
            if (o == null) throw new Refused("订单不存在");
            String status = o.paid ? "1" : "0";
            JSONObject answer = new JSONObject().fluentPut("tranceStatus", status).fluentPut("tradeStatus", status)
                    .fluentPut("tradeTime", o.paid ? o.tradeTime : "").fluentPut("totalFee", o.totalFee)
                    .fluentPut("name", o.patient.name);
            JSONArray tips = new JSONArray();
            if (!o.paid) {
                tips.add(Svc3Api.tip("支付结果", "订单" + o.orderNo, "尚未支付"));
            } else if ("register".equals(o.kind)) {
                Booking b = o.booking;
                answer.fluentPut("position", b.position == null ? "" : b.position).fluentPut("departmentName", b.departmentName);
                tips.add(Svc3Api.tip("挂号成功", "就诊号", b.orderNo));
            } else {
                answer.fluentPut("departmentName", state.prescription(o.preNos.get(0)).departmentName);
                tips.add(Svc3Api.tip("缴费成功", "订单" + o.orderNo, "已缴费" + o.totalFee + "元"));
            }
            return answer.fluentPut("tips", tips);
        });
    }
}
