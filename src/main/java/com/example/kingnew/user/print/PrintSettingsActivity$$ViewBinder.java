/*
 * Binds the print-settings screen's six views to a PrintSettingsActivity's fields. It sends clicks
 * on the back button, the three size labels and the save button to a single onClick, which tells
 * them apart by view id. unbind clears the same six fields.
 */
package com.example.kingnew.user.print;

import android.view.View;

import com.example.kingnew.R;

// Generated code from Butter Knife. Do not modify!
public class PrintSettingsActivity$$ViewBinder<T extends com.example.kingnew.user.print.PrintSettingsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up by id in source and cast to each field's type; the quoted text names the
   * field or method in the error raised when a view is missing or of the wrong type.
   * printtogglebtn gets no listener here, since the activity attaches its own in onCreate.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback' and method 'onClick'");
    target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
    // Each listener debounces, so a second tap arriving while one is still being handled is
    // dropped. On the save button this keeps a quick double tap from saving and finishing twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.printtogglebtn, "field 'printtogglebtn'");
    target.printtogglebtn = finder.castView(view, R.id.printtogglebtn, "field 'printtogglebtn'");
    view = finder.findRequiredView(source, R.id.print_small_size, "field 'printSmallSize' and method 'onClick'");
    target.printSmallSize = finder.castView(view, R.id.print_small_size, "field 'printSmallSize'");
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
    view = finder.findRequiredView(source, R.id.savebtn, "field 'savebtn' and method 'onClick'");
    target.savebtn = finder.castView(view, R.id.savebtn, "field 'savebtn'");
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
   * Only the field references are cleared; listeners added in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.idBtnback = null;
    target.printtogglebtn = null;
    target.printSmallSize = null;
    target.printMiddleSize = null;
    target.printBigSize = null;
    target.savebtn = null;
  }
}
