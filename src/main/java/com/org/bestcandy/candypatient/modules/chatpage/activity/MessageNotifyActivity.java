/*
 * Pops up a full-screen dialog over the lock screen listing incoming chat messages, and wakes the
 * screen if it is off. A row tap opens the chat with that message's sender. onCreate seeds the
 * list with the message from the launching intent. Each later onNewIntent puts its message at the
 * top of the same list, which DialogListAdapter reads by reference. Once attached, the window is
 * centred and backed by a crop of the device wallpaper.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.DialogListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyActivity extends AppCompatActivity {

    public static final String tag = MessageNotifyActivity.class.getSimpleName();

    ImageView close_dialog_iv;

    LinearLayout list_container;

    ListView lv;

    DialogListAdapter listAdapter;

    String emChatId = "";

    /**
     * This list is shared by reference with the adapter, so notifyDataSetChanged is enough to show
     * changes. After onNewIntent, the newest message sits at index 0.
     */
    List<EMMessage> listMessage = new ArrayList<EMMessage>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: the message lookup below goes through getIntent(), which
        // would otherwise still return the original launching intent.
        setIntent(intent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //唤醒的的时候，既可以解锁也可以唤醒的
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only when the screen is off is a wake lock taken. ACQUIRE_CAUSES_WAKEUP turns the screen
        // on at acquire time, so the lock is released at once; the window flags above keep the
        // screen on afterwards.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();
            wl.release();
        }
        emChatId = intent.getStringExtra("emChatId");

        try {
            // A missing "message" extra yields null, which is added as an entry; the click handler
            // skips null rows. A failing cast is swallowed, leaving the list unchanged.
            listMessage.add(0, (EMMessage) getIntent().getParcelableExtra("message"));
        } catch (Exception e) {

        }

        // listAdapter is set, because onNewIntent is only delivered to an instance whose onCreate
        // has already run.
        listAdapter.notifyDataSetChanged();
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_notify_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //唤醒的的时候，既可以解锁也可以唤醒的
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lv = (ListView) findViewById(R.id.lv);
        list_container = (LinearLayout) findViewById(R.id.list_container);
        close_dialog_iv = (ImageView) findViewById(R.id.close_dialog_iv);

        close_dialog_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**以下算法是按照屏幕尺寸对页面各模块布局边距动态设置*/
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1080x1920 screen gives 54 px side padding and 480 px top and bottom, so
        // the list fills the middle half of the height.
        list_container.setPadding(metrics.widthPixels / 20, metrics.heightPixels / 4, metrics.widthPixels / 20, metrics.heightPixels / 4);

        emChatId = getIntent().getStringExtra("emChatId");
        // The list is emptied before the adapter is built, so a recreated activity starts with
        // only the launching intent's message.
        listMessage.clear();

        listAdapter = new DialogListAdapter(this, listMessage);
        lv.setAdapter(listAdapter);

        try {
           EMMessage messageT = getIntent().getParcelableExtra("message");
            listMessage.add(messageT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listAdapter.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds and null check guard against stale positions and null entries. The
                // chat is opened with the sender id and chatType 1, then this popup closes.
                if(listMessage.size() > position && listMessage.get(position) != null){
                    Intent intent = new Intent(MessageNotifyActivity.this, UserChatActivity.class);
                    intent.putExtra("userId", listMessage.get(position).getFrom());
                    intent.putExtra("chatType", 1);
                    MessageNotifyActivity.this.startActivity(intent);
                finish();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
                .getLayoutParams();
        lp.gravity = Gravity.CENTER;
        // 以壁纸作为背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(getWallPaper()));
        }
        // 更新view的布局
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means touches outside the views are not consumed here.
        return false;
    }

    /**
     * Crops from the left edge to the screen's aspect ratio: crop width is min(wallpaper width,
     * wallpaper height × screen width ÷ screen height). For example, a 2160x1920 wallpaper on a
     * 1080x1920 screen gives 1920×1080/1920 = 1080 px wide, full height. The multiplication runs
     * before the integer division.
     */
    public Bitmap getWallPaper(){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        BitmapDrawable bd = (BitmapDrawable) wallpaperDrawable;
        Bitmap bm = bd.getBitmap();
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        // 按屏幕宽高比从左侧截取壁纸
        Bitmap pbm = Bitmap.createBitmap(bm, 0, 0, bm.getHeight() * width / height >bm.getWidth() ? bm.getWidth(): bm.getHeight() * width/height ,bm.getHeight());
        return pbm;
    }

    @Override
    protected void onResume() {
        //进入app时，对消息重置
        EaseUI.getInstance().getNotifier().reset();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
