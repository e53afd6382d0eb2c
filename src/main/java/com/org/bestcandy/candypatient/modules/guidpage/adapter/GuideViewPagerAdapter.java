/*
 * Supplies a ViewPager with one page per drawable id in the given array. Each page inflates the
 * guide item layout, shows the image at its position and is removed again when the pager discards
 * it.
 */
package com.org.bestcandy.candypatient.modules.guidpage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.org.bestcandy.candypatient.R;

public class GuideViewPagerAdapter extends PagerAdapter {

    protected Context mContext;
    private int[] guideImgList;

    public GuideViewPagerAdapter(Context mContext, int[] guideImgList) {
        this.mContext = mContext;
        this.guideImgList = guideImgList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with a null parent, so only the addView call below attaches it. The
        // view is also returned as the page key, which isViewFromObject compares by identity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_home_listview_item, null);
        ImageView guideImg = (ImageView) view.findViewById(R.id.guide_imageview);
        guideImg.setImageResource(guideImgList[position]);
        container.addView(view, 0);
        return view;
    }


    @Override
    public int getCount() {
        return guideImgList.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }
}
