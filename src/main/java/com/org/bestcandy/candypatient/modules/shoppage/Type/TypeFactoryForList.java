/*
 * Maps each row model class to a layout resource, and maps each layout back to the holder that
 * binds it. A model's view type is the layout id itself, so MultiTypeAdapter inflates the view
 * type directly and passes the same number here to get the holder.
 */
package com.org.bestcandy.candypatient.modules.shoppage.Type;

import android.view.View;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.holder.BaseViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.holder.OneViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.holder.ThreeViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.holder.TwoViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.models.One;
import com.org.bestcandy.candypatient.modules.shoppage.models.Three;
import com.org.bestcandy.candypatient.modules.shoppage.models.Two;

/**
 * The goods detail rows: a model's view type is the id of the layout its row is inflated from.
 */
public class TypeFactoryForList implements TypeFactory {
    private static final int TYPE_RESOURCE_ONE = R.layout.layout_item_one;
    private static final int TYPE_RESOURCE_TWO = R.layout.layout_item_two;
    private static final int TYPE_RESOURCE_THREE = R.layout.layout_item_three;

    /**
     * Overloads are chosen at compile time by the argument's declared type, so the caller must
     * pass an argument typed as One, Two or Three.
     */
    @Override
    public int type(One home) {
        return TYPE_RESOURCE_ONE;
    }

    @Override
    public int type(Two talk) {
        return TYPE_RESOURCE_TWO;
    }

    @Override
    public int type(Three u) {
        return TYPE_RESOURCE_THREE;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, View v) {
        if (type == TYPE_RESOURCE_ONE) {
            return new OneViewHolder(v);
        } else if (type == TYPE_RESOURCE_TWO) {
            return new TwoViewHolder(v);
        } else if (type == TYPE_RESOURCE_THREE) {
            return new ThreeViewHolder(v);
        }
        // Any other type gets no holder.
        return null;
    }
}
