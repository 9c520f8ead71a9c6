/*
 * Binds the five views of one clerk-sales row holder by id, failing at once if any is absent, and
 * clears them all on unbind.
 */
package com.example.kingnew.myadapter;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class AssistantSalesInfoAdapter$MyHolder$$ViewBinder<T extends AssistantSalesInfoAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when the id is missing from the row layout, and the quoted field
    // name goes into the message; castView then casts to the field's type.
    target.pointView = finder.castView(finder.findRequiredView(source, R.id.assistant_color_iv, "field 'pointView'"), R.id.assistant_color_iv, "field 'pointView'");
    target.nameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'"), R.id.name_tv, "field 'nameTv'");
    target.debtSalesTv = finder.castView(finder.findRequiredView(source, R.id.debt_sales_tv, "field 'debtSalesTv'"), R.id.debt_sales_tv, "field 'debtSalesTv'");
    target.salesTv = finder.castView(finder.findRequiredView(source, R.id.sales_tv, "field 'salesTv'"), R.id.sales_tv, "field 'salesTv'");
    target.profitTv = finder.castView(finder.findRequiredView(source, R.id.profit_tv, "field 'profitTv'"), R.id.profit_tv, "field 'profitTv'");
  }

  @Override public void unbind(T target) {
    // unbind nulls each of the five fields, so the holder no longer refers to the row's views.
    target.pointView = null;
    target.nameTv = null;
    target.debtSalesTv = null;
    target.salesTv = null;
    target.profitTv = null;
  }
}
