/*
 * Binds the print-connection screen's eight views to the matching fields of a
 * PrintConnectionActivity and sends clicks on the three size labels to its onClick. bind must run
 * after the layout is set, since each view is looked up by id in the given source, and unbind
 * clears the same eight fields afterwards.
 */
package com.example.kingnew.user.print;

import android.view.View;

import com.example.kingnew.R;

// Generated code from Butter Knife. Do not modify!
public class PrintConnectionActivity$$ViewBinder<T extends com.example.kingnew.user.print.PrintConnectionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched and cast in turn. The quoted text only names the field or method in the
   * error raised when an id is missing from the layout or a view has the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'");
    target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
    view = finder.findRequiredView(source, R.id.unbondDevices, "field 'unbondDevices'");
    target.unbondDevices = finder.castView(view, R.id.unbondDevices, "field 'unbondDevices'");
    view = finder.findRequiredView(source, R.id.searchDevices, "field 'searchDevices'");
    target.searchDevices = finder.castView(view, R.id.searchDevices, "field 'searchDevices'");
    view = finder.findRequiredView(source, R.id.bond_device, "field 'bondDevice'");
    target.bondDevice = finder.castView(view, R.id.bond_device, "field 'bondDevice'");
    view = finder.findRequiredView(source, R.id.printtogglebtn, "field 'printtogglebtn'");
    target.printtogglebtn = finder.castView(view, R.id.printtogglebtn, "field 'printtogglebtn'");
    view = finder.findRequiredView(source, R.id.print_small_size, "field 'printSmallSize' and method 'onClick'");
    target.printSmallSize = finder.castView(view, R.id.print_small_size, "field 'printSmallSize'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps on a size label call onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.print_middle_size, "field 'printMiddleSize' and method 'onClick'");
    target.printMiddleSize = finder.castView(view, R.id.print_middle_size, "field 'printMiddleSize'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.print_big_size, "field 'printBigSize' and method 'onClick'");
    target.printBigSize = finder.castView(view, R.id.print_big_size, "field 'printBigSize'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.idBtnback = null;
    target.unbondDevices = null;
    target.searchDevices = null;
    target.bondDevice = null;
    target.printtogglebtn = null;
    target.printSmallSize = null;
    target.printMiddleSize = null;
    target.printBigSize = null;
  }
}
