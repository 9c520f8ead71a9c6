package com.example.kingnew.view;

import android.content.Context;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/**
 * The goods picker as its presenter (PresenterGoodsItemSelect) sees it.
 */
public interface GoodsItemSelectView {
    void showToast(String msg);

    /** Goods of one group category; items carry goodsName/price. */
    void onGroupItemsLoaded(List<GoodsItemBean> items);

    /** Goods of a supplier, or one page. */
    void onItemsLoaded(List<GoodsItemBean> items);

    /** All goods matching a keyword. */
    void onAllItemsLoaded(List<GoodsItemBean> items);

    void showCategoryItems(List<GoodsItemBean> items);

    void onItemsLoadFailed(String msg);

    void onPageLoadFailed(String msg);

    void onItemLoadFailed(String msg);

    void onRequestFailed(String msg);

    /** Raw response holding "categorys". */
    void onCategoriesLoaded(String result);

    Context getViewContext();
}
