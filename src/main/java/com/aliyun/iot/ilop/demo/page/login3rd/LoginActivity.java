/*
 * Collects an account, password and country, checks them here, and posts them to the account
 * server. WeChat and Facebook sign-ins end in the same server through thirdLogin. Both paths meet
 * in enqueueLogin, which saves the token and account and replaces the task with the main screen.
 * The country lives in IoTSmart, set by OACountryListActivity, and onResume re-reads it.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.demo.ipcview.base.CommonActivity;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.model.BaseCallModel;
import com.aliyun.iot.demo.ipcview.retrofit.ApiService;
import com.aliyun.iot.demo.ipcview.retrofit.CusCallbackN;
import com.aliyun.iot.demo.ipcview.retrofit.RetrofitUtil;
import com.aliyun.iot.demo.ipcview.utils.PhoneEmailUtils;
import com.aliyun.iot.demo.ipcview.view.ToastUtil;
import com.aliyun.iot.ilop.demo.LoginChannel;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.facebook.login.LoginManager;
import com.lemeiiot.haiwaiapp.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The launcher: login by account and password, by WeChat or by Facebook. The fields are bound by
 * LoginActivity_ViewBinding, which sends the clicks of ten views to Onclick.
 */
public class LoginActivity extends CommonActivity {

    /**
     * Set by the binding before initWidget runs, since CommonActivity binds ahead of it.
     */
    TextView mTvCountryNum;
    TextView mTvCountry;
    EditText mEtAccount;
    ImageView mIvPhoneClear;
    ImageView mIvPhoneList;
    EditText mEtPwd;
    ImageView mIvEyePwd;
    Button mBtnLogin;
    ImageView wx_button;
    ImageView fb_button;
    CheckBox check_box;
    TextView policy;
    RelativeLayout mRlAccount;
    WebView webview;

