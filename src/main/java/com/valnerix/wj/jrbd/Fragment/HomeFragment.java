/*
 * Builds the home screen from three parts. A carousel is fed by a banner request with channel
 * "wh". A single featured article is fed by a request for service "App.Mixed_Oeeee.Zx" on channel
 * "314". Eight buttons open article lists or a detail page. onCreateView inflates the layout,
 * creates the shared intent, binds the views and then starts both requests, so the article views
 * exist before the article callback fills them. onClick sends the recommend button to
 * DetailActivity with the stored first article and sends each of the other seven buttons to
 * ZiXunActivity with its own title, channel and id.
 */
package com.valnerix.wj.jrbd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.DetailActivity;
import com.valnerix.wj.jrbd.Activity.ZiXunActivity;
import com.valnerix.wj.jrbd.Gson.ArticleGson;
import com.valnerix.wj.jrbd.Gson.BannerGson;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.BannerImageLoader;
import com.valnerix.wj.jrbd.Utils.ClickGuard;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;
import com.youth.banner.Banner;
import com.youth.banner.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Banner banner;
    /**
     * bannerImages, bannerTitles and bannerUrls are parallel lists: index i in each of them comes
     * from the same banner entry.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private ImageView imgPhoto;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    /**
     * article stays null until the article response has been parsed. The recommend button checks
     * for null, so a click before then does nothing.
     */
    private ArticleGson article;
    /**
     * A single Intent is created in onCreateView and reused by every onClick branch.
     */
    private Intent intent;

    /**
     * Stores listTitle under the "title" argument key; nothing in this class reads that argument
     * back.
     */
    public static Fragment newInstance(String listTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listTitle);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The intent is created before the buttons are bound, because each click writes into this
        // field.
        intent = new Intent();
        bindViews();
        loadBanner();
        loadArticle();
        return rootView;
    }

    /**
     * Binds the four featured-article views and registers this fragment as the listener for eight
     * buttons. Each button id needs a matching case in onClick, and an id without one falls to the
     * default branch and does nothing.
     */
    private void bindViews() {
        imgPhoto = rootView.findViewById(R.id.img_sy_photo);
        titleText = rootView.findViewById(R.id.tv_sy_title);
        contentText = rootView.findViewById(R.id.tv_sy_content);
        timeText = rootView.findViewById(R.id.tv_sy_time);
        rootView.findViewById(R.id.bt_tuijian).setOnClickListener(this);
        rootView.findViewById(R.id.bt_yaowen).setOnClickListener(this);
        rootView.findViewById(R.id.bt_yuetoutiao).setOnClickListener(this);
        rootView.findViewById(R.id.bt_shizheng).setOnClickListener(this);
        rootView.findViewById(R.id.bt_shenyuedu).setOnClickListener(this);
        rootView.findViewById(R.id.bt_quanyule).setOnClickListener(this);
        rootView.findViewById(R.id.bt_byxy_gengduo).setOnClickListener(this);
        rootView.findViewById(R.id.bt_jxtj_gengduo).setOnClickListener(this);
    }

    /**
     * 加载推荐文章中的数据
     */
    private void loadArticle() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("service", "App.Mixed_Oeeee.Zx");
        // Channel "314" is the same channel the 精彩推荐 button passes to ZiXunActivity.
        paramsMap.put("channel", "314");
        a_2.a(ApiConfig.ARTICLE_URL)
                .a(paramsMap)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        String data = response.a();
                        Gson gson = new Gson();
                        // The parsed result is stored before its code is checked, so onClick can
                        // still see a non-200 result. The recommend button only checks that the
                        // data list is non-empty.
                        article = gson.fromJson(data, ArticleGson.class);
                        if (article.getCode() == 200) {
                            // Only the first item is shown; a null or empty list leaves the four
                            // views as they were laid out.
                            if (article.getData() != null && !article.getData().isEmpty()) {
                                // Picasso fetches the image from img_url and sets it on imgPhoto
                                // when it has loaded.
                                Picasso.get().load(article.getData().get(0).getImg_url()).into(imgPhoto);
                                titleText.setText(article.getData().get(0).getTitle());
                                contentText.setText(article.getData().get(0).getContent());
                                timeText.setText(article.getData().get(0).getTime());
                            }
                        }
                    }
                });
    }

    /**
     * 加载首页轮播图的数据
     */
    private void loadBanner() {
        banner = rootView.findViewById(R.id.banner);
        banner.b(7);
        Map<String, String> paramsMap = new HashMap<>();
        // "wh" is this screen's banner channel; the discovery screen sends "yy" to the same url.
        paramsMap.put("channel", "wh");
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
                                // The three lists are cleared together so that their indices stay
                                // aligned after a repeated response.
                                bannerImages.clear();
                                bannerTitles.clear();
                                bannerUrls.clear();
                                for (int i = 0; i < bannerGson.getData().size(); i++) {
                                    bannerImages.add(bannerGson.getData().get(i).getImg());
                                    bannerUrls.add(bannerGson.getData().get(i).getUrl());
                                    bannerTitles.add(bannerGson.getData().get(i).getTitle());
                                }
                            }
                            // This is also reached when getData() is null; the carousel is then
                            // set up again with whatever the lists still hold.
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
                                if (!ClickGuard.isFastClick()) {
                                    Intent intent = new Intent();
                                    // Banner clicks send the fixed extras id=3 and collect=0, plus
                                    // the title and url at the tapped position.
                                    intent.putExtra("id", 3);
                                    intent.putExtra("collect", 0);
                                    intent.setClass(getActivity(), DetailActivity.class);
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

    @Override
    public void onClick(View view) {
        // For each list button, the case writes three String extras onto the shared intent.
        // Example: 时政 sends title "时政", channel "164" and id "0".
        switch (view.getId()) {
            // This is the only list button whose id extra is a word, "学院", and not "0".
            case R.id.bt_byxy_gengduo://白银学院
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "白银学院");
                    // Channel "179" is also used by 全娱乐; the two buttons differ only in their
                    // title and id extras.
                    intent.putExtra("channel", "179");
                    intent.putExtra("id", "学院");
                    startActivity(intent);
                }
                break;
            case R.id.bt_jxtj_gengduo://精彩推荐
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "精彩推荐");
                    intent.putExtra("channel", "314");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            case R.id.bt_quanyule://全娱乐
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "全娱乐");
                    intent.putExtra("channel", "179");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            case R.id.bt_shenyuedu://深阅读
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "深阅读");
                    intent.putExtra("channel", "168");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            case R.id.bt_shizheng://时政
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "时政");
                    intent.putExtra("channel", "164");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            case R.id.bt_tuijian://推荐文章
                // Besides the click guard, this case needs article to be parsed and to hold at
                // least one item; otherwise the tap does nothing.
                if (!ClickGuard.isFastClick() && article != null && article.getData() != null
                        && !article.getData().isEmpty()) {
                    intent.setClass(getActivity(), DetailActivity.class);
                    // Here id and collect are ints (7 and 1), while the list buttons send id as a
                    // String.
                    intent.putExtra("id", 7);
                    intent.putExtra("title", article.getData().get(0).getTitle());
                    intent.putExtra("collect", 1);
                    // The detail page gets article_url, not the img_url used for the thumbnail.
                    intent.putExtra("url", article.getData().get(0).getArticle_url());
                    startActivity(intent);
                }
                break;
            case R.id.bt_yaowen://要闻
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "要闻");
                    // This is the only channel value that is a word and not a number.
                    intent.putExtra("channel", "yaowen");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            case R.id.bt_yuetoutiao://粤头条
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(getActivity(), ZiXunActivity.class);
                    intent.putExtra("title", "粤头条");
                    intent.putExtra("channel", "191");
                    intent.putExtra("id", "0");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
