/*
 * Loads goods for the picking screen from two sources. The local database answers keyword
 * searches; the server, keyed by the session's groupId, supplies categories and goods by supplier,
 * page or category. Goods replies are parsed into GoodsItemBean lists by items and passed to a
 * view callback. Synchronizing downloads goods and stores them through AccountManager before
 * calling the given listener.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterGoodsItemSelect;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.GoodsItemSelectView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

/**
 * 选择商品：本地数据库的商品、服务器的分类、按供应商/分页/分类的商品，以及同步全部商品到本地
 */
public class GoodsItemSelectPresenter implements PresenterGoodsItemSelect {
    private final Context context;
    private GoodsItemSelectView view;

    public GoodsItemSelectPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(GoodsItemSelectView view) {
        this.view = view;
    }

    @Override
    public void onGetAllCategory() {
        ApiRequest.send("goodscategory", "get-all-categories-with-app", groupParams(), new ApiReply(context, "获取商品分类失败") {
            @Override
            void ok(String response) {
                // The categories reply is handed to the view unparsed.
                view.onCategoriesLoaded(response);
            }

            @Override
            void fail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }

    /** 本地数据库中名称、拼音或条码含 keyword 的启用商品 */
    @Override
    public void onGetAllItem(String keyword) {
        // Answers straight from the database query, with no request sent.
        view.onAllItemsLoaded(AccountManager.getInstance(context).queryItemsByKeyword(keyword));
    }

    @Override
    public void onGetAllItemBySupplierId(String supplierId, String keyword) {
        Map<String, Object> params = groupParams();
        params.put("supplierId", supplierId);
        params.put("keyword", keyword);
        ApiRequest.send("goodsitem", "get-items-by-supplier", params, new ApiReply(context, "获取商品失败") {
            @Override
            void ok(String response) {
                view.onItemsLoaded(items(response));
            }

            @Override
            void fail(String msg) {
                view.onItemsLoadFailed(msg);
            }
        });
    }

    @Override
    public void onGetAllItemByPage(int pageIndex, int pageSize) {
        // pageIndex counts from 0, so page 2 with size 20 asks for start 40.
        ApiRequest.send("goodsitem", "get-all-items-with-page", pageParams(pageIndex * pageSize, pageSize), new ApiReply(context, "获取商品失败") {
            @Override
            void ok(String response) {
                view.onItemsLoaded(items(response));
            }

            @Override
            void fail(String msg) {
                view.onPageLoadFailed(msg);
            }
        });
    }

    /** 服务器按分类返回的商品带 goodsName/price 字段 */
    @Override
    public void onGetItemsByGroupCategory(String categoryId) {
        Map<String, Object> params = groupParams();
        params.put("categoryId", categoryId);
        ApiRequest.send("goodsitem", "get-items-by-group-category", params, new ApiReply(context, "获取商品失败") {
            @Override
            void ok(String response) {
                view.onGroupItemsLoaded(items(response));
            }

            @Override
            void fail(String msg) {
                view.onItemsLoadFailed(msg);
            }
        });
    }

    /** 下载全部商品（所有状态）替换本地商品 */
    @Override
    public void onSynchronizeAllGoods(final OnSynchronizeListener listener) {
        // Asks for one page from start 0 with pageSize 2000 and status 2, then saves the parsed
        // list. On failure the listener is not called, and the view gets onItemLoadFailed instead.
        ApiRequest.send("goodsitem", "get-all-items-with-page", pageParams(0, 2000), new ApiReply(context, "同步商品失败") {
            @Override
            void ok(String response) {
                AccountManager.getInstance(context).saveGoodsItems(items(response));
                listener.onSynchronized();
            }

            @Override
            void fail(String msg) {
                view.onItemLoadFailed(msg);
            }
        });
    }

    /**
     * A new map on each call, so the extra keys of one request never reach another.
     */
    private Map<String, Object> groupParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserSession.groupId);
        return params;
    }

    /** status 2：全部状态 */
    private Map<String, Object> pageParams(int start, int pageSize) {
        Map<String, Object> params = groupParams();
        params.put("start", start);
        params.put("status", 2);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * Reads the whole reply as a JSON array. Gson yields null for an empty reply and throws on
     * other shapes, which ApiReply turns into the request's fail call.
     */
    private static List<GoodsItemBean> items(String response) {
        return new Gson().fromJson(response, new TypeToken<List<GoodsItemBean>>() {
        }.getType());
    }
}
