/*
 * Holds two goods-item upkeep tasks. syncGoodsItems asks the server for one page of items, stores
 * the parsed list through AccountManager, and then calls back the adding screen on every outcome;
 * that screen is kept in a static field. refreshGoodsChoiceNumbers resets the stored choice counts
 * at most once per fifteen days and keeps the time of the last reset in SharedPreferences.
 */
package com.example.kingnew.basis.goodsitem;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

import org.json.JSONArray;

/**
 * 同步商品信息的工具
 */
public class GoodsItemSync {

    // 新增商品的activity
    private static GoodsitemAddActivity addActivity;
    /**
     * context must be a GoodsitemAddActivity, or the cast throws ClassCastException before any
     * request is sent; the activity stays referenced statically until the next call replaces it.
     */
    public static void syncGoodsItems(Context context) throws Exception {
        addActivity = (GoodsitemAddActivity) context;
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserSession.groupId);
        // The request starts at offset 0 with a page size of 2000, so only the first page of at
        // most 2000 items is fetched.
        params.put("start", 0);
        params.put("status", 2);
        params.put("pageSize", 2000);

        ApiRequest.send("goodsitem", "get-all-items-with-page", params, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                // The activity is told the sync ended even when the request fails; nothing is
                // saved.
                addActivity.onGoodsItemsSynced();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Checked before parsing so an error answer throws into the catch below
                    // instead of being mapped as items.
                    ApiException.checkResponse(response, context);
                    List<GoodsItemBean> list = new Gson().fromJson(new JSONArray(response).toString(),
                            new TypeToken<List<GoodsItemBean>>() {
                            }.getType());
                    // A null or empty list saves nothing and leaves the stored items as they were.
                    if (!CollectionUtils.isEmpty(list)) {
                        AccountManager.getInstance(context)
                                .saveGoodsItems(list);
                    }
                    addActivity.onGoodsItemsSynced();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error answer or an unparsable body ends the waiting state too, as onError does.
                    addActivity.onGoodsItemsSynced();
                }
            }
        });
    }

    /**
     * 自动刷新商品的选择数，定时15天
     *
     * @param context
     */
    public static void refreshGoodsChoiceNumbers(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
        // Defaults to 0 when no reset time has been stored, so the first call always resets.
        long lastTime = sp.getLong("lastResortGoodsChoiceNumTime", 0);
        long thisTime = System.currentTimeMillis();
        // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms; the long literal keeps the product in long
        // arithmetic.
        long fifteenDays = 15L * 24L * 60 * 60 * 1000;//15*24*60*60*1000:15天
        if ((thisTime - lastTime) > fifteenDays) {
            AccountManager.getInstance(context)
                    .resetGoodsChoiceNumbers();
            SharedPreferences.Editor editor = sp.edit();
            // The new time is saved only after a reset; apply writes it asynchronously.
            editor.putLong("lastResortGoodsChoiceNumTime", thisTime);
            editor.apply();
        }
    }
}
