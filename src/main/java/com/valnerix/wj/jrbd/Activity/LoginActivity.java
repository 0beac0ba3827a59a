/*
 * Logs a user in by phone and password and, on success, stores the session in the token
 * SharedPreferences and opens MainActivity. onCreate reads a saved phone and password from that
 * file and, if both are present, logs in before the views are set up. A successful login saves the
 * token, user fields and phone, removes any saved password, closes a running MainActivity through
 * its static instance and starts a fresh one. The other buttons close the screen or open
 * ForgotPDActivity or RegisteredActivity through one shared Intent.
 */
package com.valnerix.wj.jrbd.Activity;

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
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Gson.ErrorGson;
import com.valnerix.wj.jrbd.Gson.LoginGson;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面，超级链接可以为忘记密码
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtPassword;//密码，手机号
    private EditText edtPhone;
    private SharedPreferences sp;
    /**
     * One Intent is reused for every navigation, and each use sets its target with setClass before
     * starting it.
     */
    private Intent intent;
    private String userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The file named token holds both the login inputs and the session values written after a
        // successful login; MyCollectActivity reads token and user_id from it.
        sp=getSharedPreferences("token",MODE_PRIVATE);
        String phone=sp.getString("phone","");
        String password=sp.getString("password","");
        intent=new Intent();
        userType = MyApp.getAppCode();
        // Both values must be non-empty. A successful login removes password from the file, so
        // after that this automatic branch is skipped.
        if(!TextUtils.isEmpty(phone)&& !TextUtils.isEmpty(password)){
            // Runs before initViews, but login only reads sp, userType and intent, which are
            // already set at this point.
            login(phone,password);
        }
        initViews();

    }

    /**
     * @description 找到控件，设置控件的点击事件
     */
    private void initViews() {
        edtPhone= findViewById(R.id.edt_phone);
        edtPassword= findViewById(R.id.edt_password);
        findViewById(R.id.bt_finish).setOnClickListener(this);
        findViewById(R.id.bt_wangjimima).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_registered).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every action is skipped when ClickGuard.isFastClick reports a fast repeat.
        switch (view.getId()){
            case R.id.bt_finish:
                if (!ClickGuard.isFastClick()) {
                    finish();
                }
                break;
            case R.id.bt_wangjimima:
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(this, ForgotPDActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_login:
                if (!ClickGuard.isFastClick()) {
                    login(edtPhone.getText().toString(), edtPassword.getText().toString());
                }
                break;
            case R.id.bt_registered:
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(this, RegisteredActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }
    /**
     * @description 登录用户
     */
    private void login(final String phone, final String password) {
        Map<String,String> map=new HashMap<>();
        // An empty phone is reported before an empty password, and nothing is sent in either case.
        // No format check on the phone is done here.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            map.put("service","App.User_User.Login");
            map.put("type",userType);
            map.put("phone",phone);
            map.put("pwd",password);

            a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
                @Override
                public void c(d_2<String> response) {
                    String body = response.a();
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // The code is read first with JSONObject so the body is mapped to
                        // LoginGson only on 200 and to ErrorGson only on 400. Other codes are
                        // ignored, and a body without an int code ends in the catch.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            LoginGson loginGson = gson.fromJson(body, LoginGson.class);
                            if (loginGson.getCode() == 200) {
                                SharedPreferences.Editor  edit=sp.edit();
                                edit.putString("phone",phone);
                                // Only the phone is kept and the password is removed, so the next
                                // onCreate does not log in by itself.
                                edit.remove("password");
                                edit.putString("token",loginGson.getData().getToken());
                                edit.putString("user_id",loginGson.getData().getUser_id());
                                edit.putString("user_user",loginGson.getData().getUser_user());
                                edit.putString("user_phone",loginGson.getData().getUser_phone());
                                // commit writes synchronously, so the session values are stored
                                // before the next activity is started.
                                edit.commit();
                                // Closes any existing MainActivity so that only the one started
                                // below remains.
                                if (MainActivity.instance != null) {
                                    MainActivity.instance.finish();
                                }
                                intent.setClass(LoginActivity.this,MainActivity.class);
                                startActivity(intent);
                                // Removes this login screen, so it is gone from the back stack
                                // behind the new MainActivity.
                                finish();
                            }
                        } else if (code==400){
                            ErrorGson errorGson = gson.fromJson(body, ErrorGson.class);
                            if (errorGson.getCode() == 400) {
                                Toast.makeText(LoginActivity.this, errorGson.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
