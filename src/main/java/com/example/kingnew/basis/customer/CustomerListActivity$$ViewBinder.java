/*
 * Connects each view field of a CustomerListActivity to its view in the inflated layout, and later
 * lets go of them. bind looks up every id through the ButterKnife Finder, requires that the view
 * exists, and casts it to the field's declared type before storing it on the target. unbind sets
 * the same fields to null, so the activity no longer holds on to views after it is torn down. Each
 * field appears once in bind and once in unbind, so a field added to one method needs the same id
 * and type in the other.
 */
package com.example.kingnew.basis.customer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.example.kingnew.R;

/**
 * The bound fields are package-private on CustomerListActivity, so the binder writes them
 * directly. T is bounded by CustomerListActivity so the binder also accepts a subclass instance.
 */
public class CustomerListActivity$$ViewBinder<T extends CustomerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error that quotes the description string (here "field
    // 'totalBalance'") when the id is missing from the layout. castView uses the same description
    // when the view is not of the field's type. A layout change that removes or retypes an id
    // therefore stops the screen at bind time rather than later with a null field.
    target.totalBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalbalance, "field 'totalBalance'"), R.id.totalbalance, "field 'totalBalance'");
    target.totalArrears = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalarrears, "field 'totalArrears'"), R.id.totalarrears, "field 'totalArrears'");
    target.doubleAccountTV = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.doubleaccounttv, "field 'doubleAccountTV'"), R.id.doubleaccounttv, "field 'doubleAccountTV'");
    target.singleAccountTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.singleaccounttv, "field 'singleAccountTV'"), R.id.singleaccounttv, "field 'singleAccountTV'");
    // The id and the field name differ here: the layout id is id_btnback and the field is
    // idBtnback. Each statement pairs one id with one field, and the order of the statements
    // carries no meaning.
    target.idBtnback = (Button) finder.castView((View) finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'"), R.id.id_btnback, "field 'idBtnback'");
    target.mActionBarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionBarTitle'"), R.id.actionbar_title, "field 'mActionBarTitle'");
    target.customeradd = (Button) finder.castView((View) finder.findRequiredView(source, R.id.id_addcustomer, "field 'customeradd'"), R.id.id_addcustomer, "field 'customeradd'");
    target.customerSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.customer_list_search, "field 'customerSearch'"), R.id.customer_list_search, "field 'customerSearch'");
    target.searchBarChild = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_bar_customer_child, "field 'searchBarChild'"), R.id.search_bar_customer_child, "field 'searchBarChild'");
    target.searchBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_bar_customer, "field 'searchBar'"), R.id.search_bar_customer, "field 'searchBar'");
    target.deleteSearchInput = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.delete_input, "field 'deleteSearchInput'"), R.id.delete_input, "field 'deleteSearchInput'");
    target.shaixuantext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shaixuantext, "field 'shaixuantext'"), R.id.shaixuantext, "field 'shaixuantext'");
    target.khaccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.khaccount, "field 'khaccount'"), R.id.khaccount, "field 'khaccount'");
    target.goodsoutlistselect = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.goodsoutlistselect, "field 'goodsoutlistselect'"), R.id.goodsoutlistselect, "field 'goodsoutlistselect'");
    target.customerwushuju = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.customerwushuju, "field 'customerwushuju'"), R.id.customerwushuju, "field 'customerwushuju'");
    target.customerlistview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.customerlistview, "field 'customerlistview'"), R.id.customerlistview, "field 'customerlistview'");
    target.customerListArea = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.customer_list_area, "field 'customerListArea'"), R.id.customer_list_area, "field 'customerListArea'");
    target.customerListLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.customerlist_layout, "field 'customerListLayout'"), R.id.customerlist_layout, "field 'customerListLayout'");
    // Each of the three filter toggles is cast to ToggleButton, so the activity can register
    // itself as their OnCheckedChangeListener.
    target.showStopBtn = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.showstop, "field 'showStopBtn'"), R.id.showstop, "field 'showStopBtn'");
    target.showArrearsBtn = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.showarrears, "field 'showArrearsBtn'"), R.id.showarrears, "field 'showArrearsBtn'");
    target.showBalanceBtn = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.showbalance, "field 'showBalanceBtn'"), R.id.showbalance, "field 'showBalanceBtn'");
    target.btnClean = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_clean, "field 'btnClean'"), R.id.btn_clean, "field 'btnClean'");
    target.btnConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'");
    target.shaixuanPop = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.shaixuanpop, "field 'shaixuanPop'"), R.id.shaixuanpop, "field 'shaixuanPop'");
    target.addressKeyword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.address_keyword, "field 'addressKeyword'"), R.id.address_keyword, "field 'addressKeyword'");
    // emptyView is declared as a plain View, so no castView step is needed. Only the required-view
    // check applies.
    target.emptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.scatteredCustomer = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.scattered_customer, "field 'scatteredCustomer'"), R.id.scattered_customer, "field 'scatteredCustomer'");
    // The two divider fields are also plain Views and skip the cast, like emptyView.
    target.scatteredCustomerDivier = (View) finder.findRequiredView(source, R.id.scattered_customer_divier, "field 'scatteredCustomerDivier'");
    target.accountDivier = (View) finder.findRequiredView(source, R.id.account_divier, "field 'accountDivier'");
    target.remindersBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.reminders_btn, "field 'remindersBtn'"), R.id.reminders_btn, "field 'remindersBtn'");
    target.selectAllCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.select_all_cb, "field 'selectAllCb'"), R.id.select_all_cb, "field 'selectAllCb'");
    target.selectAllLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_all_ll, "field 'selectAllLl'"), R.id.select_all_ll, "field 'selectAllLl'");
    target.ivArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'"), R.id.iv_arrow, "field 'ivArrow'");
  }

  /**
   * Callers run this when the activity's views go away. Until bind runs again, every field below
   * reads as null.
   */
  @Override
  public void unbind(T target) {
    // These are the same fields bound above, nulled in the same order.
    target.totalBalance = null;
    target.totalArrears = null;
    target.doubleAccountTV = null;
    target.singleAccountTV = null;
    target.idBtnback = null;
    target.mActionBarTitle = null;
    target.customeradd = null;
    target.customerSearch = null;
    target.searchBarChild = null;
    target.searchBar = null;
    target.deleteSearchInput = null;
    target.shaixuantext = null;
    target.khaccount = null;
    target.goodsoutlistselect = null;
    target.customerwushuju = null;
    target.customerlistview = null;
    target.customerListArea = null;
    target.customerListLayout = null;
    target.showStopBtn = null;
    target.showArrearsBtn = null;
    target.showBalanceBtn = null;
    target.btnClean = null;
    target.btnConfirm = null;
    target.shaixuanPop = null;
    target.addressKeyword = null;
    target.emptyView = null;
    target.scatteredCustomer = null;
    target.scatteredCustomerDivier = null;
    target.accountDivier = null;
    target.remindersBtn = null;
    target.selectAllCb = null;
    target.selectAllLl = null;
    target.ivArrow = null;
  }
}
