/*
 * Feeds a RecyclerView one row holding the logo and name of the supported glucose meter, and
 * passes row clicks to an optional listener together with the row's position. The adapter sets
 * itself as click listener on each row view it creates, and onBindViewHolder stores the position
 * in the view's tag so that onClick can read it back.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;

public class MyDeviceListAdapter extends RecyclerView.Adapter<MyDeviceListAdapter.DeviceListHolder>
        implements View.OnClickListener{
    private MyDeviceListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Logo and name arrays are indexed together by position. getItemCount returns 1, so only index
     * 0 is read, and a new row needs both arrays and the count extended together.
     */
    int deviceLogos [] = new int[]{R.mipmap.pic_sanuo_wlan};
    private String deviceNames [] = new String[]{ "三诺蓝牙型血糖仪"};



    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setOnItemClickListener is called; the position cast from the
        // tag is the one stored by the latest bind.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(MyDeviceListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public DeviceListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.adapter_mydevicelist;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        DeviceListHolder dh = new DeviceListHolder(v, viewType);
        //将创建的View注册点击事件
        v.setOnClickListener(this);
        return dh;
    }

    @Override
    public void onBindViewHolder(DeviceListHolder holder, int position) {
        //注意这里使用getTag方法获取position
        holder.itemView.setTag(position);
        // The tag must be set here on every bind, because holders are reused and the tag is the
        // only place onClick gets its position from.
        holder.setData(deviceLogos[position], deviceNames[position]);
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    class DeviceListHolder extends RecyclerView.ViewHolder{

        private ImageView mDeviceView; //设备图标
        private TextView mDeviceText;  //图标的名字
        private TextView mBoundText;
        public DeviceListHolder(View itemView, int type) {
            super(itemView);
            mDeviceView = (ImageView) itemView.findViewById(R.id.iv_device);
            mDeviceText = (TextView) itemView.findViewById(R.id.tv_device);
            mBoundText = (TextView) itemView.findViewById(R.id.tv_bound);

        }

        public void setData(int deviceLogo,String deviceName){
            // Resolves the drawable through the row view's own resources; the bound-status text is
            // cleared on every bind so a reused holder keeps no old text.
            mDeviceView.setImageDrawable(itemView.getResources().getDrawable(deviceLogo));
            mDeviceText.setText(deviceName);
            mBoundText.setText("");
        }
    }
}
