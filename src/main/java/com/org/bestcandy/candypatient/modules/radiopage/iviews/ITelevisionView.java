/*
 * Lets other code hand a BaseAdapter to whichever view implements this interface.
 */
package com.org.bestcandy.candypatient.modules.radiopage.iviews;

import android.widget.BaseAdapter;

public interface ITelevisionView {
	public void setAdapter(BaseAdapter baseAdapter);
	
}
