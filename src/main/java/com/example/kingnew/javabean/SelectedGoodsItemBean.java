/*
 * Mutable, serializable line of chosen goods that can travel between screens as an intent extra.
 * Price, quantity and packing quantity are kept as strings, which the selected-goods list turns
 * into BigDecimal for its sums.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * One chosen goods line (price, quantity, unit); Gson-mapped from the "goodsitem" JSON of the line editor.
 */
public class SelectedGoodsItemBean implements Serializable {
    private boolean bagSale;
    /**
     * itemId and goodsname have no setters, so they stay as first filled, while price, quantity
     * and the three unit fields can be changed by an editor.
     */
    private String itemId, outUnit, price, quantity, goodsname, packingQuantity, primaryUnit, accessoryUnit;
    private int type;

    public boolean isBagSale() { return bagSale; }
    public void setBagSale(boolean bagSale) { this.bagSale = bagSale; }
    public String getItemId() { return itemId; }
    public String getOutUnit() { return outUnit; }
    public void setOutUnit(String outUnit) { this.outUnit = outUnit; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getGoodsname() { return goodsname; }
    public String getPackingQuantity() { return packingQuantity; }
    public void setPackingQuantity(String packingQuantity) { this.packingQuantity = packingQuantity; }
    public String getPrimaryUnit() { return primaryUnit; }
    public void setPrimaryUnit(String primaryUnit) { this.primaryUnit = primaryUnit; }
    public String getAccessoryUnit() { return accessoryUnit; }
    public void setAccessoryUnit(String accessoryUnit) { this.accessoryUnit = accessoryUnit; }
}
