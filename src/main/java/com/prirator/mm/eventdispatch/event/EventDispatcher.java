/*
 * Sends a request built from a parameter map over HttpURLConnection on a shared thread pool, then
 * hands a Response to the receiver. Each sendRequest makes a Task, and unless the receiver is
 * concurrent, TaskManager records that Task as current so a screen can stop the latest request. A
 * failure or a status other than 200 yields a network-error BasicBean instead of an exception.
 */
package com.prirator.mm.eventdispatch.event;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirator.mm.constant.UrlConstant;
import com.prirator.mm.entity.BasicBean;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.eventbus.event.Event;
import com.prirator.mm.net.Response;
import com.prirator.mm.request.RequestBuilder;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*************************************************************************
 * 网络请求：把 RequestBuilder 的参数发往 HSPS svc3Request 服务，
 * 应答用 fastjson 解析后在主线程交给回调
 *************************************************************************/
public class EventDispatcher extends Event {

    /**
     * Takes what one request brought back, on the main thread.
     */
    public interface Receiver<T> {
        void onResponse(Response<T> response);

        /**
         * A concurrent request runs beside the current task instead of becoming it.
         */
        default boolean isConcurrent() {
            return false;
        }
    }

    /**
     * onComplete gets the parsed answer; onError the reason the request failed.
     */
    public interface Callback extends Receiver<Object> {
        void onComplete(Object response);

        void onError(String error);

        @Override
        default void onResponse(Response<Object> response) {
            // Only the error's rspMsg reaches onError; the status code, headers and body are not
            // passed on.
            if (response.isOk()) {
                onComplete(response.getResult());
            } else {
                onError(response.getError().getRspMsg());
            }
        }
    }

    /**
     * Applied to connecting and to each read wait separately, so one request can take longer than
     * 15 seconds overall.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Static, so every EventDispatcher shares it. A cached pool starts threads as needed, so the
     * number of parallel requests is not capped.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TaskManager taskManager = new TaskManager();
    private Observable observable;

    /**
     * Sends the request off the main thread; the receiver gets the answer on the main thread
     * unless the task was stopped first.
     */
    public <T> void sendRequest(Map<String, String> params, Class<? extends T> type, Receiver<T> receiver) {
        Task<T> task = new Task<T>(params, type, receiver);
        // The task being replaced is not stopped. Its answer is still delivered; it is only no
        // longer tracked.
        if (!receiver.isConcurrent()) {
            taskManager.currentTask = task;
        }
        EXECUTOR.execute(task);
    }

    public void initObservable() {
        if (observable == null) {
            observable = new Observable();
        }
    }

    public Observable getObservable() {
        return observable;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Keeps the latest request that was not sent as concurrent, until its answer is delivered.
     */
    public static class TaskManager {
        /**
         * Written from sendRequest's caller and from the main-thread delivery. Volatile makes the
         * latest write visible to any reading thread.
         */
        private volatile Task<?> currentTask;

        public Task<?> getCurrentTask() {
            return currentTask;
        }
    }

    public class Task<T> implements Runnable {
        private final Map<String, String> params;
        private final Class<? extends T> type;
        private final Receiver<T> receiver;
        /**
         * Both of these fields are volatile because stop may run on a different thread from run.
         */
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        Task(Map<String, String> params, Class<? extends T> type, Receiver<T> receiver) {
            this.params = params;
            this.type = type;
            this.receiver = receiver;
        }

        /**
         * The answer is then dropped, and a connection still open is closed.
         */
        public void stop() {
            // Set first, so delivery is skipped even when no connection is open yet. In that case
            // the request still runs to its end and only its answer is dropped.
            stopped = true;
            HttpURLConnection open = connection;
            if (open != null) {
                open.disconnect();
            }
        }

        @Override
        public void run() {
            final Response<T> response = execute();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the slot only if this task is still current. For example, if A is
                    // sent and then B, the slot holds B when A's answer arrives and stays B.
                    if (taskManager.currentTask == Task.this) {
                        taskManager.currentTask = null;
                    }
                    if (!stopped) {
                        receiver.onResponse(response);
                    }
                }
            });
        }

        private Response<T> execute() {
            Response<T> response = new Response<T>();
            try {
                Map<String, Object> query = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // The SERVICE entry selects the URL through getSvc3RequestUrl and is left out
                    // of the query.
                    if (!RequestBuilder.SERVICE.equals(param.getKey())) {
                        // URLEncoder.encode throws on null, so a null value is sent as an empty
                        // parameter.
                        String value = param.getValue() == null ? "" : param.getValue();
                        query.put(param.getKey(), URLEncoder.encode(value, "UTF-8"));
                    }
                }
                URL url = new URL(UrlConstant.getSvc3RequestUrl(params.get(RequestBuilder.SERVICE))
                        + UrlConstant.joinQueryParams(query));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // getResponseCode sends the request and waits for the status. A connect or read
                // failure throws into the catch below.
                response.setStatusCode(connection.getResponseCode());
                List<Header> headers = new ArrayList<Header>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() == null) {
                        continue; // the status line
                    }
                    for (String value : field.getValue()) {
                        headers.add(new BasicHeader(field.getKey(), value));
                    }
                }
                response.setHeaders(headers.toArray(new Header[headers.size()]));
                boolean ok = response.getStatusCode() == HttpURLConnection.HTTP_OK;
                // For a non-200 status the error stream is read instead. That stream may be null,
                // which gives an empty body.
                response.setBody(read(ok ? connection.getInputStream() : connection.getErrorStream()));
                // Any status other than 200, even another 2xx, is reported as a network error and
                // leaves the result unset.
                if (!ok) {
                    response.setError(networkError());
                    return response;
                }
                JSONObject json = JSON.parseObject(response.getBody());
                // parsed from the text, so beans with inner classes (PreOrderPay.Body) are filled too
                response.setResult(JSON.parseObject(response.getBody(), type));
                // The result is set before this check, so a not-ok answer carries both the parsed
                // result and the server's BasicBean as its error.
                BasicBean basic = json.toJavaObject(BasicBean.class);
                if (!basic.isOk()) {
                    response.setError(basic);
                }
            } catch (Exception e) {
                // no answer, or one that is not the JSON of the requested type
                response.setError(networkError());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }
    }

    private static BasicBean networkError() {
        BasicBean error = new BasicBean();
        error.setErrorTips(ErrorTips.Type.NET_ERROR);
        error.setRspMsg(ErrorTips.instance(ErrorTips.Type.NET_ERROR).getErrorTipDescp());
        return error;
    }

    /**
     * Collects all bytes before decoding them as UTF-8, so a multibyte character split across two
     * reads is still decoded whole. A null stream gives "", and the stream is closed even when
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
