/*
 * Carries a payment result between screens as JSON text through JsonParcelable, and the CREATOR
 * rebuilds it from that text.
 */
package com.prirator.mm.entity;

import java.util.ArrayList;

/**
 * Result of a registration payment: its trade status, the queue position and the tips.
 */
public class Payment implements JsonParcelable {

    public static final Creator<Payment> CREATOR = new JsonParcelable.Creator<Payment>(Payment.class);

    /**
     * The fields start as "" and an empty list, so values missing from the JSON read as empty
     * rather than null; getTips hands out the stored list itself.
     */
    private String tranceStatus = "";
    private String position = "";
    private ArrayList<Tips> tips = new ArrayList<Tips>();

    public String getTranceStatus() {
        return tranceStatus;
    }

    public void setTranceStatus(String tranceStatus) {
        this.tranceStatus = tranceStatus;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<Tips> getTips() {
        return tips;
    }

    public void setTips(ArrayList<Tips> tips) {
        this.tips = tips;
    }
}
