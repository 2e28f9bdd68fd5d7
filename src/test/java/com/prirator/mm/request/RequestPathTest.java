/*
 * These tests send ProductParam requests through EventDispatcher and check which side of the
 * callback each answer reaches. callback() writes either the parameter's value or the error tip
 * and server message into one shared AtomicReference. await polls that reference while running the
 * main looper. After the server replacement stops, a local HttpServer answers with an HTML page
 * through the proxy port, and a raw AbstractJsonResponseHandler shows the failure side.
 */
package com.prirator.mm.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.mm.api.AbstractJsonResponseHandler;
import com.prirator.mm.entity.BasicBean;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.ProductParam;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.net.Callback;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import server.HospitalServer;

/**
 * A request goes to the server replacement, and its answer reaches the success side parsed into
 * the bean, or the failure side with the reason: the server's message for an error code, the
 * network error for an answer that is not the bean's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds; gives null if nothing arrived.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getAndSet(null) clears the answer, so the next request's wait cannot see this one.
        return answer.getAndSet(null);
    }

    private static Callback<ProductParam> callback(final AtomicReference<Object> answer) {
        return new Callback<ProductParam>() {
            @Override
            public void isOk(ProductParam result) {
                answer.set(result.getParamValue());
            }

            @Override
            public void notOk(BasicBean basicBean) {
                // The error code's tip and the server's message, as in "DEFAULT_NO_DATA: 参数不存在".
                answer.set(basicBean.getErrorTips() + ": " + basicBean.getRspMsg());
            }
        };
    }

    @Test
    public void answersReachTheirSideOfTheCallback() throws Exception {
        HospitalServer server = HospitalServer.start().useAsProxy();
        EventDispatcher dispatcher = new EventDispatcher();
        AtomicReference<Object> answer = new AtomicReference<Object>();

        dispatcher.sendRequest(new RequestBuilder().buildProductParam("home_dep_list"), ProductParam.class, callback(answer));
        assertEquals(server.state().productParams.get("home_dep_list"), await(answer));

        // An unknown parameter makes the server answer with an error code, which lands in notOk.
        dispatcher.sendRequest(new RequestBuilder().buildProductParam("no_such_param"), ProductParam.class, callback(answer));
        assertEquals("DEFAULT_NO_DATA: 参数不存在", await(answer));
        server.stop();

        // Port 0 makes the system pick a free port on the loopback address.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            // The length is the UTF-8 byte count of the page, the number of bytes written next.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notJson.start();
        // The requests here go through the proxy, so moving http.proxyPort sends the next one to
        // this HTML server.
        System.setProperty("http.proxyPort", String.valueOf(notJson.getAddress().getPort()));
        dispatcher.sendRequest(new RequestBuilder().buildProductParam("home_dep_list"), ProductParam.class,
                new AbstractJsonResponseHandler<ProductParam>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, ProductParam result) {
                        answer.set(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        answer.set(responseString + " " + throwable.getMessage());
                    }
                });
        // The failure side receives the raw page and a throwable whose message is the network
        // error's description.
        assertEquals("<html>busy</html> " + ErrorTips.instance(ErrorTips.Type.NET_ERROR).getErrorTipDescp(), await(answer));
        notJson.stop(0);
    }
}
