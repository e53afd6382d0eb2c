/*
 * Shows the wiring for DataAdapter: an anonymous delegate returns a new myview holder for each
 * row, the adapter is attached to lv, then an empty list is appended. lv must be assigned before
 * setAdapter runs.
 */
package com.first.work.adapter.utils;

import android.widget.ListView;

import java.util.ArrayList;

public class Demo {

    private DataAdapter da;
    ListView lv;

    public void setAdapter(){
        da=new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new myview();
            }
        });
        lv.setAdapter(da);
        da.appendData(new ArrayList<Object>());
    }

    class myview extends ViewHolder{


        public myview(){
            super();
        }

        @Override
        public void setData(int position, Object data) {

        }
    }

}
