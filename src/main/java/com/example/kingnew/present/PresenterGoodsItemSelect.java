package com.example.kingnew.present;

import com.example.kingnew.view.GoodsItemSelectView;

/**
 * Loads goods and categories for the goods picker.
 */
public interface PresenterGoodsItemSelect {
    void setView(GoodsItemSelectView view);

    void onGetAllCategory();

    void onGetAllItem(String keyword);

    void onGetAllItemBySupplierId(String supplierId, String keyword);

    void onGetAllItemByPage(int pageIndex, int pageSize);

    void onGetItemsByGroupCategory(String categoryId);

    /** Downloads every goods item into the local DB. */
    void onSynchronizeAllGoods(OnSynchronizeListener listener);

    interface OnSynchronizeListener {
        void onSynchronized();
    }
}
