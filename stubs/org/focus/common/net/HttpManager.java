// Replacement for the org.focus network library's sender: send() POSTs the parameters to <base>/<module>/<action>.
package org.focus.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects form parameters in insertion order, then send() URL-encodes them, POSTs them to the
 * base URL plus /module/action with 15-second timeouts, and returns the body as UTF-8 text; any
 * status other than 200 throws an IOException.
 */
public class HttpManager {

    private final HttpBean httpBean = new HttpBean();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String module;
    private String action;

    public HttpBean getHttpBean() {
        return httpBean;
    }

    /** The flags' meaning can't be told from the callers; they are not used (every request is a form POST). */
    public void init(String module, String action, boolean flag1, boolean flag2, boolean flag3) {
        init(module, action, flag1, flag2);
    }

    public void init(String module, String action, boolean flag1, boolean flag2) {
        this.module = module;
        this.action = action;
    }

    public void addParamers(Map<String, String> values) {
        params.putAll(values);
    }

    public void addParamers(String key, String value) {
        params.put(key, value);
    }

    public String send() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(httpBean.getMobileBaseUrl() + "/" + module + "/" + action)
                .openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
