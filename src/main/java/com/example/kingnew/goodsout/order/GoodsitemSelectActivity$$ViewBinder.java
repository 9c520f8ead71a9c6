/*
 * Connects the selection activity's view fields to the views of its inflated layout and later
 * detaches them. ButterKnife.bind(this) in the activity's onCreate reaches bind, which walks a
 * fixed list of IDs. For each ID it looks the view up under source through the finder, casts it to
 * the field's declared type and stores it on the target. unbind sets the same 29 fields back to
 * null. The two lists must stay in step, because a field left out of unbind keeps its view
 * referenced after unbinding.
 */
package com.example.kingnew.goodsout.order;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

/**
 * T is bounded by the activity so the binder can write its package-private fields directly; the
 * class has to stay in the activity's package for that access to compile.
 */
public class GoodsitemSelectActivity$$ViewBinder<T extends GoodsitemSelectActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error when the ID is missing under source, and the
     * quoted text names the field in that error. A layout that drops any of these IDs therefore
     * breaks binding instead of leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines finds a view and then assigns
        // it, so the pairs are independent and their order does not matter.
        View view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        // castView converts the found view to the field's declared type, so a layout that puts a
        // different widget class under this ID fails here with the field name in the message.
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.id_btnback, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.id_btnback, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.add_goodsitem_goodsitemselect2, "field 'addGoodsItemBtn'");
        target.addGoodsItemBtn = finder.castView(view, R.id.add_goodsitem_goodsitemselect2, "field 'addGoodsItemBtn'");
        view = finder.findRequiredView(source, R.id.selected_category_tv, "field 'selectCategoryTextView'");
        target.selectCategoryTextView = finder.castView(view, R.id.selected_category_tv, "field 'selectCategoryTextView'");
        view = finder.findRequiredView(source, R.id.category_select_btn, "field 'selectCategoryBtn'");
        target.selectCategoryBtn = finder.castView(view, R.id.category_select_btn, "field 'selectCategoryBtn'");
        view = finder.findRequiredView(source, R.id.goositem_list_search, "field 'searchEditText'");
        target.searchEditText = finder.castView(view, R.id.goositem_list_search, "field 'searchEditText'");
        view = finder.findRequiredView(source, R.id.goodsitem_list_recyclerview, "field 'goodsItemRecyclerView'");
        target.goodsItemRecyclerView = finder.castView(view, R.id.goodsitem_list_recyclerview, "field 'goodsItemRecyclerView'");
        view = finder.findRequiredView(source, R.id.shakeimage, "field 'shakeimage'");
        target.shakeimage = finder.castView(view, R.id.shakeimage, "field 'shakeimage'");
        view = finder.findRequiredView(source, R.id.selected_item_count, "field 'selectedItemCountTV'");
        target.selectedItemCountTV = finder.castView(view, R.id.selected_item_count, "field 'selectedItemCountTV'");
        view = finder.findRequiredView(source, R.id.addgoodslist, "field 'addGoodsListBtn'");
        target.addGoodsListBtn = finder.castView(view, R.id.addgoodslist, "field 'addGoodsListBtn'");
        view = finder.findRequiredView(source, R.id.gotoListBtn, "field 'gotoListBtn'");
        target.gotoListBtn = finder.castView(view, R.id.gotoListBtn, "field 'gotoListBtn'");
        view = finder.findRequiredView(source, R.id.addgoodsarrbtn, "field 'commitBtn'");
        target.commitBtn = finder.castView(view, R.id.addgoodsarrbtn, "field 'commitBtn'");
        view = finder.findRequiredView(source, R.id.select_item_bottom, "field 'bottomButton'");
        target.bottomButton = finder.castView(view, R.id.select_item_bottom, "field 'bottomButton'");
        view = finder.findRequiredView(source, R.id.startLoc, "field 'startLoc'");
        target.startLoc = finder.castView(view, R.id.startLoc, "field 'startLoc'");
        view = finder.findRequiredView(source, R.id.content_fl, "field 'contentFL'");
        target.contentFL = finder.castView(view, R.id.content_fl, "field 'contentFL'");
        // wholeLayout must be bound before the activity registers its keyboard-detection and touch
        // listeners on it in bindListeners.
        view = finder.findRequiredView(source, R.id.layout_goodsitemselect2, "field 'wholeLayout'");
        target.wholeLayout = finder.castView(view, R.id.layout_goodsitemselect2, "field 'wholeLayout'");
        view = finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
        target.ivUp = finder.castView(view, R.id.iv_up, "field 'ivUp'");
        view = finder.findRequiredView(source, R.id.tv_total_hint, "field 'tvTotalHint'");
        target.tvTotalHint = finder.castView(view, R.id.tv_total_hint, "field 'tvTotalHint'");
        view = finder.findRequiredView(source, R.id.yindao_id, "field 'yindaoId'");
        target.yindaoId = finder.castView(view, R.id.yindao_id, "field 'yindaoId'");
        view = finder.findRequiredView(source, R.id.btn_goods_synchronize_when_no_goods, "field 'btnGoodsSynchronizeWhenNoGoods'");
        target.btnGoodsSynchronizeWhenNoGoods = finder.castView(view, R.id.btn_goods_synchronize_when_no_goods, "field 'btnGoodsSynchronizeWhenNoGoods'");
        view = finder.findRequiredView(source, R.id.no_data_ll, "field 'noDataLl'");
        target.noDataLl = finder.castView(view, R.id.no_data_ll, "field 'noDataLl'");
        view = finder.findRequiredView(source, R.id.layout_scan_bar, "field 'scanBar'");
        target.scanBar = finder.castView(view, R.id.layout_scan_bar, "field 'scanBar'");
        // The flashlight toggle's change listener is attached later in bindListeners, which is why
        // that method has to run after binding.
        view = finder.findRequiredView(source, R.id.toggle_flashlight, "field 'toggleFlashlight'");
        target.toggleFlashlight = finder.castView(view, R.id.toggle_flashlight, "field 'toggleFlashlight'");
        view = finder.findRequiredView(source, R.id.btn_close_scan, "field 'btnCloseScan'");
        target.btnCloseScan = finder.castView(view, R.id.btn_close_scan, "field 'btnCloseScan'");
        view = finder.findRequiredView(source, R.id.btn_show_scanbar, "field 'btnShowScan'");
        target.btnShowScan = finder.castView(view, R.id.btn_show_scanbar, "field 'btnShowScan'");
        view = finder.findRequiredView(source, R.id.fl_my_container, "field 'flMyContainer'");
        target.flMyContainer = finder.castView(view, R.id.fl_my_container, "field 'flMyContainer'");
        view = finder.findRequiredView(source, R.id.no_data_ll_enter, "field 'noDataLlEnter'");
        target.noDataLlEnter = finder.castView(view, R.id.no_data_ll_enter, "field 'noDataLlEnter'");
        view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
        target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
        view = finder.findRequiredView(source, R.id.collapse_tv, "field 'collapseTv'");
        target.collapseTv = finder.castView(view, R.id.collapse_tv, "field 'collapseTv'");
    }

    /**
     * Clearing every field drops the activity's references to the old view tree. After this, code
     * that reads one of these fields sees null, so no listener or callback should use them once
     * unbinding has happened.
     */
    @Override public void unbind(T target) {
        target.scrollView = null;
        target.backBtn = null;
        target.addGoodsItemBtn = null;
        target.selectCategoryTextView = null;
        target.selectCategoryBtn = null;
        target.searchEditText = null;
        target.goodsItemRecyclerView = null;
        target.shakeimage = null;
        target.selectedItemCountTV = null;
        target.addGoodsListBtn = null;
        target.gotoListBtn = null;
        target.commitBtn = null;
        target.bottomButton = null;
        target.startLoc = null;
        target.contentFL = null;
        target.wholeLayout = null;
        target.ivUp = null;
        target.tvTotalHint = null;
        target.yindaoId = null;
        target.btnGoodsSynchronizeWhenNoGoods = null;
        target.noDataLl = null;
        target.scanBar = null;
        target.toggleFlashlight = null;
        target.btnCloseScan = null;
        target.btnShowScan = null;
        target.flMyContainer = null;
        target.noDataLlEnter = null;
        target.noDataIv = null;
        target.collapseTv = null;
    }
}
