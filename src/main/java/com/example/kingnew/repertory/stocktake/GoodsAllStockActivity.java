/*
 * Shows the stock rows for the current store in one list. onCreate attaches the adapter, shows
 * loading and calls goodsstocktake get-goods-stock-detail with only storeId. Gson parses the reply
 * into a list of string-keyed maps, which goes to the adapter as is. A failed check or parse
 * reuses the network error path, which ends loading and toasts a message.
 */
package com.example.kingnew.repertory.stocktake;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.myadapter.GoodsInStockDeatailAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** 库存查询：每种商品的库存数量、库存金额与最近入库日期。 */
public class GoodsAllStockActivity extends BaseActivity {
    /**
     * Created with the activity, so it already exists when setAdapter and the reply callback use
     * it.
     */
    private final GoodsInStockDeatailAdapter adapter = new GoodsInStockDeatailAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_list);
        ((TextView) findViewById(R.id.actionbar_title)).setText("库存查询");
        RecyclerView list = (RecyclerView) findViewById(R.id.plain_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Every reply path calls dismissLoading, whether it succeeds or fails.
        showLoading();
        // singletonMap gives a one-entry, unmodifiable parameter map.
        ApiRequest.send("goodsstocktake", "get-goods-stock-detail", Collections.<String, Object>singletonMap("storeId", UserSession.storeId),
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();
                        try {
                            ApiException.checkResponse(response, mContext);
                            // With a plain Object target, Gson reads JSON numbers as Double, so a
                            // quantity of 12 reaches the adapter as 12.0.
                            List<Map<String, Object>> rows = new Gson().fromJson(response, new TypeToken<List<Map<String, Object>>>() {
                            }.getType());
                            adapter.setData(rows);
                        } catch (Exception e) {
                            // Sends a rejected or malformed reply through the same toast as a
                            // network error, with the exception message as input.
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "获取库存失败"));
                    }
                });
    }
}
