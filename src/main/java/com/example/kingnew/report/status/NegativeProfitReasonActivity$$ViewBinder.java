/*
 * Binds the back button and the five reason text views of NegativeProfitReasonActivity by id, and
 * unbind clears the same six fields. findRequiredView throws if an id is missing from the source,
 * naming the field in its message; castView casts the view to the field's type. A new bound field
 * needs a line in both bind and unbind.
 */
package com.example.kingnew.report.status;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class NegativeProfitReasonActivity$$ViewBinder<T extends NegativeProfitReasonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds in field order, so a missing id stops binding there and leaves the later fields unset.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.idBtnback = finder.castView(finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'"), R.id.id_btnback, "field 'idBtnback'");
    target.reasonTv1 = finder.castView(finder.findRequiredView(source, R.id.reason_tv_1, "field 'reasonTv1'"), R.id.reason_tv_1, "field 'reasonTv1'");
    target.reasonTv2 = finder.castView(finder.findRequiredView(source, R.id.reason_tv_2, "field 'reasonTv2'"), R.id.reason_tv_2, "field 'reasonTv2'");
    target.reasonTv3 = finder.castView(finder.findRequiredView(source, R.id.reason_tv_3, "field 'reasonTv3'"), R.id.reason_tv_3, "field 'reasonTv3'");
    target.reasonTv4 = finder.castView(finder.findRequiredView(source, R.id.reason_tv_4, "field 'reasonTv4'"), R.id.reason_tv_4, "field 'reasonTv4'");
    target.reasonTv5 = finder.castView(finder.findRequiredView(source, R.id.reason_tv_5, "field 'reasonTv5'"), R.id.reason_tv_5, "field 'reasonTv5'");
  }

  /**
   * Setting the fields to null stops the activity from holding views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.idBtnback = null;
    target.reasonTv1 = null;
    target.reasonTv2 = null;
    target.reasonTv3 = null;
    target.reasonTv4 = null;
    target.reasonTv5 = null;
  }
}
