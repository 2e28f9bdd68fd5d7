/*
 * On each connectivity broadcast, reads the wifi and mobile states and, when exactly one of the
 * two is connected, runs signInIfQueued and then the onNetworkReconnected hook. signInIfQueued
 * sends a sign-in request through RequestDispatcher only when SignInStatusHolder reports "001",
 * ignoring case. The request carries the stored user's ID number, and its reply goes to
 * SignInResultCallback.
 */
package com.prirator.mm.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prirator.mm.MmApplication;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.eventdispatch.manager.RequestDispatcher;
import com.prirator.mm.eventdispatch.manager.UserInfoStore;

/*************************************************************************
 * 网络判断广播
 *************************************************************************/
public class NetConnBroadCastReceiver extends BroadcastReceiver {
    /**
     * Kept between onReceive calls on the same instance, so a network type whose info lookup
     * returns null keeps its last recorded state.
     */
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        // Only an exactly-one-connected state triggers work: wifi and mobile both CONNECTED match
        // no branch, and a null state for either type skips all branches.
        if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            // 手机网络连接成功
            signInIfQueued();
            onNetworkReconnected();
        } else if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED == wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            // 无线网络连接成功
            signInIfQueued();
            onNetworkReconnected();
        } else if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            // 手机没有任何的网络
        }
    }

    /**
     * 查看是否需要向服务器重签
     */
    protected void signInIfQueued() {
        String needSignIn = SignInStatusHolder.getInstance().getStatus();
        if (!CommonUtils.isEmpty(needSignIn) && needSignIn.equalsIgnoreCase("001")) {
            Log.i("my", "NetConnBroadCastReceiver_dealwithQueue_向服务器签到");
            sendSignIn();
        }
    }

    /**
     * Empty hook called after signInIfQueued in both connected branches; a subclass can override
     * it to react to the reconnect.
     */
    protected void onNetworkReconnected() {

    }

    private void sendSignIn() {
        UserInfoStore infoStore = new UserInfoStore(MmApplication.getInstance());
        RequestDispatcher dispatcher = new RequestDispatcher(MmApplication.getInstance());

        // Defaults to an empty string when no user is stored or the ID is empty; the request is
        // sent either way.
        String cardNo = "";
        if (infoStore.getUserInfo() != null) {
            String temp = infoStore.getUserInfo().getIdNo();
            if (!CommonUtils.isEmpty(temp)) {
                cardNo = temp;
            }
        }
        dispatcher.sendRequest(new RequestBuilder().build(cardNo), NullResult.class,
                new SignInResultCallback(NetConnBroadCastReceiver.this));

    }
}
