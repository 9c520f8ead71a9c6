/*
 * Holds one goods record as strings, read through getters and turned back into a JSONObject by
 * toJSONobject. Because it is Serializable, it can be passed whole between screens inside an
 * Intent or Bundle.
 */
package me.kingnew.dian;

import com.example.kingnew.util.CustomerJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 商品，字段与 Constants.GOODITEM_ALL_CLOUM 的列对应（ITEM_ID -> itemId），另有条码 barCode 和电子秤码 inputCode
 */
public class GoodsItemBean implements Serializable {
    /**
     * Every string starts empty, so a getter returns an empty string rather than null for a field
     * that was never filled, unless that field was set to null.
     */
    private String itemId = "", oneImageUrl = "", packingQuantity = "", primaryUnit = "", oneImageId = "",
            status = "", categoryDescription = "", categoryId = "", beginningOfPeriod = "", pinYin = "",
            accessoryUnit = "", groupId = "", categoryName = "", salesGuidancePrice = "", price = "",
            threeImageUrl = "", description = "", manufacturer = "", twoImageId = "", name = "", goodsName = "",
            firstLatter = "", twoImageUrl = "", threeImageId = "", userId = "", storeId = "", barCode = "",
            inputCode = "";
    /**
     * Both counters start at 0, and topNum is read through getTopNum.
     */
    private int choiceNum, topNum;

    public String getItemId() {
        return itemId;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getSalesGuidancePrice() {
        return salesGuidancePrice;
    }

    public void setSalesGuidancePrice(String salesGuidancePrice) {
        this.salesGuidancePrice = salesGuidancePrice;
    }

    public String getPackingQuantity() {
        return packingQuantity;
    }

    public String getPrimaryUnit() {
        return primaryUnit;
    }

    public String getAccessoryUnit() {
        return accessoryUnit;
    }

    public int getTopNum() {
        return topNum;
    }

    public String getOneImageUrl() {
        return oneImageUrl;
    }

    public String getTwoImageUrl() {
        return twoImageUrl;
    }

    public String getThreeImageUrl() {
        return threeImageUrl;
    }

    /** 所有字段（Gson 键名）组成的 JSONObject */
    public JSONObject toJSONobject() {
        // The bean is written to text by CustomerJsonUtils.toJson and parsed again, so the result
        // is a separate object and editing it leaves the bean unchanged.
        try {
            return new JSONObject(CustomerJsonUtils.toJson(this));
        } catch (JSONException e) {
            // A JSONException is rethrown as an unchecked IllegalStateException, so callers need
            // no try block, but bad output stops them.
            throw new IllegalStateException(e);
        }
    }
}
