/*
 * Binds seven views from CustomerReturnaccountAddActivity's layout by id into its @Bind fields,
 * and sets them back to null on unbind.
 */
package com.example.kingnew.basis.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;

/**
 * The type parameter accepts the activity or any subclass of it, so one binder serves both.
 */
public class CustomerReturnaccountAddActivity$$ViewBinder<T extends CustomerReturnaccountAddActivity> implements ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails, quoting the field description, when the id is
   * not in the layout. castView then converts the view to the field's type. The divider view stays
   * a plain View, so it needs no cast.
   */
  @Override
  public void bind(Finder finder, T target, Object source) {
    target.sendtogglebtn = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.sendtogglebtn, "field 'sendtogglebtn'"), R.id.sendtogglebtn, "field 'sendtogglebtn'");
    target.sendSMSDivide = (View) finder.findRequiredView(source, R.id.sendSMS_divide, "field 'sendSMSDivide'");
    target.sendSMSLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.sendSMS_Layout, "field 'sendSMSLayout'"), R.id.sendSMS_Layout, "field 'sendSMSLayout'");
    target.billTypeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.billType_list, "field 'billTypeList'"), R.id.billType_list, "field 'billTypeList'");
    target.preferentialAmount = (ClearableEditText) finder.castView((View) finder.findRequiredView(source, R.id.preferentialAmount, "field 'preferentialAmount'"), R.id.preferentialAmount, "field 'preferentialAmount'");
    target.preferentialLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.preferential_ll, "field 'preferentialLl'"), R.id.preferential_ll, "field 'preferentialLl'");
    target.amount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'amount'"), R.id.amount, "field 'amount'");
  }

  /**
   * Nulls every bound field so the activity no longer holds references to the views.
   */
  @Override
  public void unbind(T target) {
    target.sendtogglebtn = null;
    target.sendSMSDivide = null;
    target.sendSMSLayout = null;
    target.billTypeList = null;
    target.preferentialAmount = null;
    target.preferentialLl = null;
    target.amount = null;
  }
}
