/*
 * Drives a profile screen. onResume reads token, user name and user id from the "token" shared
 * preferences and switches the header between the stored name and a "登录/注册" prompt, while onClick
 * routes all twelve registered buttons. Each case first asks ClickGuard.isFastClick() and drops
 * the click when it returns true. Several entries open an activity only when b_2.a(token) is false
 * and otherwise pass "暂未登陆" to c_2.a; others only pass a fixed text to c_2.a. Clearing the cache
 * and logging out each go through a dialog with 取消 and 确定 actions.
 */
package com.valnerix.wj.jrbd.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.b_2;
import com.blankj.utilcode.util.c_2;
import com.qmuiteam.qmui.widget.dialog.a_2;
import com.valnerix.wj.jrbd.Activity.FanKuiActivity;
import com.valnerix.wj.jrbd.Activity.LoginActivity;
import com.valnerix.wj.jrbd.Activity.MyCollectActivity;
import com.valnerix.wj.jrbd.Activity.OboutActivity;
import com.valnerix.wj.jrbd.Activity.RecordActivity;
import com.valnerix.wj.jrbd.Activity.SettingActivity;
import com.valnerix.wj.jrbd.Activity.XGPWActivity;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.CacheCleaner;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;

//我的
public class WoDeFragment extends Fragment implements View.OnClickListener {

