/*
 * Binds each BYZhuanTi.DataBean to a row: Picasso loads getImg into img_by_photo, and the title
 * goes into tv_by_title.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.BYZhuanTi;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class BYZhuanTiAdapter extends BaseQuickAdapter<BYZhuanTi.DataBean, BaseViewHolder> {

    public BYZhuanTiAdapter(int layoutResId, @Nullable List<BYZhuanTi.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called per row by BaseQuickAdapter; the image URL is passed to Picasso with no empty check,
     * unlike in SYAdapter.
     */
    @Override
    protected void convert(BaseViewHolder helper, BYZhuanTi.DataBean item) {
        ImageView imageView = helper.getView(R.id.img_by_photo);
        Picasso.get().load(item.getImg()).into(imageView);
        helper.setText(R.id.tv_by_title,item.getTitle());
    }


}
