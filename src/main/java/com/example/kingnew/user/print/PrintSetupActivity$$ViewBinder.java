package com.example.kingnew.user.print;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class PrintSetupActivity$$ViewBinder<T extends PrintSetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override public void doClick(View v) { target.onClick(v); }
    };
    View view;
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback' and method 'onClick'");
    target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.print_connection, "field 'printConnection' and method 'onClick'");
    target.printConnection = finder.castView(view, R.id.print_connection, "field 'printConnection'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.print_settings, "field 'printSettings' and method 'onClick'");
    target.printSettings = finder.castView(view, R.id.print_settings, "field 'printSettings'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.print_notesstyle, "field 'printNotesstyle' and method 'onClick'");
    target.printNotesstyle = finder.castView(view, R.id.print_notesstyle, "field 'printNotesstyle'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.print_problems, "field 'printProblems' and method 'onClick'");
    target.printProblems = finder.castView(view, R.id.print_problems, "field 'printProblems'");
    view.setOnClickListener(click);
  }

  @Override public void unbind(T target) {
    target.idBtnback = null;
    target.printConnection = null;
    target.printSettings = null;
    target.printNotesstyle = null;
    target.printProblems = null;
  }
}
