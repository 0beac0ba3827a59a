/*
 * Builds a video screen with two parts: a tab strip over a pager whose five pages are
 * VedioOneFragment instances, each built for one channel id, and a horizontal RecyclerView filled
 * from channel 228. onCreateView looks up the RecyclerView before starting the load, because the
 * response callback passes the parsed list to showVideoList, which attaches a layout manager and
 * adapter to that view. Tapping an item opens VedioActivity with that item's title, mp4 and img
 * values.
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

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.VedioActivity;
import com.valnerix.wj.jrbd.Adapter.MyPagerAdapter;
import com.valnerix.wj.jrbd.Adapter.VedioAdapter;
import com.valnerix.wj.jrbd.Gson.VedioGson;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.valnerix.wj.jrbd.Utils.MyViewPager;
import com.xmybao.wj.jrbd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//视频Fragment
public class VedioFragment extends Fragment {

    private View rootView;
    /**
     * Tab labels; titles[i] is shown over the page built from channelIds[i], so both arrays must
     * stay in the same order.
     */
    private final String[] titles = {"贵金属", "原油", "期货", "现货", "基金"};
    /**
     * Channel ids handed to the pages; the loop in setupTabs runs to titles.length, so this array
     * needs at least as many entries as titles.
     */
    private final String[] channelIds = {"235", "226", "231", "232", "227"};
    private MyPagerAdapter pagerAdapter;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vedio, container, false);

        // Found before loadVideoData starts, because showVideoList, reached from the response
        // callback, works on this field.
        recyclerView = rootView.findViewById(R.id.rec_ss_vedio);

        setupTabs();
        loadVideoData();

        return rootView;
    }

    private void setupTabs() {
        // Both lists are emptied first so that a second onCreateView on the same instance rebuilds
        // five pages instead of appending five more.
        fragments.clear();
        titleList.clear();
        SlidingTabLayout tabLayout = rootView.findViewById(R.id.stl);
        MyViewPager viewPager = rootView.findViewById(R.id.vp);

        for (int i = 0; i < titles.length; i++) {
            // For i = 0 this builds a page for channel "235" that sits under the label "贵金属".
            fragments.add(VedioOneFragment.newInstance(channelIds[i]));
            titleList.add(titles[i]);
        }

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titleList);
        viewPager.setAdapter(pagerAdapter);
        // Bound after the adapter is set so the tab layout has pages and titles to read from it.
        tabLayout.setViewPager(viewPager);
    }


    private void loadVideoData() {
        Map<String, String> params = new HashMap<>();
        // This section always loads the fixed channel "228"; the per-channel lists belong to the
        // pager's pages.
        params.put("channel", "228");
        params.put("bs", "1");
        a_2.a(ApiConfig.VIDEO_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String body = response.a();

                VedioGson vedioGson = new Gson().fromJson(body, VedioGson.class);
                // Only a code of 200 fills the list; any other code leaves the RecyclerView
                // without an adapter, so nothing is shown.
                if (vedioGson.getCode() == 200) {
                    List<VedioGson.DataBean> videoList = vedioGson.getData();
                    showVideoList(videoList);
                }
            }
        });
    }

    /**
     * 展示视频列表
     *
     * @param videoList
     */
    private void showVideoList(final List<VedioGson.DataBean> videoList) {
        // Items are laid out in one horizontal row in normal, non-reversed order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        final VedioAdapter adapter = new VedioAdapter(R.layout.item_ss_vedio, videoList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes the same list that was given to the adapter, so all three
                // extras describe the tapped item.
                intent.putExtra("title",videoList.get(position).getTitle());
                intent.putExtra("mp4",videoList.get(position).getMp4());
                intent.putExtra("img",videoList.get(position).getImg());
                intent.setClass(getActivity(), VedioActivity.class);
                startActivity(intent);
            }
        });
    }

    public static Fragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title",title);
        Fragment fragment = new VedioFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
