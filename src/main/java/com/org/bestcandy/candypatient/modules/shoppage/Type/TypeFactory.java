/*
 * Declares the view-type mapping for a multi-type list: each of the three model classes is mapped
 * to an int type, and createViewHolder turns such a type and its inflated View into a
 * BaseViewHolder.
 */
package com.org.bestcandy.candypatient.modules.shoppage.Type;

import android.view.View;

import com.org.bestcandy.candypatient.modules.shoppage.holder.BaseViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.models.One;
import com.org.bestcandy.candypatient.modules.shoppage.models.Three;
import com.org.bestcandy.candypatient.modules.shoppage.models.Two;

/**
 * 支持多个viewtype的factory
 */

public interface TypeFactory {

    int type(One home);

    int type(Two talk);

    int type(Three u);

    public BaseViewHolder createViewHolder(int type, View v);
}
