/*
 * Replacement of the push service's device registry (the posts of
 * com.telvarex.broadcast.mo.CommonRegister: <base>/broadcast/... and <base>/fbc/...) and of the
 * mm layer's config centre (/downloadMainifest), on the shared HospitalState. A device is known
 * by its id (userPkId) and product; it may have an account bound and push messages on or off.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.HospitalServer.Request;
import server.HospitalServer.Route;
import server.HospitalState.Device;

class PushApi {

    private static final String BASE = "/base/";

    /** The registered device the request names, or null. */
    private static Device device(HospitalState state, Request r) {
        return state.devices.get(r.get("userPkId") + "/" + r.get("productName"));
    }

    private static String answer(String key, Object value) {
        return new JSONObject().fluentPut(key, value).toJSONString();
    }

    static void addRoutes(Map<String, Route> routes) {
        routes.put(BASE + "broadcast/registerUserPost", (state, r) -> {
            String id = Svc3Api.text(r, "userPkId"), product = Svc3Api.text(r, "productName");
            if (id.isEmpty() || product.isEmpty()) return answer("registerUserRst", "false");
            synchronized (state) {
                Device d = state.devices.computeIfAbsent(id + "/" + product, key -> new Device());
                d.info.putAll(r.params);
                if (r.get("appAccount") != null) d.appAccount = r.get("appAccount");
                if (r.get("isReceive") != null) d.receive = "1".equals(r.get("isReceive"));
            }
            return answer("registerUserRst", "true");
        });
        // the device's base info; with its mark (pushInfo) also the account: bound when isBoundAccount is 1, else none
        routes.put(BASE + "broadcast/updateEquip.do", (state, r) -> {
            synchronized (state) {
                Device d = device(state, r);
                if (d == null) return answer("updateEquipRst", false);
                d.info.putAll(r.params);
                if (r.get("pushInfo") != null) d.appAccount = "1".equals(r.get("isBoundAccount")) ? Svc3Api.text(r, "appAccount") : "";
                if (r.get("isReceive") != null) d.receive = "1".equals(r.get("isReceive"));
                return answer("updateEquipRst", true);
            }
        });
        routes.put(BASE + "broadcast/updateBcUserEquipDetail.do", (state, r) -> {
            boolean known = false;
            synchronized (state) {
                for (Map.Entry<String, Device> e : state.devices.entrySet()) {
                    if (e.getKey().startsWith(r.get("userPkId") + "/")) {
                        e.getValue().info.putAll(r.params);
                        known = true;
                    }
                }
            }
            return answer("rstCode", known ? "1" : "0");
        });
        // "1" when the device has an account bound (the one asked about, if any)
        routes.put(BASE + "fbc/boundAccountOrNot.do", (state, r) -> {
            synchronized (state) {
                Device d = device(state, r);
                String account = r.get("appAccount");
                boolean bound = d != null && !d.appAccount.isEmpty() && (account == null || account.equals(d.appAccount));
                return answer("rstCode", bound ? "1" : "0");
            }
        });
        routes.put(BASE + "fbc/setPushState.do", (state, r) -> {
            synchronized (state) {
                Device d = device(state, r);
                if (d == null || r.get("isReceive") == null) return answer("rstCode", "0");
                d.receive = "1".equals(r.get("isReceive"));
                return answer("rstCode", "1");
            }
        });
        // the config centre: the product's service addresses (HSPSService's properties)
        routes.put("/downloadMainifest", (state, r) -> {
            Map<String, String> services = state.manifests.get(r.get("productId"));
            if (services == null) throw new IllegalArgumentException("no manifest for product " + r.get("productId"));
            return JSON.toJSONString(services);
        });
    }
}
