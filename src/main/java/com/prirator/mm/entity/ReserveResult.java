/*
 * Wraps the tips of a booking answer in a JsonParcelable bean, so the list can travel to the next
 * screen as JSON text and be rebuilt by its CREATOR.
 */
package com.prirator.mm.entity;

import java.util.ArrayList;

/**
 * Answer to a booking: the tips to show.
 */
public class ReserveResult implements JsonParcelable {

    public static final Creator<ReserveResult> CREATOR = new JsonParcelable.Creator<ReserveResult>(ReserveResult.class);

    private ArrayList<Tips> tips = new ArrayList<Tips>();

    public ArrayList<Tips> getTips() {
        return tips;
    }

    public void setTips(ArrayList<Tips> tips) {
        this.tips = tips;
    }
}
