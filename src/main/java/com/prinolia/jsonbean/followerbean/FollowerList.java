/*
 * Groups a list of FlowerData entries with a result code, a success flag held as text and an
 * overall flowerTotal.
 */
package com.prinolia.jsonbean.followerbean;

import java.util.List;

public class FollowerList {

    /**
     * The getter and setter pass this same list reference through uncopied, so a caller's changes
     * show here; it is null until set.
     */
    private List<FlowerData> flowerDatas;
    private String resultCode;
    private String ifSuccess;
    /**
     * Stored on its own; nothing here sums the entries' totals into it.
     */
    private double flowerTotal;

    public List<FlowerData> getFlowerDatas() {
        return flowerDatas;
    }

    public void setFlowerDatas(List<FlowerData> flowerDatas) {
        this.flowerDatas = flowerDatas;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getIfSuccess() {
        return ifSuccess;
    }

    public void setIfSuccess(String ifSuccess) {
        this.ifSuccess = ifSuccess;
    }

    public double getFlowerTotal() {
        return flowerTotal;
    }

    public void setFlowerTotal(double flowerTotal) {
        this.flowerTotal = flowerTotal;
    }
}