    /**
     * nameView shows the user name or the login prompt; loginView is hidden whenever a name is
     * shown.
     */
    private TextView nameView, loginView;
    /**
     * One Intent is reused for every navigation; each use calls setClass first, so it only carries
     * the latest target and no extras.
     */
    private Intent intent;
    private View rootView;
    /**
     * Assigned only in onResume, so the logout handler depends on onResume having run before its
     * dialog is confirmed.
     */
    private SharedPreferences prefs;
    /**
     * Values read in onResume; after logout they keep their old values until the next onResume,
     * for example on returning from LoginActivity.
     */
    private String token, userName, userId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wo_de, container, false);
        intent = new Intent();
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {

        // Read on every resume rather than once in onCreateView, so a login or logout done in
        // another activity shows up when the user comes back.
        prefs = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        userName = prefs.getString("user_user", "");
        userId = prefs.getString("user_id", "");

        // When b_2.a(userName) is false the stored name is shown and the status view hidden;
        // otherwise the prompt text appears and the status view becomes visible.
        if (!b_2.a(userName)) {
            nameView.setText(userName); //用户名
            loginView.setVisibility(View.GONE);//用户登录状态
        } else {
            nameView.setText("登录/注册"); //用户名
            loginView.setVisibility(View.VISIBLE);//用户登录状态
        }
        super.onResume();
    }

    private void initViews() {
        nameView = rootView.findViewById(R.id.tv_name1);//用户账号
        loginView = rootView.findViewById(R.id.tv_name2);//用户登录状态

        // All twelve buttons share this fragment as their listener; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.bt_setting).setOnClickListener(this);//设置
        rootView.findViewById(R.id.bt_denglu).setOnClickListener(this);//登录
        rootView.findViewById(R.id.bt_my_collect).setOnClickListener(this);//我的收藏
        rootView.findViewById(R.id.bt_my_xiaoxi).setOnClickListener(this);//我的消息
        rootView.findViewById(R.id.bt_my_fabu).setOnClickListener(this);//我的发布
        rootView.findViewById(R.id.bt_my_liulan).setOnClickListener(this);//浏览记录
        rootView.findViewById(R.id.bt_my_yjfk).setOnClickListener(this);//意见反馈
        rootView.findViewById(R.id.bt_my_bbgx).setOnClickListener(this);//版本更新
        rootView.findViewById(R.id.bt_my_obout).setOnClickListener(this);//关于我们
        rootView.findViewById(R.id.bt_my_qchc).setOnClickListener(this);//清除缓存
        rootView.findViewById(R.id.bt_my_xgmm).setOnClickListener(this);//修改密码
        rootView.findViewById(R.id.bt_login).setOnClickListener(this);//登陆退出
    }

    public static Fragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        Fragment fragment = new WoDeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setting://设置
                // A true result from ClickGuard.isFastClick() ends the case with no action; every
                // case below starts with the same check.
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    if (!b_2.a(token)) {
                        intent.setClass(getActivity(), SettingActivity.class);
                        startActivity(intent);
                    } else {
                        c_2.a("暂未登陆");
                    }
                }
                break;
            case R.id.bt_denglu://登录/注册

                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    // Opens the login screen only when b_2.a(token) is true; otherwise the tap
                    // does nothing and no text is passed to c_2.a.
                    if (b_2.a(token)) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bt_my_collect://我的收藏
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    if (!b_2.a(token)) {
                        intent.setClass(getActivity(), MyCollectActivity.class);
                        startActivity(intent);
                    } else {
                        c_2.a("暂未登陆");
                    }
                }
                break;
            // Messages, posts and version update open no screen; each only passes a fixed text to
            // c_2.a.
            case R.id.bt_my_xiaoxi://我的消息
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    c_2.a("暂无消息");
                }
                break;
            case R.id.bt_my_fabu://我的发布
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    c_2.a("暂无发布");
                }
                break;
            // History is opened without looking at the token, as is About further down.
            case R.id.bt_my_liulan://浏览记录
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    intent.setClass(getActivity(), RecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_my_yjfk://意见反馈
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    if (!b_2.a(token)) {
                        intent.setClass(getActivity(), FanKuiActivity.class);
                        startActivity(intent);
                    } else {
                        c_2.a("暂未登陆");
                    }
                }
                break;
            case R.id.bt_my_bbgx://版本更新
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    c_2.a("已经是最新版本");
                }
                break;
            case R.id.bt_my_obout://关于我们
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    intent.setClass(getActivity(), OboutActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_my_qchc://清除缓存
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    // The dialog built here offers 取消, which only dismisses it, and 确定, which does
                    // the clearing.
                    new a_2.a_3(getActivity())
                            .a("是否清除缓存")
                            .a((CharSequence) "确定清除")
                            .a("取消", new com.qmuiteam.qmui.widget.dialog.b_2.a_2() {
                                @Override
                                public void a(a_2 dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .a("确定", new com.qmuiteam.qmui.widget.dialog.b_2.a_2() {
                                @Override
                                public void a(a_2 dialog, int index) {
                                    // On 确定, every row in the record table is deleted through the
                                    // DAO before CacheCleaner.clearAll runs on the activity; then
                                    // the success text goes to c_2.a and the dialog closes.
                                    MyApp.getDaoSession().getRecordDao().deleteAll();
                                    CacheCleaner.clearAll(getActivity());
                                    c_2.a("清除成功");
                                    dialog.dismiss();
                                }
                            })
                            .c();
                }
                break;
            case R.id.bt_my_xgmm://修改密码
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    if (!b_2.a(token)) {
                        intent.setClass(getActivity(), XGPWActivity.class);
                        startActivity(intent);
                    } else {
                        c_2.a("暂未登陆");
                    }
                }
                break;
            case R.id.bt_login://登录退出
                if (ClickGuard.isFastClick()) {
                    break;
                } else {
                    // The logout dialog is offered only when b_2.a(token) is false; otherwise the
                    // not-logged-in text is passed to c_2.a.
                    if (!b_2.a(token)) {
                        new a_2.a_3(getActivity())
                                .a("是否退出登录")
                                .a((CharSequence) "确定退出")
                                .a("取消", new com.qmuiteam.qmui.widget.dialog.b_2.a_2() {
                                    @Override
                                    public void a(a_2 dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .a("确定", new com.qmuiteam.qmui.widget.dialog.b_2.a_2() {
                                    @Override
                                    public void a(a_2 dialog, int index) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // clear() removes every key in the "token" preferences,
                                        // including user_user and user_id, not just the token;
                                        // commit() writes synchronously before LoginActivity is
                                        // started.
                                        editor.clear();
                                        editor.commit();
                                        // The shared intent is retargeted here; the token and
                                        // userName fields keep their old values until onResume
                                        // reads the cleared preferences.
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .c();
                    } else {
                        c_2.a("暂未登陆");
                    }
                }
                break;
        }
    }
}
