/*
 * Shows a full-width dialog at the bottom of the screen, holding a single-choice list of strings
 * above a cancel bar. Callers supply the strings with setOptions, may preselect one with
 * setDefault, and register an itemSelectedListener. Tapping a row reports its text and position to
 * the listener and dismisses the dialog, while the cancel bar only dismisses it. Each row is a
 * SelectedLinear that implements Checkable, so the ListView's choice state drives its text color
 * while highlighting is on.
 */
package com.first.work.gender;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.screen.utils.ScreenUtils;

import java.util.ArrayList;

public class GenderView extends Dialog {

    public static final String tag = GenderView.class.getSimpleName();
    private itemSelectedListener listener;
    private ListView options;
    private OptionsAdapter adapter;
    private TextView cancel;
    private LinearLayout root;
    /**
     * Each row reads this flag on every check change, so switching it affects later changes only.
     * While it is false, rows keep whatever color they had.
     */
    private boolean isNeedHeightLighted = true;

    public GenderView(Context context) {
        super(context);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable());
        // requestFeature must come before setContentView, which init calls, or the platform
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        init(context);
    }

    private void init(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, 0, 0, 0);

        options = new ListView(context);
        // Mode 1 is single choice: checking a row unchecks the previous one, and the list calls
        // setChecked on Checkable rows.
        options.setChoiceMode(1);
        adapter = new OptionsAdapter(context);
        options.setAdapter(adapter);
        GradientDrawable options_drawable = new GradientDrawable();
        options_drawable.setShape(GradientDrawable.RECTANGLE);
        options_drawable.setCornerRadius(0);
        options_drawable.setColor(Color.parseColor("#ffffff"));
        options.setBackgroundDrawable(options_drawable);
        // Children are added at explicit indexes 0, 1 and 2, so the list stays above the divider
        // and the divider above the cancel bar.
        root.addView(options, 0);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#f3f3f3"));
        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.toDip(2));
        root.addView(divider, 1, divider_params);

        cancel = new TextView(context);
        cancel.setTextColor(Color.parseColor("#fafafa"));
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");

        GradientDrawable cancel_drawable = new GradientDrawable();
        cancel_drawable.setShape(GradientDrawable.RECTANGLE);
        cancel_drawable.setCornerRadius(ScreenUtils.toDip(0));
        cancel_drawable.setColor(Color.parseColor("#41a3fc"));
        cancel.setBackgroundDrawable(cancel_drawable);
        cancel.setPadding(0, ScreenUtils.toDip(10), 0, ScreenUtils.toDip(10));
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(cancel, 2, cancel_params);

        setContentView(root);

        // Setting the width after setContentView stretches the dialog to the full display width in
        // pixels.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(attr);

        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's list, so position indexes the same list setOptions
                // supplied. The listener is notified before dismiss.
                String str = adapter.datas.get(position);
                if (listener != null) {
                    listener.onItemSelected(str, position);
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it appear after the next
     * refresh. A null list yields zero rows.
     */
    public void setOptions(ArrayList<String> options) {
        adapter.datas = options;
        adapter.notifyDataSetChanged();
    }

    public void setIsNeedHeightLighted(boolean isNeedHeightlighted) {
        this.isNeedHeightLighted = isNeedHeightlighted;
    }

    /**
     * Checks the first row equal to opStr. A missing string, or having no options, does nothing.
     * The check is posted so it runs after queued layout work.
     */
    public void setDefault(String opStr) {
        if (adapter.datas != null) {
            final int position = adapter.datas.indexOf(opStr);
            if (position != -1) {
                options.post(new Runnable() {
                    @Override
                    public void run() {
                        options.setItemChecked(position, true);
                    }
                });
            }
        }
    }

    /**
     * Bounds are checked against the row count at call time, so setOptions must come first. For
     * example, with 3 options a position of 3 is ignored.
     */
    public void setDefault(final int position) {
        if (position >= 0 && position < adapter.getCount()) {
            options.post(new Runnable() {
                @Override
                public void run() {
                    options.setItemChecked(position, true);
                }
            });
        }
    }

    public void setItemSelectedListener(itemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a row count of 0 while datas is null, which keeps getView from indexing a null list.
     */
    private class OptionsAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> datas;

        public OptionsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the string. The click handler reads datas directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and resets only their text. Their checked state and color come
            // from the list's setChecked calls.
            if (convertView == null) {
                convertView = new SelectedLinear(context);
            }
            SelectedLinear convert = (SelectedLinear) convertView;
            convert.setText(datas.get(position));
            return convertView;
        }
    }

    private class SelectedLinear extends LinearLayout implements Checkable {

        private TextView content;
        private boolean isChecked;

        public SelectedLinear(Context context) {
            super(context);
            init(context);
        }

        @SuppressWarnings("deprecation")
        private void init(Context context) {
            content = new TextView(context);
            content.setPadding(0, ScreenUtils.toDip(10), 0,
                    ScreenUtils.toDip(10));
            content.setGravity(Gravity.CENTER);
            content.setTextSize(16);
            content.setTextColor(Color.parseColor("#dd000000"));

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(content, params);
        }

        public void setText(String text) {
            content.setText(text);
        }

        @Override
        public void setChecked(boolean checked) {
            isChecked = checked;
            onCheckChanged(checked);
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Checked rows use #d1d1d1 and unchecked rows return to the #dd000000 default set in init,
         * but only while highlighting is on.
         */
        protected void onCheckChanged(boolean checked) {
            if (isNeedHeightLighted) {
                if (checked) {
                    content.setTextColor(Color.parseColor("#d1d1d1"));
                } else {
                    content.setTextColor(Color.parseColor("#dd000000"));
                }
            }
        }

        @Override
        public void toggle() {
            isChecked = !isChecked;
            onCheckChanged(isChecked);
        }
    }

    /**
     * Receives the tapped row's text and its position in the options list.
     */
    public interface itemSelectedListener {
        public void onItemSelected(String item, int position);
    }

}
