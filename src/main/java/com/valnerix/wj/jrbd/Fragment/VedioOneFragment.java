/*
 * Shows one channel's videos in a two-column grid. newInstance stores the channel id in the
 * arguments under "title", and onCreateView reads it back into channel before calling
 * loadVideoData, which sends it along with bs=1. When the parsed response has code 200,
 * showVideoList attaches the grid and adapter. Tapping an item opens VedioActivity with its title,
 * mp4 and img.
 */
package com.valnerix.wj.jrbd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.VedioActivity;
import com.valnerix.wj.jrbd.Adapter.VedioAdapter;
import com.valnerix.wj.jrbd.Gson.VedioGson;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.xmybao.wj.jrbd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VedioOneFragment extends Fragment {
    private View rootView;
    /**
     * Channel id taken from the "title" argument; onCreateView sets it before calling
     * loadVideoData, which reads it.
     */
    private String channel;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vedio_one,container,false);

        recyclerView = rootView.findViewById(R.id.rec_liebiao);
        // getArguments() returns null unless arguments were set, so the fragment has to be created
        // through newInstance; VedioFragment passes ids such as "235".
        channel = getArguments().getString("title");
        loadVideoData();
        return rootView;
    }

    private void loadVideoData() {
        Map<String, String> params = new HashMap<>();
        // For the first tab this sends channel=235 and bs=1.
        params.put("channel", channel);
        params.put("bs", "1");
        a_2.a(ApiConfig.VIDEO_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String body = response.a();

                VedioGson vedioGson = new Gson().fromJson(body, VedioGson.class);
                // Any code other than 200 leaves the grid with no adapter, so the page stays
                // empty.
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
        // Two spans: positions 0 and 1 share the first row, 2 and 3 the second, and so on;
        // vertical scrolling of the grid itself is switched off.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        final VedioAdapter adapter = new VedioAdapter(R.layout.item_sp_vedio, videoList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes the same list that backs the adapter, so the extras belong to
                // the tapped cell.
                intent.putExtra("title",videoList.get(position).getTitle());
                intent.putExtra("mp4",videoList.get(position).getMp4());
                intent.putExtra("img",videoList.get(position).getImg());
                intent.setClass(getActivity(), VedioActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The channel id is stored under the key "title" because that is the key onCreateView reads
     * back.
     */
    public static VedioOneFragment newInstance(String title) {
        VedioOneFragment fragment = new VedioOneFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

}
