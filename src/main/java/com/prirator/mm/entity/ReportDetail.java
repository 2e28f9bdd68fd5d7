package com.prirator.mm.entity;

/**
 * Detail of a report; collectFlag "1" while the user has it collected, flow then naming the collection.
 */
public class ReportDetail {
    private String flow = "";
    private String collectFlag = "";

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(String collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean collectFlag() {
        return "1".equals(collectFlag);
    }

    public void collectFlag(boolean collected) {
        collectFlag = collected ? "1" : "0";
    }
}
