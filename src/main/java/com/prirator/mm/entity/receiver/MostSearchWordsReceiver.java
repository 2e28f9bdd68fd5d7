/*
 * Holds one list of strings in hos_name, starting empty. The setter replaces the list and the
 * getter returns it as is.
 */
package com.prirator.mm.entity.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The most searched words.
 */
public class MostSearchWordsReceiver {
    private List<String> hos_name = new ArrayList<String>();

    public List<String> getHos_name() {
        return hos_name;
    }

    public void setHos_name(List<String> hos_name) {
        this.hos_name = hos_name;
    }
}
