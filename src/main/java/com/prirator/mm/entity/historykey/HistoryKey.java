/*
 * Holds one search-history entry: the word, the user id, an int tag and a timestamp. DbEvent
 * stores these as a JSON list and orders them newest first by timestamp. When DbEvent deletes an
 * entry, it matches on the word text alone and ignores the user and the tag.
 */
package com.prirator.mm.entity.historykey;

/**
 * A search word the user entered, with when.
 */
public class HistoryKey {
    private String historyKey = "";
    private String userId = "";
    private int historyKeyTag;
    private long timestamp;

    public String getHistoryKey() {
        return historyKey;
    }

    public void setHistoryKey(String historyKey) {
        this.historyKey = historyKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHistoryKeyTag() {
        return historyKeyTag;
    }

    public void setHistoryKeyTag(int historyKeyTag) {
        this.historyKeyTag = historyKeyTag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
