/*
 * Serializable bean with five text fields and a list of DesProfitObj rows, set and read through
 * plain accessors that do no validation or copying.
 */
package com.oblevik.entity.stock;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：公司信息和主要经济指标数据
 */
public class DesCompanyObj implements Serializable {

    private String companyName;
    /**
     * The date and the total money are kept as strings, so callers format or parse them
     * themselves; no numeric check happens here.
     */
    private String marketDate;
    private String newTotalMoney;
    private String plateName;
    private String mainBusiness;
    /**
     * Holds the caller's list reference as set, possibly null, so edits to that list after setData
     * are seen by getData.
     */
    private List<DesProfitObj> data;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public String getNewTotalMoney() {
        return newTotalMoney;
    }

    public void setNewTotalMoney(String newTotalMoney) {
        this.newTotalMoney = newTotalMoney;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public List<DesProfitObj> getData() {
        return data;
    }

    public void setData(List<DesProfitObj> data) {
        this.data = data;
    }

}
