/*
 * ButterKnife binder that fills the four view fields of AssistantReturnAdapter.MyHolder from the
 * row layout by id. findRequiredView fails with the quoted field description when a view is
 * missing, and castView checks the view's type; unbind sets each field back to null.
 */
package com.example.kingnew.myadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.kingnew.R;

public class AssistantReturnAdapter$MyHolder$$ViewBinder<T extends AssistantReturnAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.sales_tv, "field 'salesTv'");
    target.salesTv = (TextView) finder.castView(view, R.id.sales_tv, "field 'salesTv'");
    view = finder.findRequiredView(source, R.id.goods_tv, "field 'goodsTv'");
    target.goodsTv = (TextView) finder.castView(view, R.id.goods_tv, "field 'goodsTv'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.nameTv = null;
    target.salesTv = null;
    target.goodsTv = null;
  }
}
