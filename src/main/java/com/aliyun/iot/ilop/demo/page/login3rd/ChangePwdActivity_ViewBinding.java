/*
 * Fills ChangePwdActivity's seven view fields from its layout and nulls them again in unbind(). It
 * attaches no listeners, because the activity installs its own in addSendListener. unbind() works
 * once; a second call throws.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemeiiot.haiwaiapp.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The window's decor view covers the whole window, so every id in the activity's content
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'mIvEye'", ImageView.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mIvNewEye = Utils.findRequiredViewAsType(source, R.id.iv_new_eye, "field 'mIvNewEye'", ImageView.class);
    target.mEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'mEtConfirmPwd'", EditText.class);
    target.mIvConfirmEye = Utils.findRequiredViewAsType(source, R.id.iv_confirm_eye, "field 'mIvConfirmEye'", ImageView.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the released views be collected even while the activity object
    // lives on.
    target.mEtPwd = null;
    target.mIvEye = null;
    target.mEtNewPwd = null;
    target.mIvNewEye = null;
    target.mEtConfirmPwd = null;
    target.mIvConfirmEye = null;
    target.mBtnRegister = null;
  }
}
