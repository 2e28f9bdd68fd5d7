package com.prirator.mm.mine;

import android.view.View;

import com.prirator.mm.Screens;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.paybean.PayCostBean;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.entity.receiver.ReservationReceiver;

import server.HospitalServer;

/**
 * What the tests of the Mine screens share besides Screens: the server replacement with the user
 * logged in, and waiting for a view to show.
 */
final class Mine extends Screens {

    /**
     * A fresh server, and its user 张三 logged in through the login screen. The memory cache of the
     * lists is emptied, as in a fresh process.
     */
    static HospitalServer loggedIn() throws Exception {
        MemoryCache.getInstance().put(ReservationReceiver.class, 5341, "");
        MemoryCache.getInstance().put(CommonPaitentReceiver.class, 0, "");
        MemoryCache.getInstance().put(PayCostBean.class, 0, "");
        HospitalServer server = HospitalServer.start().useAsProxy();
        login(ID, "123456");
        return server;
    }

    static void waitForVisible(final View view) throws Exception {
        waitFor(view::isShown);
    }
}
