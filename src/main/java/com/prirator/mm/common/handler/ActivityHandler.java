package com.prirator.mm.common.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The refresh handler of the web screens: their page's refresh() posts what 3, and the screen
 * then checks the network and reloads its page when it is back.
 */
public class ActivityHandler extends Handler {

    public static final int REFRESH = 3;

    /**
     * A screen whose page can be reloaded; showAlert shows a toast while there is no network.
     */
    public interface MessageListener {
        void checkNetwork(boolean showAlert);
    }

    private final WeakReference<MessageListener> listener;

    public ActivityHandler(MessageListener listener) {
        this.listener = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener target = listener.get();
        if (msg.what == REFRESH && target != null) {
            target.checkNetwork(true);
        }
    }
}
