// Stand-in for CycleViewPager (cn.androiddevelop.cycleviewpager.lib), not served: the banner as a fragment
// (declared with a <fragment> tag in the host's layout); its view is a CycleViewPager_New it hands on to.
package cn.androiddevelop.cycleviewpager.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;

import java.util.List;

public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private CycleViewPager_New banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        banner = new CycleViewPager_New(inflater.getContext());
        return banner;
    }

    public void setCycle(boolean cycle) {
        banner.setCycle(cycle);
    }

    public boolean isCycle() {
        return banner.isCycle();
    }

    public void setData(List<ImageView> views, List<ADInfo> list, final ImageCycleViewListener listener) {
        banner.setData(views, list, listener::onImageClick);
    }

    public void setWheel(boolean wheel) {
        banner.setWheel(wheel);
    }

    public void setTime(int time) {
        banner.setTime(time);
    }

    public void setIndicatorCenter() {
        banner.setIndicatorCenter();
    }
}
