/*
 * Binds 18 view fields of MyInfoActivity by id, and unbind nulls the same 18. Field names need not
 * match ids: btnback uses id_btnback, and conactinfoLl uses conactinfo_ll. Each pair of lines
 * looks up the view with findRequiredView, which throws with the field name in its message when
 * the id is absent, then casts it with castView to the field's declared type. A field added to or
 * removed from the activity must change in both methods.
 */
package com.example.kingnew.user.aboutuser;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no annotation processor runs).
public class MyInfoActivity$$ViewBinder<T extends com.example.kingnew.user.aboutuser.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Bindings run in declaration order, so a missing id throws at that point and leaves every later
   * field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reused for every lookup, holding each view between the find and the cast.
    View view;
    // The description string only shapes the error message; the id decides which view is found.
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'btnback'");
    target.btnback = finder.castView(view, R.id.id_btnback, "field 'btnback'");
    view = finder.findRequiredView(source, R.id.touxiangtext, "field 'touxiangtext'");
    target.touxiangtext = finder.castView(view, R.id.touxiangtext, "field 'touxiangtext'");
    view = finder.findRequiredView(source, R.id.mytouxiang, "field 'mytouxiang'");
    target.mytouxiang = finder.castView(view, R.id.mytouxiang, "field 'mytouxiang'");
    view = finder.findRequiredView(source, R.id.mytouxiangimg, "field 'mytouxiangimg'");
    target.mytouxiangimg = finder.castView(view, R.id.mytouxiangimg, "field 'mytouxiangimg'");
    view = finder.findRequiredView(source, R.id.mynongziname, "field 'mynongziname'");
    target.mynongziname = finder.castView(view, R.id.mynongziname, "field 'mynongziname'");
    view = finder.findRequiredView(source, R.id.nameimg, "field 'nameimg'");
    target.nameimg = finder.castView(view, R.id.nameimg, "field 'nameimg'");
    view = finder.findRequiredView(source, R.id.namell, "field 'namell'");
    target.namell = finder.castView(view, R.id.namell, "field 'namell'");
    view = finder.findRequiredView(source, R.id.mynongzitelphone, "field 'mynongzitelphone'");
    target.mynongzitelphone = finder.castView(view, R.id.mynongzitelphone, "field 'mynongzitelphone'");
    view = finder.findRequiredView(source, R.id.usermember, "field 'usermember'");
    target.usermember = finder.castView(view, R.id.usermember, "field 'usermember'");
    view = finder.findRequiredView(source, R.id.dianpuname, "field 'dianpuname'");
    target.dianpuname = finder.castView(view, R.id.dianpuname, "field 'dianpuname'");
    view = finder.findRequiredView(source, R.id.dianpunamell, "field 'dianpunamell'");
    target.dianpunamell = finder.castView(view, R.id.dianpunamell, "field 'dianpunamell'");
    view = finder.findRequiredView(source, R.id.dianpunameimg, "field 'dianpunameimg'");
    target.dianpunameimg = finder.castView(view, R.id.dianpunameimg, "field 'dianpunameimg'");
    view = finder.findRequiredView(source, R.id.dianpuplace, "field 'dianpuplace'");
    target.dianpuplace = finder.castView(view, R.id.dianpuplace, "field 'dianpuplace'");
    view = finder.findRequiredView(source, R.id.dianpuplaceimg, "field 'dianpuplaceimg'");
    target.dianpuplaceimg = finder.castView(view, R.id.dianpuplaceimg, "field 'dianpuplaceimg'");
    view = finder.findRequiredView(source, R.id.dianpuplacell, "field 'dianpuplacell'");
    target.dianpuplacell = finder.castView(view, R.id.dianpuplacell, "field 'dianpuplacell'");
    view = finder.findRequiredView(source, R.id.conactinfo_ll, "field 'conactinfoLl'");
    target.conactinfoLl = finder.castView(view, R.id.conactinfo_ll, "field 'conactinfoLl'");
    view = finder.findRequiredView(source, R.id.touxiangll, "field 'touxiangll'");
    target.touxiangll = finder.castView(view, R.id.touxiangll, "field 'touxiangll'");
    view = finder.findRequiredView(source, R.id.conactinfo_tv, "field 'conactinfoTv'");
    // The last binding; the fields are listed in the same order here and in unbind.
    target.conactinfoTv = finder.castView(view, R.id.conactinfo_tv, "field 'conactinfoTv'");
  }

  /**
   * Nulling all 18 fields releases the views, so the activity no longer references the layout
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.btnback = null;
    target.touxiangtext = null;
    target.mytouxiang = null;
    target.mytouxiangimg = null;
    target.mynongziname = null;
    target.nameimg = null;
    target.namell = null;
    target.mynongzitelphone = null;
    target.usermember = null;
    target.dianpuname = null;
    target.dianpunamell = null;
    target.dianpunameimg = null;
    target.dianpuplace = null;
    target.dianpuplaceimg = null;
    target.dianpuplacell = null;
    target.conactinfoLl = null;
    target.touxiangll = null;
    target.conactinfoTv = null;
  }
}
