/*
 * Recharge product read by Gson, with the JSON keys given in the annotations. rechargeType is
 * transient, so Gson neither reads nor writes it; callers set it themselves. The view holders read
 * the selection and prices, and selected and cost can also be changed after parsing.
 */
package app.recharge.model;

import com.google.gson.annotations.SerializedName;

public class RechargeProduct {

    @SerializedName("isSelected")
    public boolean selected;
    @SerializedName("id")
    private int productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("amount")
    private int amount;
    @SerializedName("give")
    private int giftAmount;
    @SerializedName("cost")
    public int cost;
    @SerializedName("originCost")
    private int originCost;
    @SerializedName("firstCost")
    private int firstCost;
    @SerializedName("type")
    private int type;
    @SerializedName("description")
    private String description;
    @SerializedName("logoDesc")
    private String logoDesc;
    @SerializedName("logoStyle")
    private String logoStyle;

    /**
     * Transient, so it stays 0 after parsing until setRechargeType is called.
     */
    private transient int rechargeType;


    public int getAmount() {
        return amount;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public int getFirstCost() {
        return firstCost;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public int getProductId() {
        return productId;
    }

    public String getLogoDesc() {
        return logoDesc;
    }

    public int getType() {
        return type;
    }

    public String getLogoStyle() {
        return logoStyle;
    }

    public int getOriginCost() {
        return originCost;
    }

    public String getProductName() {
        return productName;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Overwrites the cost parsed from JSON.
     */
    public void setCost(int money) {
        this.cost = money;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * Returns this so selection can be set inline while building or filtering lists.
     */
    public RechargeProduct setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
