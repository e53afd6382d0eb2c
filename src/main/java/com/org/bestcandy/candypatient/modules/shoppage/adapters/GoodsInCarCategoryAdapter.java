/*
 * Backs a two-level shopping-cart list. Each group row shows a shop user's name followed by a
 * fixed suffix. Each child row shows one cart item with its name, price, quantity, picture, a
 * selection checkbox and minus, plus and delete controls. Groups come from groupList, and the
 * children for a group come from the childList entry at the same index. Button taps and checkbox
 * changes go to the Callback with the item's id; a button tap is dropped when
 * NoDoubleClickUtils.isDoubleClick() returns true. Checkbox states are kept per group in
 * mChildCheckStates, and updateNumber decides whether a bound row takes its state from the item
 * data or from that map.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsInCarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsInCarCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Parallel to childList: childList.get(i) holds the items shown under groupList.get(i). Both
     * references are kept as given, not copied.
     */
    private ArrayList<GoodsInCarBean.ShoppingCart> groupList;
    private ArrayList<List<GoodsInCarBean.GoodsList>> childList;
    private BitmapUtils bitmapUtils;
    private Callback callback;
    private LayoutInflater inflater;
    /**
     * Holds the item most recently bound by getChildView and is overwritten on every bind. The
     * click and check listeners therefore fetch their item again from their captured positions
     * instead of reading this field.
     */
    private GoodsInCarBean.GoodsList childData;
    /**
     * Maps a group position to one checked flag per child. The array is sized from
     * getChildrenCount the first time any row of that group is bound; for example, a group with 3
     * items gets a false, false, false array.
     */
    private HashMap<Integer ,boolean[]> mChildCheckStates;
    /**
     * Stays 0 until any checkbox listener fires, then stays 1 for the life of the adapter. While
     * it is 0, binding takes the checked state from the item's isSelected(); after that, binding
     * takes it from mChildCheckStates.
     */
    private int updateNumber = 0;

    // 提供给Activity的接口
    public interface Callback {
        void clickDelete(View v, String id);
        void clickplus(View v, String id);
        void clickminus(View v, String id);
        /**
         * Called on every change of a child checkbox with the item's group, new state, id,
         * quantity and price string, before the adapter stores the new state.
         */
        void clickCheckBox(View v, int groupPosition, boolean isSelected,String id,int mNumber,String currentPrice);
    }

    public GoodsInCarCategoryAdapter(Context context, ArrayList<GoodsInCarBean.ShoppingCart> groupList, ArrayList<List<GoodsInCarBean.GoodsList>> childList, Callback callback) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        mChildCheckStates = new HashMap<Integer,boolean[]>();
    }

    public int getGroupCount() {
        return groupList == null || groupList.isEmpty() ? 0 : groupList.size();
    }

    /**
     * A null or empty entry for the group counts as 0 children. childList must hold an entry at
     * every group index.
     */
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition) == null || childList.get(groupPosition).isEmpty() ? 0 : childList.get(groupPosition).size();

    }

    public Object getGroup(int groupPosition) {
        return groupList == null || groupList.isEmpty() ? null : groupList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Returns null only when the whole childList is null or empty; otherwise it indexes
        // straight into the group's list.
        return childList == null || childList.isEmpty() ? null : childList.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so a child id is unique only within its group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    class GroupHolder {
        private TextView tv_shop;
    }

    /**
     * Reuses the GroupHolder stored in a recycled view's tag. getGroup must return a non-null shop
     * here, because its shopUserName is read directly.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_shopcar_title, null);
            groupHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        GoodsInCarBean.ShoppingCart groupData = (GoodsInCarBean.ShoppingCart) getGroup(groupPosition);
        groupHolder.tv_shop.setText(groupData.shopUserName+"的推荐");

        return convertView;
    }

    class ChildHolder {
        private TextView tv_goods_name;
        private ImageView iv_goods;
        private TextView tv_goods_price;
        private CheckBox cb_selected;
        private TextView tv_minus;
        private TextView tv_num;
        private TextView tv_plus;
        private TextView tv_delete;
    }

    /**
     * Reuses or creates the ChildHolder, then attaches new listeners on every bind so that they
     * capture this call's positions. After that it fills the texts, restores the checkbox state
     * and loads the picture.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_shoppingcar_content, null);
            childHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            childHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            childHolder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            childHolder.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            childHolder.tv_minus = (TextView) convertView.findViewById(R.id.tv_minus);
            childHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            childHolder.tv_plus = (TextView) convertView.findViewById(R.id.tv_plus);
            childHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // The null checks let the layout leave out a control. Each listener reads its item at
        // click time and passes only that item's id.
        if (childHolder.tv_minus != null) {
            childHolder.tv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        GoodsInCarBean.GoodsList childData = (GoodsInCarBean.GoodsList) getChild(groupPosition, childPosition);
                        String goodsId = childData.id;
                        callback.clickminus(v, goodsId);
                    }
                }
            });
        }
        if (childHolder.tv_plus != null) {
            childHolder.tv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        GoodsInCarBean.GoodsList childData = (GoodsInCarBean.GoodsList) getChild(groupPosition, childPosition);
                        String goodsId = childData.id;
                        callback.clickplus(v, goodsId);
                    }
                }
            });
        }
        if (childHolder.tv_delete != null) {
            childHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        GoodsInCarBean.GoodsList childData = (GoodsInCarBean.GoodsList) getChild(groupPosition, childPosition);
                        String goodsId = childData.id;
                        callback.clickDelete(v, goodsId);
                    }
                }
            });
        }

        childData = (GoodsInCarBean.GoodsList) getChild(groupPosition, childPosition);
        childHolder.tv_goods_name.setText(""+childData.name);
        // The price string is shown after a yuan sign, so a price of 12.5 shows as ￥12.5.
        childHolder.tv_goods_price.setText("￥"+childData.price);
        childHolder.tv_num.setText(""+childData.num);

        childHolder.cb_selected.setFocusable(false);
        // The previous listener is detached before setChecked. Without this, restoring a recycled
        // row's state would report a change to the callback and overwrite the stored flags.
        childHolder.cb_selected.setOnCheckedChangeListener(null);

        // The first bind in a group allocates an all-false array. Later binds read the flag at
        // childPosition, which requires the array to still be at least as long as the group.
        if(mChildCheckStates.containsKey(groupPosition)) {
            boolean[] getChecked = mChildCheckStates.get(groupPosition);
            childHolder.cb_selected.setChecked(getChecked[childPosition]);
        }else {
            boolean[] getChecked = new boolean[getChildrenCount(groupPosition)];
            mChildCheckStates.put(groupPosition, getChecked);
            childHolder.cb_selected.setChecked(false);
        }
        // Until the first checkbox change, the item's isSelected() is applied to the checkbox and
        // written back into the array, so the array mirrors the data.
        if(updateNumber == 0){
            boolean[] getChecked = mChildCheckStates.get(groupPosition);
            getChecked[childPosition] = childData.isSelected();
            childHolder.cb_selected.setChecked(childData.isSelected());// 设置状态
            mChildCheckStates.put(groupPosition, getChecked);
        }

        // Reports the change first, then stores the new flag. It also sets updateNumber to 1, so
        // from then on rebinding keeps the stored flag rather than the data's isSelected().
        childHolder.cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                GoodsInCarBean.GoodsList childData = (GoodsInCarBean.GoodsList) getChild(groupPosition, childPosition);
                String goodsId = childData.id;
                int num = childData.num;
                String price = childData.price;
                callback.clickCheckBox(buttonView,groupPosition, isChecked,goodsId,num,price);
                if(isChecked){
                    boolean[] getChecked = mChildCheckStates.get(groupPosition);
                    getChecked[childPosition]= isChecked;
                    mChildCheckStates.put(groupPosition, getChecked);
                }else{
                    boolean[] getChecked = mChildCheckStates.get(groupPosition);
                    getChecked[childPosition]= isChecked;
                    mChildCheckStates.put(groupPosition, getChecked);
                }
                updateNumber =1;
            }
        });

        // The image is loaded through BitmapUtils from the item's logo value after the text and
        // checkbox are set.
        bitmapUtils.display(childHolder.iv_goods, childData.logo);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
