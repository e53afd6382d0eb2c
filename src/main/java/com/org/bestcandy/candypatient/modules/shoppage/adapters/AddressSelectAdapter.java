/*
 * Backs a list of saved shopping addresses: each row shows the recipient, phone, the joined
 * address and a default tag, and its edit icon opens ModifyAddressActivity with that address's
 * fields as extras. getView reuses inflated rows through a ViewHolder kept in the view's tag. It
 * rebinds the text and the click listener on every call, so a recycled row always reflects the
 * address at its current position.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.ModifyAddressActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.AddressListBean.ShoppingAddress;

import java.util.List;

public class AddressSelectAdapter extends BaseAdapter{
	private Context mContext;
	private List<ShoppingAddress> mList;
	/**
	 * Position recorded by setSeclection; it holds -1 until that method is called.
	 */
	private int lastPosition = -1;
	public void setSeclection(int position) { 
        this.lastPosition = position; 
    } 
	
	public AddressSelectAdapter(Context context, List<ShoppingAddress> list) {
		mContext = context;
		mList = list;
	}
	
	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; recycled rows get the same holder
		// back from the tag set below.
		if(mView == null){
			holder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
			holder.iv_edit = (ImageView) mView.findViewById(R.id.iv_edit);
			holder.tv_name = (TextView) mView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) mView.findViewById(R.id.tv_phone);
			holder.tv_default = (TextView) mView.findViewById(R.id.tv_default);
			holder.tv_address = (TextView) mView.findViewById(R.id.tv_address);
			mView.setTag(holder);
		}else{
			holder = (ViewHolder) mView.getTag();
		}
		final ShoppingAddress data = (ShoppingAddress) getItem(position);
		// Both branches are needed because a recycled row may still carry the previous row's
		// visibility. GONE takes the tag out of the layout entirely on non-default rows.
		if (data.isDefault()) {
			holder.tv_default.setVisibility(View.VISIBLE);
		} else {
			holder.tv_default.setVisibility(View.GONE);
		}
		holder.tv_name.setText(data.getRecipient());
		holder.tv_phone.setText(data.getContact());
		// The parts are joined with no separator, e.g. province "A", city "B", district "C" and
		// street "12 Road" show as "ABC12 Road".
		holder.tv_address.setText(data.getProvince()+data.getCity()+data.getDistrict()+data.getDeliveryAddress());
		
		
		
		if (holder.iv_edit != null) {
			// A new listener is set on each bind so it captures this position's data; setting it
			// only when the row is created would open the editor for whatever address the recycled
			// row showed first.
			holder.iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ModifyAddressActivity.class);
					intent.putExtra("addressId", data.getAddressId());
					intent.putExtra("recipient", data.getRecipient());
					intent.putExtra("contact", data.getContact());
					// The province is sent under the key "provice", so the receiving activity has
					// to read that exact key.
					intent.putExtra("provice", data.getProvince());
					intent.putExtra("city", data.getCity());
					intent.putExtra("district", data.getDistrict());
					intent.putExtra("deliveryAddress", data.getDeliveryAddress());
					intent.putExtra("isDefault", data.isDefault());
					mContext.startActivity(intent);
				}
			});
		}
		return mView;
	}

	
	static class ViewHolder{
		private TextView tv_name,tv_phone,tv_default,tv_address;
		private ImageView iv_edit;
	}
}
