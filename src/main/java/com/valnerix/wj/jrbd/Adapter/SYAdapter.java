/*
 * Binds ArticleGson.DataBean rows with time, title and content text plus an optional Picasso
 * image. ZiXunActivity.loadMoreArticles uses appendData to grow the list in place and notify the
 * new range.
 */
package com.valnerix.wj.jrbd.Adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.wj.jrbd.Gson.ArticleGson;
import com.squareup.picasso.Picasso;
import com.xmybao.wj.jrbd.R;

import java.util.List;

public class SYAdapter extends BaseQuickAdapter<ArticleGson.DataBean, BaseViewHolder> {

    private List<ArticleGson.DataBean> data;

    public SYAdapter(int layoutResId, List<ArticleGson.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleGson.DataBean item) {
        // The time string is shown as received, without the formatTime conversion the other
        // adapters apply.
        helper.setText(R.id.tv_sy_time, item.getTime());
        helper.setText(R.id.tv_sy_title, item.getTitle());
        helper.setText(R.id.tv_sy_content, item.getContent());

        ImageView img_sy_photo = helper.getView(R.id.img_sy_photo);
        // img_url must be non-null. Picasso rejects an empty path, so an empty URL cancels the row's
        // pending load and clears the image of the article it showed before.
        if (!item.getImg_url().isEmpty()) {
            Picasso.get().load(item.getImg_url()).into(img_sy_photo);
        } else {
            Picasso.get().cancelRequest(img_sy_photo);
            img_sy_photo.setImageDrawable(null);
        }

    }

    /**
     * Appends at the old size: with 20 rows and 10 new ones, notifyItemRangeInserted(20, 10)
     * refreshes only those positions.
     */
    public void appendData(List<ArticleGson.DataBean> appendData) {
        int from = data.size();
        data.addAll(from, appendData);
        notifyItemRangeInserted(from, appendData.size());
    }
}
