/*
 * Factory that DataAdapter calls to obtain a new row ViewHolder whenever it does not reuse a
 * recycled row.
 */
package com.first.work.adapter.utils;

public interface ViewHolderDelegate {

    ViewHolder getItemView();

}
