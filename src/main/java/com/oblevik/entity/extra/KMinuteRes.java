/*
 * Serializable holder for one response: four text fields, a last price, an index and a list of
 * KCandleObj entries, each read and written only through plain getters and setters with no checks
 * or conversion.
 */
package com.oblevik.entity.extra;

import com.oblevik.entity.KCandleObj;

import java.io.Serializable;
import java.util.List;

public class KMinuteRes implements Serializable{
    /**
     * The time fields stay as raw strings; nothing here parses or compares them, so their format
     * is whatever the caller set.
     */
    private String datasTime;
    private String endTime;
    private String pcode;
    private double lastPrice;
    private String startTime;
    /**
     * Stored as given, null included; setList keeps the caller's own list, so later changes to it
     * show through getList.
     */
    private List<KCandleObj> list;
    private int index;

    public String getDatasTime() {
        return datasTime;
    }

    public void setDatasTime(String datasTime) {
        this.datasTime = datasTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<KCandleObj> getList() {
        return list;
    }

    public void setList(List<KCandleObj> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
