/*
 * Lets a user reset a forgotten password by phone. The code button sends an SMS request, and the
 * submit button sends the code, the new password and the phone to the reset service. Both requests
 * carry the user type read once from MyApp.getAppCode in onCreate. The SmsCountDownTimer made in
 * onCreate starts only after the SMS service answers with code 200, and it keeps the code button
 * unclickable while it ticks. onDestroy cancels the timer, and a successful reset closes the
 * screen.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Gson.Codegson;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgotPDActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvYanzhengma;//获取验证码按钮
    private EditText edtPhone;//输入手机号
    private EditText edtPassword;//输入密码
    private EditText edtCode;//验证码
    /**
     * Built in onCreate for 60000 ms with 1000 ms ticks, so the button label counts down in whole
     * seconds over one minute.
     */
    private SmsCountDownTimer smsCountDownTimer;//倒计时对象
    /**
     * Sent as the type field of both the SMS and the reset request, and set once in onCreate.
     */
    private String userType;//用户类型
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pd);
        userType= MyApp.getAppCode();
        intent=new Intent();
        initViews();
        // Created after initViews. The SMS callback and onDestroy both call it without a null
        // check, so it must be set here in onCreate.
        smsCountDownTimer=new SmsCountDownTimer(60000,1000);
    }

    /**
     * @description 初始化结构，和控件的点击事件
     */
    private void initViews() {
        tvYanzhengma = findViewById(R.id.tv_yanzhengma);
        tvYanzhengma.setOnClickListener(this);
        edtPhone = findViewById(R.id.edt_phone);
        edtPassword = findViewById(R.id.edt_password);
        edtCode = findViewById(R.id.edt_code);
        findViewById(R.id.bt_zhuce).setOnClickListener(this);
        findViewById(R.id.bt_guanbi).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three buttons share this listener, and each action is skipped when
        // ClickGuard.isFastClick reports a fast repeat.
        switch (view.getId()) {
            case R.id.bt_zhuce:
                if (!ClickGuard.isFastClick()) {
                    // The phone is passed as typed; resetPassword itself checks only that the code
                    // and the password are non-empty.
                    resetPassword(edtPhone.getText().toString());
                }
                break;
            case R.id.bt_guanbi:
                if (!ClickGuard.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_yanzhengma:
                if (!ClickGuard.isFastClick()) {
                    String phone = edtPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                    } else if (phone.length() < 11) {
                        Toast.makeText(this, "请输入您的正确格式手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isValidPhone(phone)) {
                            sendSmsCode(phone);
                        }
                    }
                }
                break;

        }
    }

    /**
     * @description 重置密码
     */
    private void resetPassword(final String phone) {
        // Checks the code first, then the password, and returns with a toast at the first empty
        // one. So when both are empty, only the missing code is reported and nothing is sent.
        Map<String, String> map = new HashMap<>();
        String code = edtCode.getText().toString();
        String password = edtPassword.getText().toString();
        if (!code.isEmpty()) {
            map.put("code", code);
        } else {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.isEmpty()) {
            map.put("pwd", password);
        } else {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service name picks the reset operation on the server, and phone and type are sent
        // alongside the code and pwd already in the map.
        map.put("service", "App.User_User.Forget_pwd");
        map.put("phone", phone);
        map.put("type", userType);
        a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String result = response.a();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A 200 closes this screen and shows a success toast, and a 400 shows the
                    // server's msg. Any other code does nothing, and a body without an int code
                    // ends in the catch with only a stack trace.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        finish();
                        Toast.makeText(ForgotPDActivity.this, "修改成功，请登录", Toast.LENGTH_SHORT).show();
                    } else if (code == 400) {
                        Toast.makeText(ForgotPDActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * @description 发送验证码
     */
    private void sendSmsCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.User_User.Sms");
        map.put("phone", phone);
        map.put("type", userType);
        // This request sends forgetPwd set to "1" alongside the phone and the type.
        map.put("forgetPwd", "1");
        a_2.a(ApiConfig.SMS_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String result = response.a();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson maps the same body onto Codegson. Code 200 starts the countdown and 400
                // shows the server's msg; other codes change nothing.
                Gson gson = new Gson();
                Codegson codegson = gson.fromJson(result, Codegson.class);
                if (codegson.getCode() == 200) {
                    // The timer starts here rather than on click, so the button stays clickable
                    // when the request fails or returns another code.
                    smsCountDownTimer.start();
                    Toast.makeText(ForgotPDActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else if (codegson.getCode() == 400) {
                    Toast.makeText(ForgotPDActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no later onTick or onFinish touches
        // tvYanzhengma once the activity is gone.
        smsCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so that its callbacks can reach tvYanzhengma and getResources of the
     * enclosing activity.
     */
    class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and onFinish is called.
         * @param countDownInterval The interval along the way to receive onTick callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Disables the button again on every tick. The label shows whole seconds left, because
            // the division truncates: 42500 ms left gives 重新发送42s.
            tvYanzhengma.setClickable(false);
            tvYanzhengma.setText("重新发送" + millisUntilFinished / 1000 + "s");
            tvYanzhengma.setTextColor(getResources().getColor(R.color.colorBlack));

        }

        @Override
        public void onFinish() {

            // Makes the button clickable again and shows the plain resend label. The colour is
            // colorBlack in both states.
            tvYanzhengma.setClickable(true);
            tvYanzhengma.setText("重新发送");
            tvYanzhengma.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * @description 正则手机号
     */
    private boolean isValidPhone(String str) {
        // The pattern must match the whole string: exactly 11 digits, starting with 1, then one of
        // 3 to 9, then nine more. So 13812345678 passes, while 12812345678 or any 12-digit string
        // fails.
        Pattern p;
        Matcher m;
        String regex = "[1][3456789]\\d{9}";
        p = Pattern.compile(regex);
        m = p.matcher(str);
        return m.matches();
    }
}
