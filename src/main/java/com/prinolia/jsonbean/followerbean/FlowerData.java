/*
 * Holds one record that pairs a GiverId object and a ReceiverId object with an id, a type code,
 * time text and two double amounts, each field behind its own getter and setter. No method checks,
 * converts or derives a value, and each setter only stores its argument.
 */
package com.prinolia.jsonbean.followerbean;

public class FlowerData {

    /**
     * Kept as text rather than boolean, so callers compare string values, and it stays null until
     * set.
     */
    private String ifFocus;
    private String buyTime;
    private int buyType;
    private double changeRate;
    /**
     * Primitive double, so an unset total reads 0.0, the same as a real zero.
     */
    private double flowerTotal;
    private GiverId giverId;
    private String id;
    private ReceiverId receiverId;

    public String getIfFocus() {
        return ifFocus;
    }

    public void setIfFocus(String ifFocus) {
        this.ifFocus = ifFocus;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public double getFlowerTotal() {
        return flowerTotal;
    }

    public void setFlowerTotal(double flowerTotal) {
        this.flowerTotal = flowerTotal;
    }

    public GiverId getGiverId() {
        return giverId;
    }

    public void setGiverId(GiverId giverId) {
        this.giverId = giverId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReceiverId getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(ReceiverId receiverId) {
        this.receiverId = receiverId;
    }
}
