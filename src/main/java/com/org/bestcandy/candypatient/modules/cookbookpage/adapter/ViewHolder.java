/*
 * Package-private holder that carries a single text view reference.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.adapter;

import android.widget.TextView;

class ViewHolder {
TextView txtCountry;
}
