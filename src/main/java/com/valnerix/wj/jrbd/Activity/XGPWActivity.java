/*
 * Lets a signed-in user set a new password. onCreate reads the token and user_id from the "token"
 * preferences file, and onClick routes the close, submit and forgot-password buttons, each behind
 * ClickGuard.isFastClick. Submitting checks that both fields are filled and equal. It then hands
 * the new password, the stored token and userId, and service App.User_User.Alter_pwd to the a_2
 * chain with ApiConfig.API_URL. A reply whose code is 200 shows a success toast and opens
 * LoginActivity.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPWActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both new-password fields must be non-empty and hold the same text before
     * submitPasswordChange sends anything.
     */
    private EditText edt_xinpd1, edt_xinpd2;
    private SharedPreferences prefs;
    private String token;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wj_password);
        // Credentials come from the private preferences file named "token". A missing key yields
        // an empty string rather than null, so the request map always gets a String for token and
        // userId.
        prefs = getSharedPreferences("token", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        userId = prefs.getString("user_id", "");
        initView();
    }

    private void initView() {
        findViewById(R.id.bt_guanbi).setOnClickListener(this);//关闭修改密码页面
        findViewById(R.id.bt_xiugai).setOnClickListener(this);//修改密码
        findViewById(R.id.bt_wangjimima).setOnClickListener(this);//忘记密码
        edt_xinpd1 = findViewById(R.id.edt_xinpd1);
        edt_xinpd2 = findViewById(R.id.edt_xinpd2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_guanbi:
                // When isFastClick returns true the click is swallowed and does nothing; the same
                // guard wraps all three buttons, so a quick second tap never closes, submits or
                // navigates twice.
                if (ClickGuard.isFastClick()) {
                    //避免多次点击
                } else {
                    finish();
                }
                break;
            case R.id.bt_xiugai:
                if (ClickGuard.isFastClick()) {
                    //避免多次点击
                } else {
                    submitPasswordChange();
                }
                break;
            case R.id.bt_wangjimima:
                if (ClickGuard.isFastClick()) {
                    //避免多次点击
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ForgotPDActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    //提交新密码
    private void submitPasswordChange() {
        // The checks run in order: first field empty, then second field empty, then equality. Only
        // the equality branch builds a request, so "abc" and "abd" reach the mismatch toast and
        // nothing is sent.
        if (TextUtils.isEmpty(edt_xinpd1.getText().toString())) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_xinpd2.getText().toString())) {
            Toast.makeText(this, "请再输入一遍", Toast.LENGTH_SHORT).show();
        } else if (edt_xinpd1.getText().toString().equals(edt_xinpd2.getText().toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("service", "App.User_User.Alter_pwd");
            map.put("token", token);
            map.put("userId", userId);
            // type carries whatever MyApp.getAppCode returns, next to the service name that picks
            // the password-change operation.
            map.put("type", MyApp.getAppCode());
            map.put("pwd", edt_xinpd1.getText().toString());
            a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
                        @Override
                        public void c(d_2<String> response) {
                            String data = response.a();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // getInt throws JSONException if code is missing or not a number,
                                // which lands in the catch below. Any code other than 200 is
                                // ignored with no message, and the user stays on this screen.
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    Toast.makeText(XGPWActivity.this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(XGPWActivity.this, LoginActivity.class);
                                    // LoginActivity is started on top of this screen; this
                                    // activity does not call finish here.
                                    startActivity(intent);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            Toast.makeText(this, "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
        }

    }

}
