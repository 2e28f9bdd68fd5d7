package com.prirator.mm.eventdispatch.i;

/**
 * A payment under way, told how the pay screen ended.
 */
public interface IPay {

    /**
     * What is paid: a same-day registration, a booking's registration, or cost items.
     */
    enum PayTypeId {
        挂号, 取号, 缴费
    }

    void payFailed(int code, String message);

    /**
     * The pay screen came back paid; verified when its answer carried a signature.
     */
    void paySucceed(boolean verified);
}
