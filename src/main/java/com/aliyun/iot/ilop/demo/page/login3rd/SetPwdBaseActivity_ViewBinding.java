/*
 * Looks up each bound view of SetPwdBaseActivity in a root view and assigns it to the field, then
 * clears those fields on unbind. Each lookup uses findRequiredViewAsType, which fails when the id
 * is absent or has the wrong type and names the quoted field in its message.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemeiiot.haiwaiapp.R;

public class SetPwdBaseActivity_ViewBinding implements Unbinder {
  private SetPwdBaseActivity target;

  public SetPwdBaseActivity_ViewBinding(SetPwdBaseActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetPwdBaseActivity_ViewBinding(SetPwdBaseActivity target, View source) {
    // Kept so unbind can clear the same fields; mTitle and mBtnRegister aren't handled here.
    this.target = target;

    target.mTvCountryNum = Utils.findRequiredViewAsType(source, R.id.tv_country_num, "field 'mTvCountryNum'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'mIvEye'", ImageView.class);
    target.mEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'mEtConfirmPwd'", EditText.class);
    target.mIvConfirmEye = Utils.findRequiredViewAsType(source, R.id.iv_confirm_eye, "field 'mIvConfirmEye'", ImageView.class);
    target.set_pwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'set_pwd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetPwdBaseActivity target = this.target;
    // target is null after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountryNum = null;
    target.mEtAccount = null;
    target.mTvSendCode = null;
    target.mEtCode = null;
    target.mEtPwd = null;
    target.mIvEye = null;
    target.mEtConfirmPwd = null;
    target.mIvConfirmEye = null;
    target.set_pwd = null;
  }
}
