/*
 * Binds the four views of one collection row holder by id, failing at once if any is absent, and
 * clears them all on unbind.
 */
package com.example.kingnew.myadapter;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class AssistantCollecAdapter$MyHolder$$ViewBinder<T extends AssistantCollecAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when the id is missing from the row layout, and the quoted field
    // name goes into the message; castView then casts to the field's type.
    target.nameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'"), R.id.name_tv, "field 'nameTv'");
    target.accountAmountTv = finder.castView(finder.findRequiredView(source, R.id.account_amount_tv, "field 'accountAmountTv'"), R.id.account_amount_tv, "field 'accountAmountTv'");
    target.discountTv = finder.castView(finder.findRequiredView(source, R.id.discount_tv, "field 'discountTv'"), R.id.discount_tv, "field 'discountTv'");
    target.revertedIv = finder.castView(finder.findRequiredView(source, R.id.reverted_iv, "field 'revertedIv'"), R.id.reverted_iv, "field 'revertedIv'");
  }

  @Override public void unbind(T target) {
    // unbind nulls each field, so the holder no longer refers to the row's views.
    target.nameTv = null;
    target.accountAmountTv = null;
    target.discountTv = null;
    target.revertedIv = null;
  }
}
