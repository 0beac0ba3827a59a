/*
 * Shows one tab's paged article list for the channel passed in through the "title" argument.
 * onCreateView reads the channel and calls loadFirstPage, whose callback builds the list through
 * showList. showList installs the refresh and load-more listeners, so neither gesture does
 * anything until a non-empty first page has arrived. Refreshing resets page to 2 and reloads the
 * first page, while loading more sends the current page number, increments it and appends the
 * results to the adapter.
 */
package com.valnerix.wj.jrbd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.DetailActivity;
import com.valnerix.wj.jrbd.Adapter.FXBYAdapter;
import com.valnerix.wj.jrbd.Gson.SYBaiYin;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.k;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCardFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private FXBYAdapter adapter;
    private String channel;
    /**
     * page starts at 2 because the first-page request sends no page parameter. Example: the first
     * load-more sends "2", then "3", and so on.
     */
    private int page = 2;

    public static SimpleCardFragment newInstance(String channel) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simple_card, container, false);
        // getArguments() is only non-null when the fragment was created through newInstance, which
        // always sets the "title" key.
        channel = getArguments().getString("title");
        progressBar = rootView.findViewById(R.id.ProgressBar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rec_liebiao);
        loadFirstPage();
        return rootView;
    }

    /**
     * 加载列表第一页
     */
    private void loadFirstPage() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("service", "App.Mixed_Silver.Byzx");
        paramsMap.put("channel", channel);
        // The request uses service App.Mixed_Silver.Byzx with this tab's channel and no page
        // number.
        a_2.a(ApiConfig.ARTICLE_URL)
                .a(paramsMap)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.g();
                        // The progress bar is hidden in c, and the a override in this callback
                        // shows it.
                        progressBar.setVisibility(View.GONE);
                        String data = response.a();
                        Gson gson = new Gson();
                        SYBaiYin baiyin = gson.fromJson(data, SYBaiYin.class);
                        if (baiyin.getCode() == 200) {
                            // A missing or empty first page leaves the current list and listeners unchanged.
                            if (baiyin.getData() != null && !baiyin.getData().isEmpty()) {
                                showList(baiyin.getData());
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
     * Each call creates a new adapter that holds only the given first page, so after a refresh
     * loadNextPage appends to the new adapter.
     */
    private void showList(final List<SYBaiYin.DataBean> data) {
        // 设置布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The layout manager is set before the adapter so the adapter's items have a layout to be
        // placed in.
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new FXBYAdapter(R.layout.item_shouye_liebiao, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isFastClick()) {
                    Intent intent = new Intent().setClass(getActivity(), DetailActivity.class);
                    intent.putExtra("id", 5);
                    intent.putExtra("title", data.get(position).getTitle());
                    intent.putExtra("collect", 1);
                    // The tab's channel is passed with the item's title and url, together with the
                    // fixed extras id=5 and collect=1.
                    intent.putExtra("channel", channel);
                    intent.putExtra("url", data.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        // The refresh and load-more listeners are registered again on every showList call, which
        // includes each successful refresh.
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {
                // page is reset to 2 before reloading, so the next load-more asks for the second
                // page again.
                page = 2;
                loadFirstPage();
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.a.e() {
            @Override
            public void a(k refreshlayout) {
                loadNextPage();
            }
        });
    }

    /**
     * 加载列表下一页
     */
    private void loadNextPage() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("service", "App.Mixed_Silver.Byzx");
        paramsMap.put("channel", channel);
        // The post-increment sends the current value and then advances it. Example: page 2 is sent
        // and the field becomes 3, whatever the response turns out to be.
        paramsMap.put("page", String.valueOf(page++));
        a_2.a(ApiConfig.ARTICLE_URL)
                .a(paramsMap)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.l();
                        progressBar.setVisibility(View.GONE);
                        String data = response.a();
                        Gson gson = new Gson();
                        SYBaiYin baiyin = gson.fromJson(data, SYBaiYin.class);
                        if (baiyin.getCode() == 200) {
                            //如果仍有数据，紧接着以前的数据加载
                            if (baiyin.getData() != null && baiyin.getData().size() > 0) {
                                // adapter is non-null here because the load-more listener is only
                                // registered in showList, after the adapter has been created.
                                adapter.appendData(baiyin.getData());
                                refreshLayout.h(true);
                            } else {
                                refreshLayout.m();
                            }
                        }
                    }
                });
    }
}
