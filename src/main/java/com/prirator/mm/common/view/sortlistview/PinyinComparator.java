package com.prirator.mm.common.view.sortlistview;

import com.prirator.mm.entity.hosdata.Dep;

import java.util.Comparator;

/**
 * Orders departments by their sort letter, as the side bar lists the letters ("#" first).
 */
public class PinyinComparator implements Comparator<Dep> {

    @Override
    public int compare(Dep o1, Dep o2) {
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
