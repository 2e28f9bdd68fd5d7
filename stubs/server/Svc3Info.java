/*
 * Replacement of the hospital back end, part 4: the mm layer's report and hospital services that
 * Svc3Api leaves out, on the shared HospitalState: cancelling a report collection, and the
 * hospital's data for the app's start-up (with where it is).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.HospitalServer.Route;
import server.HospitalState.Hospital;
import server.HospitalState.Refused;
import server.HospitalState.User;

class Svc3Info {

    static void addRoutes(Map<String, Route> routes) {
        Svc3Api.add(routes, "cancleCollectReport", (state, r) -> {
            User user = Svc3Api.session(state, r);
            String reportId = Svc3Api.text(r, "flow");
            if (!user.collected.remove(reportId)) throw new Refused("该报告未收藏");
            return new JSONObject().fluentPut("flow", reportId);
        });
        Svc3Api.add(routes, "searchHospitalInfoNew", (state, r) -> {
            Hospital h = state.hospital(Svc3Api.text(r, "hospitalCode"));
            return new JSONObject().fluentPut("hospitalCode", h.hospitalCode).fluentPut("hospitalName", h.hospitalName)
                    .fluentPut("latitude", h.latitude).fluentPut("longitude", h.longitude)
                    .fluentPut("isSupportReg", h.isSupportReg).fluentPut("hosParams", h.hosParams);
        });
    }
}
