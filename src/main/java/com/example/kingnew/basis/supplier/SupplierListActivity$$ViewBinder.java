/*
 * Connects SupplierListActivity's view fields to the views in its layout, and releases them again.
 * bind finds each id in source through the Finder, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same twenty fields back to null so the activity stops
 * holding the views. bind needs the layout to be in place first, because every lookup is required.
 */
package com.example.kingnew.basis.supplier;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

/**
 * Typed on SupplierListActivity so the package-visible fields there can be assigned directly, with
 * no reflection.
 */
public class SupplierListActivity$$ViewBinder<T extends com.example.kingnew.basis.supplier.SupplierListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter, since each field is set on its own. The first required
   * id that is missing from source stops the binding before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so the error that findRequiredView raises for a missing id
    // says which field could not be bound.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.actionbar_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.addsupplier_btn, "field 'addsupplierBtn'");
    target.addsupplierBtn = finder.castView(view, R.id.addsupplier_btn, "field 'addsupplierBtn'");
    view = finder.findRequiredView(source, R.id.supplier_list_search, "field 'supplierSearch'");
    target.supplierSearch = finder.castView(view, R.id.supplier_list_search, "field 'supplierSearch'");
    view = finder.findRequiredView(source, R.id.search_bar_supplier_child, "field 'searchBarChild'");
    target.searchBarChild = finder.castView(view, R.id.search_bar_supplier_child, "field 'searchBarChild'");
    view = finder.findRequiredView(source, R.id.search_bar_supplier, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.search_bar_supplier, "field 'searchBar'");
    view = finder.findRequiredView(source, R.id.delete_input_supplier, "field 'deleteSearchInput'");
    target.deleteSearchInput = finder.castView(view, R.id.delete_input_supplier, "field 'deleteSearchInput'");
    view = finder.findRequiredView(source, R.id.shaixuantext, "field 'shaixuantext'");
    target.shaixuantext = finder.castView(view, R.id.shaixuantext, "field 'shaixuantext'");
    view = finder.findRequiredView(source, R.id.supplier_account, "field 'supplierAccount'");
    target.supplierAccount = finder.castView(view, R.id.supplier_account, "field 'supplierAccount'");
    view = finder.findRequiredView(source, R.id.goodsoutlistselect, "field 'goodsoutlistSelect'");
    target.goodsoutlistSelect = finder.castView(view, R.id.goodsoutlistselect, "field 'goodsoutlistSelect'");
    view = finder.findRequiredView(source, R.id.supplierwushuju, "field 'noData'");
    target.noData = finder.castView(view, R.id.supplierwushuju, "field 'noData'");
    view = finder.findRequiredView(source, R.id.supplierlistview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.supplierlistview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.supplier_toggle_btn, "field 'supplierToggleBtn'");
    target.supplierToggleBtn = finder.castView(view, R.id.supplier_toggle_btn, "field 'supplierToggleBtn'");
    view = finder.findRequiredView(source, R.id.clean_btn, "field 'cleanBtn'");
    target.cleanBtn = finder.castView(view, R.id.clean_btn, "field 'cleanBtn'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.select_pop, "field 'selectPop'");
    target.selectPop = finder.castView(view, R.id.select_pop, "field 'selectPop'");
    view = finder.findRequiredView(source, R.id.supplier_list_area, "field 'supplierListArea'");
    target.supplierListArea = finder.castView(view, R.id.supplier_list_area, "field 'supplierListArea'");
    view = finder.findRequiredView(source, R.id.supplier_list_layout, "field 'supplierListLayout'");
    target.supplierListLayout = finder.castView(view, R.id.supplier_list_layout, "field 'supplierListLayout'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    // listviewDistanceView is declared as a plain View, so no cast is needed and the found view is
    // stored as is.
    view = finder.findRequiredView(source, R.id.listview_distance_view, "field 'listviewDistanceView'");
    target.listviewDistanceView = view;
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no references to the views after
   * this call.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleName = null;
    target.addsupplierBtn = null;
    target.supplierSearch = null;
    target.searchBarChild = null;
    target.searchBar = null;
    target.deleteSearchInput = null;
    target.shaixuantext = null;
    target.supplierAccount = null;
    target.goodsoutlistSelect = null;
    target.noData = null;
    target.mListview = null;
    target.supplierToggleBtn = null;
    target.cleanBtn = null;
    target.confirmBtn = null;
    target.selectPop = null;
    target.supplierListArea = null;
    target.supplierListLayout = null;
    target.ivArrow = null;
    target.listviewDistanceView = null;
  }
}
