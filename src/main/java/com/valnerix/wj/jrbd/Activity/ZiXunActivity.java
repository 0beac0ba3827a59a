/*
 * Shows one scrollable news list, picked by the intent's "id" extra: "学院" requests the
 * "App.Mixed_Silver.Byzx" service with channel 18 and shows it through BaiYinAdapter, while any
 * other id requests "App.Mixed_Oeeee.Zx" with the intent's channel and shows it through SYAdapter.
 * Each first request goes to ApiConfig.BASE_URL, and its callback parses the body with Gson. On
 * code 200 it rebuilds the RecyclerView and registers refresh and load-more listeners on
 * refreshLayout. Refresh re-runs the first request. Load-more sends the shared page counter to
 * ApiConfig.LOAD_MORE_URL and appends the result through the adapter field that the show method
 * last set. initViews runs before any request because every callback touches progressBar and
 * refreshLayout.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Adapter.BaiYinAdapter;
import com.valnerix.wj.jrbd.Adapter.SYAdapter;
import com.valnerix.wj.jrbd.Gson.ArticleGson;
import com.valnerix.wj.jrbd.Gson.BaiYInGson;
import com.valnerix.wj.jrbd.Gson.Record;
import com.valnerix.wj.jrbd.MyApp;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.k;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunActivity extends AppCompatActivity {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SYAdapter adapter;
    private BaiYinAdapter mAdapter;
    private TextView tv_title;
    private ProgressBar progressBar;
    private String title;
    private String channel;
    /**
     * Page number the next load-more request sends. The first request sends no page parameter.
     * Each load-more sends the current value and then adds one, so successive calls send 2, 3, 4.
     * A refresh sets it back to 2.
     */
    private int page = 2;

    /**
     * Intent extra that picks the data path: only the exact string "学院" selects the school list,
     * and every other value selects the article list.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_xun);

        // The extras are read before initViews because initViews writes title into tv_title.
        title = getIntent().getStringExtra("title");
        channel = getIntent().getStringExtra("channel");
        id = getIntent().getStringExtra("id");

        // Views must be bound before a request starts, since both callbacks of every request use
        // progressBar and refreshLayout.
        initViews();

        if (id.equals("学院")) {
            getData_xy();
        } else {
            getData();
        }
    }

    /**
     * Requests the school list with a fixed channel of 18, ignoring the intent's channel, and with
     * no page parameter.
     */
    private void getData_xy() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Silver.Byzx");//服务名
        params.put("channel", "18");

        a_2.a(ApiConfig.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {

                        // The progress bar is hidden before the body is parsed, so it is hidden
                        // whatever code the response carries.
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.g();
                        String body = response.a();
                        Gson gson = new Gson();
                        BaiYInGson bean = gson.fromJson(body, BaiYInGson.class);

                        // Only code 200 changes the screen; any other code leaves the current list
                        // as it is.
                        switch (bean.getCode()) {
                            case 200:
                                showSchoolNews(bean.getData());
                                break;
                        }
                    }

                    @Override
                    public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Requests the article list for the channel passed in the intent, with no page parameter; the
     * refresh listener reuses it unchanged.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Oeeee.Zx");//服务名
        params.put("channel", channel);

        a_2.a(ApiConfig.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.g();
                        progressBar.setVisibility(View.GONE);
                        String body = response.a();
                        Gson gson = new Gson();
                        ArticleGson bean = gson.fromJson(body, ArticleGson.class);

                        // The switch has only the 200 case, so every other code falls through with
                        // no effect.
                        switch (bean.getCode()) {
                            case 200:
                                // A missing or empty list keeps the list already shown and its listeners.
                                if (bean.getData() != null && !bean.getData().isEmpty()) {
                                    showArticles(bean.getData());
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
     * Builds a new layout manager and a new SYAdapter on every call, so each successful refresh
     * replaces the whole list rather than merging into it. The listeners are registered again on
     * each call, and the adapter field set here is the one loadMoreArticles appends to.
     */
    private void showArticles(final List<ArticleGson.DataBean> data) {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SYAdapter(R.layout.item_shouye_liebiao, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A tap that ClickGuard reports as too fast is ignored entirely: no history row is
                // written and nothing opens.
                if (!ClickGuard.isFastClick()) {
                    // Loads every Record and deletes each one whose title equals the tapped title,
                    // then inserts a fresh row, so a title is stored once. For example, stored
                    // titles A, B, A and a tap on A leave B plus one new A.
                    List<Record> records = MyApp.getDaoSession().getRecordDao().loadAll();
                    if (!records.isEmpty()) {
//                        循环删除相同的，插入最新的
                        for (int i = 0; i < records.size(); i++) {
                            if (records.get(i).getTitle().equals(data.get(position).getTitle())) {
                                MyApp.getDaoSession().getRecordDao().delete(records.get(i));
                            }
                        }
                        Record record = new Record(2, data.get(position).getTitle(), data.get(position).getTime(), data.get(position).getArticle_url());
                        MyApp.getDaoSession().getRecordDao().insert(record);
                    } else {
                        Record record = new Record(2, data.get(position).getTitle(), data.get(position).getTime(), data.get(position).getArticle_url());
                        MyApp.getDaoSession().getRecordDao().insert(record);
                    }
                // Article taps open DetailActivity with id 7, collect 1, the title and the article
                // URL. School taps instead send id 8, collect 0 and no title.
                Intent intent = new Intent().setClass(ZiXunActivity.this, DetailActivity.class);
                intent.putExtra("id", 7);
                intent.putExtra("title", data.get(position).getTitle());
                intent.putExtra("collect", 1);
                intent.putExtra("url", data.get(position).getArticle_url());
                startActivity(intent);
                }
            }
        });

        // Refresh resets page to 2 and re-runs getData. On success that call reaches showArticles
        // again and installs a fresh adapter.
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {


                //刷新
                page = 2;
                getData();


            }
        });

        // Load-more requests the next page for the same channel and appends it to the current
        // adapter.
        refreshLayout.a(new com.scwang.smartrefresh.layout.a.e() {
            @Override
            public void a(k refreshlayout) {

                //加载更多
                loadMoreArticles();
            }


        });

    }

    /**
     * Same steps as showArticles for the school list: a new BaiYinAdapter each call, and the
     * listeners re-registered against getData_xy and loadMoreSchoolNews.
     */
    private void showSchoolNews(final List<BaiYInGson.DataBean> baiYinList) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new BaiYinAdapter(R.layout.item_shouye_liebiao, baiYinList);
        recyclerView.setAdapter(mAdapter);
        // Unlike article taps, school taps skip the fast-click check and write no history Record.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //跳转到文章详情
                Intent intent = new Intent().setClass(ZiXunActivity.this, DetailActivity.class);
                intent.putExtra("id", 8);
                intent.putExtra("collect", 0);
                intent.putExtra("url",baiYinList.get(position).getUrl());
                startActivity(intent);


            }
        });


        // Refresh resets page to 2 and repeats the school request, which rebuilds mAdapter when it
        // succeeds.
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {


                //刷新
                page = 2;
                getData_xy();


            }
        });

        refreshLayout.a(new com.scwang.smartrefresh.layout.a.e() {
            @Override
            public void a(k refreshlayout) {

                //加载更多
                loadMoreSchoolNews();
            }


        });

    }

    /**
     * Fetches the next school page from LOAD_MORE_URL with the fixed channel 18. This callback has
     * no override that shows the progress bar, so it only hides it.
     */
    private void loadMoreSchoolNews() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Silver.Byzx");
        params.put("channel", "18");
        // Post-increment sends the current value, then advances the field. With page 2 this sends
        // "2" and leaves 3, even if the request later fails or returns nothing.
        params.put("page", String.valueOf(page++));

        a_2.a(ApiConfig.LOAD_MORE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.l();
                        progressBar.setVisibility(View.GONE);
                        String body = response.a();
                        Gson gson = new Gson();
                        BaiYInGson bean = gson.fromJson(body, BaiYInGson.class);

                        switch (bean.getCode()) {
                            case 200:
                                // A missing or empty list ends load-more.
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    // Appends after the last row of the list shown now; this
                                    // relies on showSchoolNews having set mAdapter first.
                                    mAdapter.appendData(bean.getData());
                                    refreshLayout.h(true);
                                } else {
                                    refreshLayout.m();
                                }
                        }


                    }
                });


    }

    /**
     * Fetches the next article page for the intent's channel from LOAD_MORE_URL, using the same
     * page counter as the school path.
     */
    private void loadMoreArticles() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Oeeee.Zx");
        params.put("channel", channel);
        params.put("page", String.valueOf(page++));

        a_2.a(ApiConfig.LOAD_MORE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.l();
                        progressBar.setVisibility(View.GONE);
                        String body = response.a();
                        Gson gson = new Gson();
                        ArticleGson bean = gson.fromJson(body, ArticleGson.class);

                        switch (bean.getCode()) {
                            case 200:
                                // The same rule as for school news: a non-empty list is appended
                                // to adapter, and a missing or empty one takes the else branch.
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    adapter.appendData(bean.getData());
                                    refreshLayout.h(true);
                                } else {
                                    refreshLayout.m();
                                }
                        }


                    }
                });
    }

    /**
     * Binds the back button to finish(), looks up the views the callbacks use and shows the title
     * extra in the header.
     */
    private void initViews() {

        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.ProgressBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rec_liebiao);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }
}
