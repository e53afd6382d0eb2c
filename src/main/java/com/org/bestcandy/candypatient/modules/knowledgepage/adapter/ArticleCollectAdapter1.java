/*
 * Feeds a list view from the caller's list of collected articles. getView inflates item_all_list
 * only for a new row and keeps the row's four child views in a ViewHolder tag. On each bind it
 * fills the title, date, read count and picture from the article at that position.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetEnshrineArticleListResbean;

import java.util.List;

/**
 * Rows of the collected articles, shown like the article list rows. The list is the caller's
 * own, so its changes show after notifyDataSetChanged.
 */
public class ArticleCollectAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<GetEnshrineArticleListResbean.ArticleList> list;
    /**
     * One loader per adapter, reused for every row's picture.
     */
    private BitmapUtils bitmapUtils;

    public ArticleCollectAdapter1(Context context, List<GetEnshrineArticleListResbean.ArticleList> list) {
        this.mContext = context;
        this.list = list;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row; otherwise the holder in its tag saves repeating the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_list, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_hits = (TextView) convertView.findViewById(R.id.tv_hits);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetEnshrineArticleListResbean.ArticleList article = list.get(position);
        holder.tv_title.setText(article.getTitle());
        holder.tv_date.setText(article.getCreateDate());
        // The fixed label is followed by hits exactly as the reply sends it.
        holder.tv_hits.setText("阅读量 : " + article.getHits());
        // Every bind passes the current image url, so a recycled row's image view is pointed at
        // its new article.
        bitmapUtils.display(holder.iv_pic, article.getImage());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title, tv_date, tv_hits;
        ImageView iv_pic;
    }
}
