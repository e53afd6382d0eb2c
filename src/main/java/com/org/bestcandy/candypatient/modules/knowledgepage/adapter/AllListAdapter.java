/*
 * Row holder for the knowledge list. The constructor sets the item layout, injects its views and
 * creates a BitmapUtils, and setData fills one row from an AllKnowledge item.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledge;

public class AllListAdapter extends ViewHolder {

    private BitmapUtils bitmapUtils;

    @Injection
    private TextView tv_title, tv_date, tv_hits, tv_source;
    @Injection
    private ImageView iv_pic;

    public AllListAdapter(Context application) {
        this.mContext = application;
        setContentView(R.layout.item_all_list);
        InjecttionInit.init(this, holder);
        bitmapUtils = new BitmapUtils(mContext);
    }

    /**
     * data must be an AllKnowledge, or the cast throws ClassCastException. The image is loaded
     * from da.image, and hits gets a prefix, e.g. "12" shows as "阅读量 : 12".
     */
    @Override
    public void setData(int position, Object data) {
        AllKnowledge da = (AllKnowledge) data;
        bitmapUtils.display(iv_pic, da.image);
        tv_title.setText(da.title);
        tv_date.setText(da.createDate);
        tv_hits.setText("阅读量 : " + da.hits);
    }
}
