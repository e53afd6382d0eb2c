// Stand-in for CycleViewPager (cn.androiddevelop.cycleviewpager.lib), not served: a banner view, a
// ViewPager over the given image views with a row of dots. In cycle mode the list carries a copy of the
// last image first and of the first image last, and the pager wraps over them; setWheel turns to the
// next image every setTime milliseconds; a click reports the image's ADInfo to ImageCycleViewListener.
package cn.androiddevelop.cycleviewpager.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * setData copies the given views, adds one dot per real image (two fewer than the views in cycle
 * mode) and puts an adapter over that copy; page changes move current and recolour the dots, and
 * the wheel's runnable posts itself again each time while wheel is on and there is more than one
 * view. Worked example in cycle mode with three images, so five views: max is 4, selecting page 0
 * jumps without animation to page 3, selecting page 4 jumps to page 1, and the lit dot is current
 * minus 1, so page 1 lights dot 0.
 */
public class CycleViewPager_New extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos;
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (wheel && views.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size(), true);
                handler.postDelayed(this, time);
            }
        }
    };

    public CycleViewPager_New(Context context) {
        this(context, null);
    }

    public CycleViewPager_New(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                int max = views.size() - 1;
                if (cycle && max > 1 && (position == 0 || position == max)) {
                    current = position == 0 ? max - 1 : 1;
                    handler.post(() -> pager.setCurrentItem(current, false));
                }
                showDot(cycle ? current - 1 : current);
            }
        });
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.infos = list;
        this.listener = listener;
        indicator.removeAllViews();
        int dots = cycle ? views.size() - 2 : views.size();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setOnClickListener(this::click);
        }
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager_New.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = CycleViewPager_New.this.views.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        current = cycle && views.size() > 2 ? 1 : 0;
        pager.setCurrentItem(current, false);
        showDot(cycle ? current - 1 : current);
    }

    private void click(View v) {
        if (listener != null) {
            int index = cycle ? current - 1 : current;
            if (index >= 0 && index < infos.size()) {
                listener.onImageClick(infos.get(index), current, v);
            }
        }
    }

    private void showDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /** Turns the images by themselves while on; turning it on also sets cycle mode. */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        handler.removeCallbacks(next);
        if (wheel) {
            cycle = true;
            handler.postDelayed(next, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIndicatorCenter() {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(lp);
    }
}
