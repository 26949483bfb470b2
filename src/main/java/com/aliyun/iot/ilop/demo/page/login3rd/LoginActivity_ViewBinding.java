/*
 * Connects a LoginActivity to its layout. The constructor assigns fourteen view fields and
 * attaches debouncing click listeners to ten views, all of which call the activity's single
 * Onclick(View) handler. Eight of the clickable views are also fields; tv_registers and
 * reset_password only get listeners. Each clickable view is also held in a private field so that
 * unbind() can detach its listener. unbind() clears the fields, removes the listeners and works
 * only once.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lemeiiot.haiwaiapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() nulls it, and a second call then throws.
   */
  private LoginActivity target;

  /**
   * One field per clickable view, kept so unbind() can reach the exact instance whose listener it
   * must remove.
   */
  private View view2131231049;
  private View view2131231048;
  private View view2131231233;
  private View view2131231227;
  private View view2131230851;
  private View view2131230922;
  private View view2131231126;
  private View view2131231122;
  private View view2131231247;
  private View view2131231212;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout lies
    // below it.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // The local is reused for each clickable view, so one lookup serves both the field assignment
    // and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_country_num, "field 'mTvCountryNum' and method 'Onclick'");
    // castView checks the view that was found against the field's type and fails with the quoted
    // description on a mismatch, rather than throwing a bare ClassCastException later.
    target.mTvCountryNum = Utils.castView(view, R.id.tv_country_num, "field 'mTvCountryNum'", TextView.class);
    view2131231049 = view;
    // Each debounced listener forwards the clicked view, so Onclick tells the ten sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'mTvCountry' and method 'Onclick'");
    target.mTvCountry = Utils.castView(view, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    view2131231048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // Fields without a click handler use the single-step find-and-cast lookup.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'mIvPhoneClear' and method 'Onclick'");
    target.mIvPhoneClear = Utils.castView(view, R.id.iv_phone_clear, "field 'mIvPhoneClear'", ImageView.class);
    view2131231233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_list, "field 'mIvPhoneList' and method 'Onclick'");
    target.mIvPhoneList = Utils.castView(view, R.id.iv_phone_list, "field 'mIvPhoneList'", ImageView.class);
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye_pwd, "field 'mIvEyePwd' and method 'Onclick'");
    target.mIvEyePwd = Utils.castView(view, R.id.iv_eye_pwd, "field 'mIvEyePwd'", ImageView.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'Onclick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_button, "field 'wx_button' and method 'Onclick'");
    target.wx_button = Utils.castView(view, R.id.wx_button, "field 'wx_button'", ImageView.class);
    view2131231126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_button, "field 'fb_button' and method 'Onclick'");
    target.fb_button = Utils.castView(view, R.id.fb_button, "field 'fb_button'", ImageView.class);
    view2131231122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // These four views take no clicks here, so they are only found and cast.
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", CheckBox.class);
    target.policy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policy'", TextView.class);
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.WebView01, "field 'webview'", WebView.class);
    // This view has no activity field. The private reference is the only way unbind() can later
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_registers, "method 'Onclick'");
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'Onclick'");
    view2131231212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the rest of the method
    // can still null the activity's fields.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountryNum = null;
    target.mTvCountry = null;
    target.mEtAccount = null;
    target.mIvPhoneClear = null;
    target.mIvPhoneList = null;
    target.mEtPwd = null;
    target.mIvEyePwd = null;
    target.mBtnLogin = null;
    target.wx_button = null;
    target.fb_button = null;
    target.check_box = null;
    target.policy = null;
    target.mRlAccount = null;
    target.webview = null;

    // Every listener captures target. Removing it before the view reference is dropped keeps the
    // views from keeping the activity reachable.
    view2131231049.setOnClickListener(null);
    view2131231049 = null;
    view2131231048.setOnClickListener(null);
    view2131231048 = null;
    view2131231233.setOnClickListener(null);
    view2131231233 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231126.setOnClickListener(null);
    view2131231126 = null;
    view2131231122.setOnClickListener(null);
    view2131231122 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
  }
}
