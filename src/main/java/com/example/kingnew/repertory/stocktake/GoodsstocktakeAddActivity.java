/*
 * Stocktake screen built on PlainOrderActivity. After the base setup, showItem returns the chosen
 * item as JSON. The stock-detail call then runs with params(), and the row whose itemId matches
 * that item has its quantity shown after the name in headerTv: name X with quantity 5 gives "X
 * 5". submit saves through add-goods-stocktake.
 */
package com.example.kingnew.repertory.stocktake;

import android.os.Bundle;

import com.example.kingnew.PlainOrderActivity;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 库存盘点：GoodsitemSelectActivity（1034）交来的商品（"goodmes"）与其库存，填盘点数量，确定后保存盘点单。
 */
public class GoodsstocktakeAddActivity extends PlainOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // final, so the reply callback can compare against this item.
        final JSONObject item = showItem();
        ApiRequest.send("goodsstocktake", "get-goods-stock-detail", params(), new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, mContext);
                    JSONArray rows = new JSONArray(response);
                    for (int i = 0; i < rows.length(); i++) {
                        // Each matching row overwrites the header, so if itemIds repeat the last
                        // match wins. With no match the header stays as it was.
                        if (rows.getJSONObject(i).optString("itemId").equals(item.optString("itemId"))) {
                            headerTv.setText(item.optString("name") + "  " + rows.getJSONObject(i).optString("quantity"));
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // No loading state is shown on this path; only a toast is shown.
                ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "获取库存失败"));
            }
        });
    }

    @Override
    protected void submit() {
        save("goodsstocktake", "add-goods-stocktake", params());
    }
}
