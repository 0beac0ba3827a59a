/*
 * Builds a discovery screen with three parts, all set up when the view is created. The first is an
 * image carousel fed by a banner request with channel "yy". The second is a horizontal topic list
 * fed by a request for service "App.Mixed_Silver.Zt". The third is a tab strip over a pager of
 * five SimpleCardFragment pages. onCreateView sets rootView first because every loader looks up
 * its views through it. Both requests parse the response string with Gson and change the UI only
 * when the parsed code is 200.
 */
package com.valnerix.wj.jrbd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.DetailActivity;
import com.valnerix.wj.jrbd.Activity.ZhuanTiActivity;
import com.valnerix.wj.jrbd.Adapter.BYZhuanTiAdapter;
import com.valnerix.wj.jrbd.Adapter.MyPagerAdapter;
import com.valnerix.wj.jrbd.Gson.BYZhuanTi;
import com.valnerix.wj.jrbd.Gson.BannerGson;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.BannerImageLoader;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.xmybao.wj.jrbd.R;
import com.youth.banner.Banner;
import com.youth.banner.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaXianFragment extends Fragment {
    private View rootView;
    private Banner banner;
    private RecyclerView recyclerView;
    /**
     * bannerImages, bannerTitles and bannerUrls are filled in the same loop, so index i in each of
     * them belongs to the same banner entry. The click handler relies on this to pair a title with
     * its url.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * tabTitles and tabChannels are paired by index, so tab i shows tabTitles[i] and its page
     * loads tabChannels[i]; for example "白银T+D" loads channel "10". setupTabs loops over
     * tabTitles.length and indexes tabChannels with the same i, so the two arrays must keep the
     * same length.
     */
    private final String[] tabTitles = new String[]{"现货白银", "白银T+D", "纸白银", "白银期货", "银币"};
    private final String[] tabChannels = new String[]{"9", "10", "11", "12", "97"};
    /**
     * Both lists are cleared and rebuilt by setupTabs, so creating the view again does not stack
     * duplicate tabs.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private List<String> tabTitleList = new ArrayList<>();

    /**
     * Stores listTitle under the "title" argument key; nothing in this class reads that argument
     * back.
     */
    public static Fragment newInstance(String listTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listTitle);
        FaXianFragment fragment = new FaXianFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_fa_xian, container, false);
        recyclerView = rootView.findViewById(R.id.rec_by_zhuanti);
        // All three loaders need rootView to be set already; the tabs are built directly, while
        // the carousel and topics are filled in by their response callbacks.
        loadBanner();
        loadZhuanTi();
        setupTabs();
        return rootView;
    }

    /**
     * 加载白银专题的数据
     */
    private void loadZhuanTi() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("service", "App.Mixed_Silver.Zt");
        // The only parameter sent is service=App.Mixed_Silver.Zt. The callback parses the string
        // it reads from the response into BYZhuanTi.
        a_2.a(ApiConfig.TOPIC_URL)
                .a(paramsMap)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        String data = response.a();
                        Gson gson = new Gson();
                        BYZhuanTi byZhuanTi = gson.fromJson(data, BYZhuanTi.class);
                        // Any code other than 200 leaves the topic list without an adapter, and no
                        // message is shown.
                        if (byZhuanTi.getCode() == 200) {
                            showZhuanTi(byZhuanTi.getData());
                        }
                    }
                });
    }

    private void showZhuanTi(final List<BYZhuanTi.DataBean> data) {
        // 设置布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        BYZhuanTiAdapter adapter = new BYZhuanTiAdapter(R.layout.item_baiyinzhuanti, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The topic's url is sent under the "title" extra key, so ZhuanTiActivity has to
                // read the url from "title".
                intent.putExtra("title", data.get(position).getUrl());
                intent.setClass(getActivity(), ZhuanTiActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载itemTabs的内容
     */
    private void setupTabs() {
        // Clearing first keeps the fragment list and the title list the same length as the two
        // arrays.
        tabFragments.clear();
        tabTitleList.clear();
        // 设置TabLayout
        SlidingTabLayout slidingTabLayout = rootView.findViewById(R.id.stl);
        ViewPager viewPager = rootView.findViewById(R.id.vp);
        // 遍历数据添加fragment和tab标题
        for (int i = 0; i < tabTitles.length; i++) {
            // newInstance stores the channel string as the page's "title" argument, and
            // SimpleCardFragment reads it back as its channel.
            tabFragments.add(SimpleCardFragment.newInstance(tabChannels[i]));
            tabTitleList.add(tabTitles[i]);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), tabFragments, tabTitleList);
        // 设置适配器
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void loadBanner() {
        banner = rootView.findViewById(R.id.banner);
        banner.b(7);
        Map<String, String> paramsMap = new HashMap<>();
        // The channel "yy" selects this screen's banners, while the home screen sends "wh" to the
        // same banner url.
        paramsMap.put("channel", "yy");
        a_2.a(ApiConfig.BANNER_URL)
                .a(paramsMap)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        String data = response.a();
                        Gson gson = new Gson();
                        BannerGson bannerGson = gson.fromJson(data, BannerGson.class);
                        if (bannerGson.getCode() == 200) {
                            //根据数据设置轮播图片等
                            if (bannerGson.getData() != null) {
                                // Clearing before the loop makes a repeated response replace the
                                // previous entries instead of appending to them.
                                bannerImages.clear();
                                bannerTitles.clear();
                                bannerUrls.clear();
                                // For example, three data items produce three entries in each
                                // list, in the same order.
                                for (int i = 0; i < bannerGson.getData().size(); i++) {
                                    bannerImages.add(bannerGson.getData().get(i).getImg());
                                    bannerUrls.add(bannerGson.getData().get(i).getUrl());
                                    bannerTitles.add(bannerGson.getData().get(i).getTitle());
                                }
                            }
                            // This runs even when getData() is null; in that case the lists keep
                            // their earlier contents, which are empty on the first load.
                            setupBanner(bannerTitles, bannerImages, bannerUrls);
                        }
                    }

                    //循环轮播图，添加点击事件进入详情
                    private void setupBanner(final List<String> titles, final List<String> images, final List<String> urls) {
                        //设置图片加载器、轮播样式等
                        banner.b(images).c(3).a(titles).a(3000).a(new BannerImageLoader());
                        //点击轮播图事件
                        banner.a(new b_2() {
                            @Override
                            public void a(int position) {
                                // The detail screen opens only when ClickGuard.isFastClick()
                                // returns false.
                                if (!ClickGuard.isFastClick()) {
                                    Intent intent = new Intent();
                                    // Every banner item is sent with the fixed extras id=3 and
                                    // collect=0.
                                    intent.putExtra("id", 3);
                                    intent.putExtra("collect", 0);
                                    intent.setClass(getActivity(), DetailActivity.class);
                                    // titles and urls are the same list objects as the
                                    // bannerTitles and bannerUrls fields. If a later response
                                    // clears and refills those fields, a click reads the new
                                    // contents at the same position.
                                    intent.putExtra("title", titles.get(position));
                                    intent.putExtra("url", urls.get(position));
                                    startActivity(intent);
                                }
                            }
                        });
                        //执行播放
                        banner.a();
                    }
                });
    }
}
