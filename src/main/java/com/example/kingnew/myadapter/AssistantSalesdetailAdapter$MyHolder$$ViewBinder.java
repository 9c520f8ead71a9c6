/*
 * Binds the six views of one sales-detail row holder by id, failing at once if any is absent, and
 * clears them all on unbind.
 */
package com.example.kingnew.myadapter;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class AssistantSalesdetailAdapter$MyHolder$$ViewBinder<T extends AssistantSalesdetailAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when the id is missing from the row layout, and the quoted field
    // name goes into the message; castView then casts to the field's type.
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.nameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'"), R.id.name_tv, "field 'nameTv'");
    target.yuanTv = finder.castView(finder.findRequiredView(source, R.id.yuan_tv, "field 'yuanTv'"), R.id.yuan_tv, "field 'yuanTv'");
    target.salesTv = finder.castView(finder.findRequiredView(source, R.id.sales_tv, "field 'salesTv'"), R.id.sales_tv, "field 'salesTv'");
    target.goodsTv = finder.castView(finder.findRequiredView(source, R.id.goods_tv, "field 'goodsTv'"), R.id.goods_tv, "field 'goodsTv'");
    target.cancelIv = finder.castView(finder.findRequiredView(source, R.id.cancel_iv, "field 'cancelIv'"), R.id.cancel_iv, "field 'cancelIv'");
  }

  @Override public void unbind(T target) {
    // unbind nulls each of the six fields, so the holder no longer refers to the row's views.
    target.tvDate = null;
    target.nameTv = null;
    target.yuanTv = null;
    target.salesTv = null;
    target.goodsTv = null;
    target.cancelIv = null;
  }
}
