/*
 * Wraps the body list of Reservation objects, which starts empty. The getter hands out that live
 * list itself.
 */
package com.prirator.mm.entity.receiver;

import com.prirator.mm.entity.Reservation;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's bookings and registrations.
 */
public class ReservationReceiver {
    private List<Reservation> body = new ArrayList<Reservation>();

    public List<Reservation> getBody() {
        return body;
    }

    public void setBody(List<Reservation> body) {
        this.body = body;
    }
}