    /**
     * Whether the password shows as plain text; starts hidden.
     */
    private boolean isPwdShown = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The policy page shows in the WebView, hidden until then.
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(getString(R.string.privacy_policy_url));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the country list, so a new pick shows at once; with
        // no country the labels keep their layout text.
        IoTSmart.Country country = IoTSmart.getCountry();
        if (country != null) {
            mTvCountryNum.setText("+" + country.code);
            mTvCountry.setText(country.name);
        }
    }

    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_country_num:
            case R.id.tv_country:
                // The pick lands in IoTSmart, which onResume reads on return.
                startActivityForResult(new Intent(this, OACountryListActivity.class), 0);
                break;
            case R.id.iv_phone_clear:
                mEtAccount.setText("");
                break;
            case R.id.iv_phone_list:
                showAccounts();
                break;
            case R.id.iv_eye_pwd:
                isPwdShown = !isPwdShown;
                if (isPwdShown) {
                    mIvEyePwd.setImageResource(R.mipmap.login_eye_show);
                    mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mIvEyePwd.setImageResource(R.mipmap.login_eye_close);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor; this puts it after the last
                // character, at 8 for an eight-character password.
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.wx_button:
                // Uses the same app id as registerApp below and WXEntryActivity.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                if (!api.isWXAppInstalled()) {
                    ToastUtil.show(getActivity(), getString(R.string.wx_not_installed));
                    return;
                }
                api.registerApp("YOUR_WX_APP_ID");
                // WeChat hands the answer to WXEntryActivity.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
                break;
            case R.id.fb_button:
                // Facebook's token goes to the server in the code field, the same one WeChat's
                // code uses, with channel 4.
                LoginManager.getInstance().logIn(this, new LoginManager.Callback() {
                    @Override
                    public void onSuccess(String token) {
                        thirdLogin(LoginActivity.this, token, LoginChannel.Facebook);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(getActivity(), getString(R.string.login_failed));
                    }
                });
                break;
            case R.id.tv_registers:
                startActivity(new Intent(this, SetPwdBaseActivity.class));
                break;
            case R.id.reset_password:
                startActivity(new Intent(this, SetPwdBaseActivity.class).putExtra("isRegister", false));
                break;
        }
    }

    /**
     * The accounts that logged in before, in a list under the account row; a pick fills the
     * account field.
     */
    private void showAccounts() {
        // getAccounts is newest first, so the last login tops the list; with none saved the popup
        // opens empty.
        final List<String> accounts = SharePreferenceManager.getInstance().getAccounts();
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts));
        popup.setAnchorView(mRlAccount);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // accounts is the very list the adapter shows, so position indexes straight into
                // it.
                mEtAccount.setText(accounts.get(position));
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void login() {
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Checks run in order and stop at the first failure, so one toast shows: account,
        // password, policy, then country.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getActivity(), getString(R.string.register_phone_input_account));
            return;
        }
        // Lengths are of the trimmed text: 6 to 20 characters pass, while 5 characters are
        // refused.
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(getActivity(), getString(R.string.illegal_password));
            return;
        }
        if (!check_box.isChecked()) {
            ToastUtil.show(getActivity(), getString(R.string.agree_policy));
            return;
        }
        // Without a country the picker opens instead of sending; login must be tapped again after
        // the pick.
        if (IoTSmart.getCountry() == null) {
            startActivityForResult(new Intent(this, OACountryListActivity.class), 0);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("password", pwd);
        // An account with an @ and a dotted domain sends channel 2; anything else, such as a
        // string of digits, sends 1.
        body.put("channel", (PhoneEmailUtils.IsEmail(account) ? LoginChannel.Email : LoginChannel.Phone).getChannel() + "");
        body.put("appId", "YOUR_APP_ID");
        // The dialling code picked in OACountryListActivity, stored without its plus sign.
        body.put("locationCode", IoTSmart.getCountry().code);
        // A fresh service is built for each login; enqueueLogin gets the account so it can be
        // saved on success.
        enqueueLogin(this, RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class)
                .login(RetrofitUtil.getJSONRequestBody(body)), account);
    }

    /**
     * Signs in with the code that another service (WeChat, Facebook) gave.
     */
    public static void thirdLogin(Activity activity, String code, LoginChannel channel) {
        // Static so WXEntryActivity can call it too; the given activity is the one finished on
        // success.
        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        body.put("channel", channel.getChannel() + "");
        body.put("appId", "YOUR_APP_ID");
        enqueueLogin(activity, RetrofitUtil.getRetrofit("https://iot-cloud.example/", ApiService.class)
                .thirdLogin(RetrofitUtil.getJSONRequestBody(body)), null);
    }

    /**
     * Code 200 carries the access token: it is saved with the account (null for another
     * service's sign-in), and the main screen opens in place of the login. Anything else toasts
     * login_failed.
     */
    private static void enqueueLogin(final Activity activity, Call<BaseCallModel<String>> call, final String account) {
        call.enqueue(new CusCallbackN<BaseCallModel<String>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<String>> call, Response<BaseCallModel<String>> response) {
                BaseCallModel<String> body = response.body();
                // An HTTP success with another code still fails; onFail gets a null message, which
                // the toast does not use.
                if (body.getCode() != 200) {
                    onFail(call, null);
                    return;
                }
                SharePreferenceManager manager = SharePreferenceManager.getInstance();
                manager.setAccessToken(body.getData());
                // Saved even when null, so after a WeChat or Facebook login the account tab shows
                // no account.
                manager.setUserPhone(account);
                if (account != null) {
                    manager.addAccount(account);
                }
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // main screen does not reach the login.
                activity.startActivity(new Intent(activity, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }

            @Override
            public void onFail(Call<BaseCallModel<String>> call, String msg) {
                // Every failure shows the same text; the server or network message is dropped.
                ToastUtil.show(activity, activity.getString(R.string.login_failed));
            }
        });
    }
}
