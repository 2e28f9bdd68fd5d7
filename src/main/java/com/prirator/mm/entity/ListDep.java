/*
 * Holds the department list of a response and, once, derives from it the list of departments that
 * name a parent. Cache stores the whole object as JSON in MemoryCache and parses it back.
 */
package com.prirator.mm.entity;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.hosdata.Dep;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ListDep {

	private List<Dep> body = new ArrayList<Dep>();

    private List<Dep> parentDepList = new ArrayList<Dep>();

	public List<Dep> getBody() {
		return body;
	}

	public void setBody(List<Dep> body) {
		this.body = body;
        // The parent list is derived only while parentDepList is empty, so later setBody calls
        // leave an existing parent list unchanged.
        if (parentDepList.size() == 0) {
            parentDepList.addAll(body);

            // Drops duplicates, as Dep's equals and hashCode define them, while keeping first-seen
            // order.
            Set set = new LinkedHashSet<Dep>();
            set.addAll(parentDepList);
            parentDepList.clear();
            parentDepList.addAll(set);

            // Walks from the end so removals do not shift entries not yet visited. After
            // de-duplication, remove(dep) deletes exactly this element. A Dep is kept only if both
            // its parent name and parent id are non-blank.
            for (int i = parentDepList.size() - 1; i > -1; i--) {
                Dep dep = parentDepList.get(i);
                if (dep.getParentDeptName().trim().equals("") || dep.getParentDeptId().trim().equals("")) {
                    parentDepList.remove(dep);
                }
            }
        }
	}

    public void setParentDepList(List<Dep> parentDepList) {
        this.parentDepList = parentDepList;
    }

    public List<Dep> getParentDepList() {
        return parentDepList;
    }



    public static class Cache {
        public static void into(ListDep listDep) {
            // If serialization throws, an empty string is cached instead.
            String json = "";
            try {
                json = JSON.toJSON(listDep).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MemoryCache.getInstance().put(ListDep.class, 115, json);
        }

        /**
         * Returns null when parsing throws.
         */
        public static ListDep getListDep() {
            String json = MemoryCache.getInstance().get(ListDep.class, 115);
            ListDep listDep = null;
            try {
                listDep = JSON.parseObject(json, ListDep.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listDep;
        }
    }
}
