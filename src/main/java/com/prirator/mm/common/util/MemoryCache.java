/*
 * Holds JSON texts in one shared map, with every access synchronized, under keys made of the
 * class's full name, "#" and the number. Each class therefore has its own numbering, for example
 * "Foo#3". A later put under the same pair replaces the text.
 */
package com.prirator.mm.common.util;

import java.util.HashMap;
import java.util.Map;

/*************************************************************************
 * 内存缓存：以 (类型, 编号) 为键保存 JSON 文本，进程结束即失效
 *************************************************************************/
public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();

    private final Map<String, String> cache = new HashMap<String, String>();

    public static MemoryCache getInstance() {
        return instance;
    }

    public synchronized void put(Class<?> clasz, int key, String json) {
        cache.put(clasz.getName() + "#" + key, json);
    }

    /**
     * Returns null when nothing was put under the key.
     */
    public synchronized String get(Class<?> clasz, int key) {
        return cache.get(clasz.getName() + "#" + key);
    }
}
