/*
 * Lets the signed-in user change their password. Three password fields each have an eye icon that
 * switches between masked and plain text, and a submit button checks the input locally before
 * sending the old and new passwords to a remote service. onCreate sets the title bar's back action
 * to finish() and calls addSendListener(), which installs all four click handlers on the bound
 * views. A successful change returns RESULT_OK to the caller and closes the screen; a validation
 * or server failure shows a toast and leaves the screen open.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.aliyun.iot.demo.ipcview.base.CommonActivity;
import com.aliyun.iot.demo.ipcview.model.BaseCallModel;
import com.aliyun.iot.demo.ipcview.retrofit.ApiService;
import com.aliyun.iot.demo.ipcview.retrofit.CusCallbackN;
import com.aliyun.iot.demo.ipcview.retrofit.RetrofitUtil;
import com.aliyun.iot.demo.ipcview.view.TitleView;
import com.aliyun.iot.demo.ipcview.view.ToastUtil;
import com.lemeiiot.haiwaiapp.R;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePwdActivity extends CommonActivity {

    /**
     * These ids must match the lookups in ChangePwdActivity_ViewBinding. The fields are
     * package-private so that binding class can assign them.
     */
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_eye)
    ImageView mIvEye;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.iv_new_eye)
    ImageView mIvNewEye;
    @BindView(R.id.et_confirm_pwd)
    EditText mEtConfirmPwd;
    @BindView(R.id.iv_confirm_eye)
    ImageView mIvConfirmEye;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    /**
     * Each flag records whether its field is shown in plain text. Every eye click flips its flag,
     * starting from false, which means masked.
     */
    private boolean isPwdShown = false;
    private boolean isNewPwdShown = false;
    private boolean isConfirmPwdShown = false;
    /**
     * Unlike the annotated fields, the title bar is found with findViewById inside onCreate.
     */
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = findViewById(R.id.titleview);
        // Back finishes with no result set. The right-hand action does nothing.
        mTitle.setOnViewClick(new TitleView.OnViewClick() {
            @Override
            public void OnLeftClick(View view) {

                finish();
            }

            @Override
            public void OnRightClick(View view) {

            }
        });
        addSendListener();
    }


    @Override
    protected int getContentLayoutId() {


        // This layout must hold titleview and every id bound in ChangePwdActivity_ViewBinding, or
        // setup fails.
        return R.layout.activity_change_pwd;
    }

    /**
     * Uses the bound view fields directly, so it has to run after they have been filled in.
     */
    protected void addSendListener() {
        mIvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then applied. Changing the input type can move the
                // cursor, so setSelection puts it back at the end of the current text.
                isPwdShown = !isPwdShown;
                if (isPwdShown) {
                    mIvEye.setImageResource(R.mipmap.login_eye_show);
                    mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                } else {
                    mIvEye.setImageResource(R.mipmap.login_eye_close);
                    // Masking needs the text class combined with the password variation.
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                }
            }
        });
        // Same toggle as above for the new-password field, with its own flag.
        mIvNewEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNewPwdShown = !isNewPwdShown;
                if (isNewPwdShown) {
                    mIvNewEye.setImageResource(R.mipmap.login_eye_show);
                    mEtNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtNewPwd.setSelection(mEtNewPwd.getText().toString().length());
                } else {
                    mIvNewEye.setImageResource(R.mipmap.login_eye_close);
                    mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtNewPwd.setSelection(mEtNewPwd.getText().toString().length());
                }
            }
        });

        // Same toggle again for the confirmation field.
        mIvConfirmEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirmPwdShown = !isConfirmPwdShown;
                if (isConfirmPwdShown) {
                    mIvConfirmEye.setImageResource(R.mipmap.login_eye_show);
                    mEtConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtConfirmPwd.setSelection(mEtConfirmPwd.getText().toString().length());
                } else {
                    mIvConfirmEye.setImageResource(R.mipmap.login_eye_close);
                    mEtConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtConfirmPwd.setSelection(mEtConfirmPwd.getText().toString().length());
                }
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means outer spaces neither count toward the length limit nor reach the
                // server.
                String oldPwd = mEtPwd.getText().toString().trim();
                String newPwd = mEtNewPwd.getText().toString().trim();
                String confirmPwd = mEtConfirmPwd.getText().toString().trim();
                // checkPwd returns true for bad input and has already shown a toast. Because of
                // short-circuiting only the first bad field is reported, in the order old,
                // confirm, new. For example, old "abc" stops here without the other two being
                // checked.
                if (checkPwd(oldPwd) || checkPwd(confirmPwd) || checkPwd(newPwd)) {
                    return;
                }
                // A new password identical to the old one is refused before any request is made.
                if (oldPwd.equals(newPwd)) {
                    ToastUtil.show(getApplication(), getString(R.string.same_password));
                    return;
                }

                // The confirmation must equal the new password exactly after trimming; "secret1"
                // and "Secret1" do not match.
                if (!confirmPwd.equals(newPwd)) {
                    ToastUtil.show(getApplication(), getString(R.string.inconsistent_new_password));
                    return;
                }
                changePwd(oldPwd, newPwd);


            }
        });


    }

    private void changePwd(String oldPwd, String newPwd) {
        // The dialog is dismissed in both callbacks, so every outcome of the request closes it.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The JSON body carries the keys newPass and oldPass. The access token is sent as a
        // separate argument of the call.
        map.put("newPass", newPwd);
        map.put("oldPass", oldPwd);

        RequestBody requestBody = RetrofitUtil.getJSONRequestBody(map);
        Call<BaseCallModel<Boolean>> call = RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class).changePass(requestBody, RetrofitUtil.getAccessToken());
        // enqueue sends the request asynchronously, so this method returns before any result
        // arrives.
        call.enqueue(new CusCallbackN<BaseCallModel<Boolean>>(call) {

            @Override
            public void onSuc(Call<BaseCallModel<Boolean>> call, Response<BaseCallModel<Boolean>> response) {
                dismissProgressDialog();
                // Only a true data flag means the server accepted the change. RESULT_OK is set
                // before finish() so the caller receives it.
                if (Boolean.TRUE.equals(response.body().getData())) {

                    ToastUtil.show(getApplicationContext(), getString(R.string.password_modified_successfully));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.failed_to_modify_password));
                }

            }

            @Override
            public void onFail(Call<BaseCallModel<Boolean>> call, String errMsg) {
                dismissProgressDialog();
                ToastUtil.show(getApplicationContext(), getString(R.string.failed_to_modify_password));
            }
        });


    }

    /**
     * Returns true when the password is invalid and shows the toast itself. Valid lengths are 6 to
     * 20 inclusive: 6 or 20 characters pass, and 5 or 21 fail. An empty string fails the isEmpty
     * check first.
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(getApplication(), getString(R.string.illegal_password));
            return true;
        }
        return false;
    }

}
