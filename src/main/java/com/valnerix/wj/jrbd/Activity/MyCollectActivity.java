/*
 * Shows the logged-in user's collected items in a RecyclerView with pull-to-refresh and load-more;
 * a tap opens an item and a long press deletes it. token and user_id come from the token
 * SharedPreferences written at login, and they go into every Get_list and Delete request together
 * with the app type. getNews always fetches page 1 and rebuilds the list through showCollect,
 * while loadMore fetches the page held in page and appends it. Refresh and a successful delete
 * both reset page to 2 before reloading page 1, so the next load-more continues after the first
 * ten items.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Adapter.MyCollectAdapter;
import com.valnerix.wj.jrbd.Gson.MyCollect;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.k;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 防止多次点击控件#ClickGuard
 */
public class MyCollectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MyCollectAdapter myCollectAdapter;
    private SharedPreferences sp;
    private String userType;
    private String token;
    private String user_id;
    /**
     * The next page for loadMore. Page 1 always comes from getNews, so this starts at 2 and goes
     * up by one each time a load-more request is built.
     */
    private int page = 2;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shown when page 1 has no items and hidden when it has some.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        sp = getSharedPreferences("token", MODE_PRIVATE);
        token = sp.getString("token", "");
        user_id = sp.getString("user_id", "");
        userType = MyApp.getAppCode();
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.rec_mycollect);
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()) {
                    finish();
                }
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.zanwushangcang);

        // Loads the first page at once. The refresh and load-more listeners are attached later, by
        // showCollect, and only after a non-empty page has arrived.
        getNews();

    }

    /**
     * @description 获取收藏、网络获取收藏
     */
    private void getNews() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Comment_CollectCURD.Get_list");
        map.put("token", token);
        map.put("userid", user_id);
        map.put("type", userType);
        // Always page 1 with 10 per page; the later pages come from loadMore.
        map.put("page", "1");
        map.put("perpage", "10");
        a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                // Hides the progress bar before parsing, whatever the result; the other override
                // below is where it becomes visible.
                progressBar.setVisibility(View.GONE);
                String result = response.a();
                Gson gson = new Gson();
                MyCollect myCollect = gson.fromJson(result, MyCollect.class);
                // Only a 200 reply changes the list; any other code leaves the current list and
                // the empty view as they were.
                if (myCollect.getCode() == 200) {
                    if (myCollect.getData().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        showCollect(myCollect);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        // Removes the adapter so that items deleted down to zero do not stay on
                        // screen.
                        recyclerView.setAdapter(null);
                    }

                }

            }
            @Override
            public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * @description 设置适配器、长按删除收藏、监听刷新动作,短点击进入详情页
     */
    private void showCollect(final MyCollect myCollect) {
        // Runs on every successful non-empty getNews, so each reload creates a new layout manager
        // and adapter over the fresh data and attaches the listeners again.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        myCollectAdapter = new MyCollectAdapter(R.layout.item_yaowen, myCollect.getData());
        recyclerView.setAdapter(myCollectAdapter);
        myCollectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isFastClick()) {
                    Intent in=new Intent();
                    // Sends id as the fixed value 7 along with the tapped item's url and title.
                    // position indexes the same list this adapter was built from.
                    in.putExtra("id",7).putExtra("url", myCollect.getData().get(position).getUrl())
                            .putExtra("title", myCollect.getData().get(position).getTitle())
                            .setClass(MyCollectActivity.this, DetailActivity.class);
                    startActivity(in);
                }
            }
        });
        myCollectAdapter.setOnItemLongClickListener(new BaseQuickAdapter.d_2() {
            @Override
            public boolean a(BaseQuickAdapter adapter, View view, final int position) {

                // Deletes by the item's id as soon as the long press arrives; no confirmation is
                // asked.
                deleteCollect(myCollect.getData().get(position).getId());
                return true;
            }
        });

        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {
                // Resets paging before reloading page 1 so that load-more starts again from page
                // 2.
                page = 2;
                getNews();
                refreshlayout.o();
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.a.e() {
            @Override
            public void a(k refreshlayout) {
                loadMore();
                refreshlayout.n();
            }
        });
    }

    /**
     * @description 删除收藏    成功后重新请求数据
     */
    private void deleteCollect(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Comment_CollectCURD.Delete");
        map.put("token", token);
        map.put("userid", user_id);
        map.put("type", userType);
        map.put("id", id);
        a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String result = response.a();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // After a delete the whole list is reloaded from page 1 and paging
                        // restarts, so any pages loaded earlier are dropped from view.
                        page = 2;
                        getNews();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * @description 加载更多，网络请求下一页数据
     */

    private void loadMore() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Comment_CollectCURD.Get_list");
        map.put("token", token);
        map.put("userid", user_id);
        map.put("type", userType);
        // The post-increment sends the current value and then advances it. With page 2 the request
        // asks for page 2 and page becomes 3, even if the reply later fails.
        map.put("page", String.valueOf(page++));
        map.put("perpage", "10");
        a_2.a(ApiConfig.API_URL).a(map).a(new c_2() {

            @Override
            public void c(d_2<String> response) {
                String result = response.a();
                Gson gson = new Gson();
                MyCollect myCollect = gson.fromJson(result, MyCollect.class);
                if (myCollect.getCode() == 200) {
                    // A null or empty page means there is nothing more to load; otherwise the new
                    // items are added after the existing ones.
                    if (myCollect.getData() == null || myCollect.getData().isEmpty()) {
                        refreshLayout.m();
                    } else {
                        myCollectAdapter.appendData(myCollect.getData());
                        refreshLayout.h(true);
                    }
                }

            }
        });
    }

}
