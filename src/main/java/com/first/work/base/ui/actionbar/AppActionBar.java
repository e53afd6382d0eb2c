/*
 * Builds a custom title bar as a LinearLayout wrapping one RelativeLayout with three strips and a
 * bottom divider line: a full-size center strip for the title, a left strip for an action view and
 * extra views, and a right strip for menu items and a loading spinner. Items in the side strips
 * are found, replaced or removed by an Integer tag. Clicks on the title, the left strip and the
 * menus all go to one OnMenuClickListener, with that tag as the id. Most methods that change the
 * title or side strips then call update(), which pads the center strip so the title stays clear of
 * the side strips. On Android 4.4 and above the bar grows by the status bar height and pads its
 * top by the same amount.
 */
package com.first.work.base.ui.actionbar;

import java.lang.reflect.Field;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppActionBar extends LinearLayout{

	/**
	 * Tag and listener id for the left action view, while ACTIONBAR_TITLE is the id reported when
	 * a title text or image is clicked. Menu ids passed to addMenu reach the same listener, so
	 * they should not reuse these values or -1.
	 */
	public static final int ACTIONBAR_ICON=-2;
	public static final int ACTIONBAR_TITLE=-3;
	/**
	 * Tag of the loading spinner in the right strip, so a menu added with id -1 would be taken for
	 * the spinner by showLoading, isLoadingShowing and hideLoading.
	 */
	private static final int ACTIONBAR_PROGRESS=-1;
	
	private Context mContext;
	private RelativeLayout contentLayout;
	public LinearLayout layout_left,layout_right,layout_center;
	private View divider;
	private float density;
	
	/**
	 * Holds dp until the constructor converts it. After that, and after setActionBarHeight, it
	 * holds pixels without the status bar.
	 */
	private int barHeight=45;//默认高度45dp
	private int background=0xffffffff;//白色
	/**
	 * Field initializers run before the constructor body assigns density, so this evaluates to 0
	 * here. The constructor later sets it to 80dp in pixels, and update() uses it as the minimum
	 * side padding of the title.
	 */
	private int actionWidth=toDip(50);//默认50dp
	/**
	 * Kept in dp and multiplied by density when the strips are padded; the right strip's left
	 * padding also uses this value.
	 */
	private int leftPadding=13;//默认13dp
	private int rightPadding=13;//默认13dp
	private int titleTextSize=10;//默认10sp
	private int titleColor=0xffffffff;//白色
	/**
	 * update() only acts when this equals exactly Gravity.LEFT, Gravity.RIGHT or Gravity.CENTER.
	 * Any other value, such as a combined gravity, leaves the center padding unchanged.
	 */
	private int titleGravity=Gravity.CENTER;//居中
	private int dividerColor=Color.parseColor("#cccccc");//默认底部分割线颜色
	private int dividerHeight=1;//默认底部分割线高度1dp
	private boolean dividerShow=true;//默认底部分割线显示
	
	public AppActionBar(Context context) {
		super(context);
		mContext = context;
		density = mContext.getResources().getDisplayMetrics().density;
		this.setGravity(Gravity.CENTER_VERTICAL);
		barHeight = toDip(barHeight);//高45dp
		// This colour, not the white field default, is what setBackgroundColor applies further
		// down.
		background = Color.parseColor("#f8e7a4");
		titleColor = 0xffffffff;//白色
		layout_left = new LinearLayout(mContext);
		layout_right = new LinearLayout(mContext);
		layout_center = new LinearLayout(mContext);
		contentLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout_left.setLayoutParams(lpLeft);
		layout_left.setPadding((int)(leftPadding * density), 0, (int)(leftPadding * density), 0);
		layout_left.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout_right.setLayoutParams(lpRight);
		layout_right.setPadding((int)(leftPadding * density), 0, (int)(rightPadding * density), 0);
		layout_right.setOrientation(HORIZONTAL);
		layout_right.setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
		// The center strip fills the whole bar instead of sitting between the side strips. Its
		// gravity places the title, and update() pads it so the title does not slide under the
		// side strips.
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_center.setGravity(Gravity.CENTER_VERTICAL|titleGravity);
		layout_center.setLayoutParams(lpCenter);
		removeAllViews();
		// The center strip is added first, so the left and right strips added after it draw on top
		// of it and get touches in their area first.
		contentLayout.addView(layout_center);
		contentLayout.addView(layout_left);
		contentLayout.addView(layout_right);
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(dividerHeight * density));
		lpDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider = new View(mContext);
		divider.setBackgroundColor(dividerColor);
		divider.setLayoutParams(lpDivider);
		// The divider is added last and pinned to the bottom, so it draws above the other strips.
		contentLayout.addView(divider);
		setDividerVisible(dividerShow);
		setBackgroundColor(background);
		// barHeight is already in pixels here. The method sets FrameLayout params, so only a
		// FrameLayout parent honours the height.
		setActionBarHeight(barHeight);
		actionWidth = toDip(80);
		// contentLayout ends up as the only child, because removeAllViews ran before any view was
		// added.
		this.addView(contentLayout);
	}
	
	/**
	 * Truncates toward zero, e.g. 45dp at density 1.5 gives 67px.
	 */
	private int toDip(int value) {
		return (int) (value * density);
	}
	
	public void setBackGround(int drawable) {
		this.setBackgroundResource(drawable);
	}
	
	/**
	 * Returns the same total height that setActionBarHeight gives the view. With barHeight 90px
	 * and a 50px status bar this is 140 on 4.4 and above, and 90 below it.
	 */
	public int getBarHeight() {
		int height = barHeight;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = getStatusBarHeight(mContext);
			height += statusBarHeight;
		}
		return height;
	}
	
	/**
	 * 设置标题显示方式
	 * AlignParentLeft,CENTER
	 * @param gravity
	 */
	public void setTitleGravity(int gravity){
		// The stored value lets update() choose the padding. The strip takes the gravity as
		// passed, which replaces the CENTER_VERTICAL added in the constructor.
		titleGravity = gravity;
		layout_center.setGravity(gravity);
	}
	
	/**
	 * 设置菜单点击事件(系统回调)
	 * @param listener
	 */
	private OnMenuClickListener menuClickListener;
	/**
	 * Every click handler checks for null, so passing null turns off all callbacks.
	 */
	public void setMenuClickListener(OnMenuClickListener listener){
		menuClickListener = listener;
	}
	
	/**
	 * 重新设置ActionBar高度
	 * @param height
	 */
	public void setActionBarHeight(int height){
		// Takes pixels and stores them without the status bar, so getBarHeight can add the status
		// bar back.
		barHeight = height;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //适配android 4.4 透明状态栏
            int statusBarHeight = getStatusBarHeight(mContext);
            //actionbar高度加上状态栏高度
            height += statusBarHeight;
            // The top padding pushes the strips below the translucent status bar, while the view's
            // total height still includes it.
            this.setPadding(0, statusBarHeight, 0, 0);
        }
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(layoutParams);
	}
	
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return int
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal resource id for status_bar_height by reflection, then
			// resolves it to pixels through the context's resources. Any failure along the way is
			// printed and gives 0, and callers then add no status bar offset.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * 设置标题,标题的文字，字体大小(sp)
	 * 
	 * @param  title 标题内容
	 * @param  size 字体大小 sp
	 * @return
	 */
	public TextView setTitle(String title,int size){
		// Each call builds a new TextView that replaces whatever the center strip held. The int
		// size goes through setTextSize(float), which treats it as sp.
		TextView textView = new TextView(mContext);
		textView.setText(title);
		textView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		textView.setSingleLine();
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// A tap on the title reports ACTIONBAR_TITLE together with this TextView.
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
				}
			}
		});
		// The given size is kept, so setTitle(TextView, View) uses it too.
		titleTextSize = size;
		textView.setTextSize(titleTextSize);
		textView.setTextColor(titleColor);
		layout_center.removeAllViews();
		layout_center.addView(textView);
		update();
		return textView;
	}
	
	/**
	 * 设置标题View
	 * @param view
	 * @return View
	 */
	public View setTitleView(View view){
	    // The view is added as given, with no styling and no click listener, so taps on it are not
	    // reported to the menu listener.
	    layout_center.removeAllViews();
	    layout_center.addView(view);
	    update();
	    return view;
	}
	
	/**
	 * 设置标题,标题的文字，字体大小(sp)
	 * 
	 * @param  text 文字
	 * @param  view 标题自定义View
	 * @return
	 */
	public View setTitle(TextView text,View view){
		// Only view is put into the center strip; text is styled here but shows only if it already
		// sits inside view. The 5dp right padding spaces text from whatever follows it in view.
		text.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		text.setPadding(0, 0, (int)(5 * density), 0);
		text.setSingleLine();
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		text.setTextColor(titleColor);
		layout_center.removeAllViews();
		layout_center.addView(view);
		update();
		return text;
	}
	
	/**
	 * 设置标题栏底部分割线颜色
	 * @param color
	 */
	public void setDividerColor(int color){
		// This also makes the divider visible again, undoing hideDivider or
		// setDividerVisible(false).
		divider.setVisibility(View.VISIBLE);
		divider.setBackgroundColor(color);
	}
	/**
	 * 设置标题颜色
	 * @param color 标题颜色
	 */
	public void setTitleColor(int color){
		// The stored colour applies to titles created later. Right now only a TextView that is the
		// first child of the center strip is recoloured, so a custom title view keeps its colours.
		titleColor = color;
		if(layout_center.getChildCount()==0)
			return;
		View v = layout_center.getChildAt(0);
		if(v!=null && v instanceof TextView){
			TextView text = (TextView) v;
			text.setTextColor(color);
		}
	}
	
	/**
	 * 设置标题图片
	 * @param drawableId 图片资源
	 */
	public void setTitleImg(int drawableId){
		// MATCH_PARENT with 8dp top and bottom margins and FIT_CENTER scale the image to the bar
		// height minus 16dp and keep its aspect ratio.
		ImageView imageView = new ImageView(mContext);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = (int)(8 * density);
		layoutParams.bottomMargin = (int)(8 * density);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setImageResource(drawableId);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
				}
			}
		});
		layout_center.removeAllViews();
		layout_center.addView(imageView);
		update();
	}
	
	/**
	 * 设置标题图片
	 * @param bitmap 图片
	 */
	public void setTitleImg(Bitmap bitmap){
		// Works the same as the resource overload; only the image source differs.
		ImageView imageView = new ImageView(mContext);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = (int)(8 * density);
		layoutParams.bottomMargin = (int)(8 * density);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
				}
			}
		});
		layout_center.removeAllViews();
		layout_center.addView(imageView);
		update();
	}
	
	/**
	 * 按标题对齐方式重设标题区域的左右边距
	 */
	public void update() {
		// leftWidth starts from actionWidth, not from the left strip's measured width. getWidth
		// returns 0 until the right strip has been laid out, so calls made before the first layout
		// pass pad only by actionWidth.
		int leftWidth = actionWidth;
		int rightWidth = layout_right.getWidth();
		switch (titleGravity) {
		// LEFT or RIGHT sets the left padding to actionWidth and the right padding to the right
		// strip's current width.
		case Gravity.LEFT:
		case Gravity.RIGHT:
			if (leftWidth==0)
				leftWidth = actionWidth;
			layout_center.setPadding(leftWidth, 0, rightWidth,0);
			break;
		// CENTER pads both sides with the larger of the two widths so the title stays centred in
		// the bar. With actionWidth 160px and a right strip 200px wide, both paddings become
		// 200px.
		case Gravity.CENTER:
			if(leftWidth<=rightWidth )
				leftWidth = rightWidth;
			if (leftWidth==0)
				leftWidth = actionWidth;
			layout_center.setPadding(leftWidth, 0, leftWidth,0);
			break;
		}
	}
	
	public View setActionView(int drawableId,LinearLayout.LayoutParams lp){
		ImageView view = new ImageView(mContext);
		// The drawable is set as the background, so it stretches to the view's size; without lp
		// the view is 50dp square.
		view.setBackgroundResource(drawableId);
		if(lp!=null)
			view.setLayoutParams(lp);
		else {
			view.setLayoutParams(new LinearLayout.LayoutParams(toDip(50),toDip(50)));
		}
		return setActionView(view);
	}
	
	/**
	 *  设置左边Action视图
	 * @param v
	 * @return View
	 */
	public View setActionView(View v){
		// A null view leaves the left strip untouched and returns null.
		if (v == null)
			return v = null;
		// The listener sits on the whole left strip, so a tap anywhere in it reports
		// ACTIONBAR_ICON, including taps on views from addLeftView. The View passed to the
		// callback is the strip, not the action view.
		layout_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(ACTIONBAR_ICON, v);
				}
			}
		});
		// Only the previous view tagged ACTIONBAR_ICON is swapped out; other left views stay in
		// place.
		View oldActionView = layout_left.findViewWithTag(ACTIONBAR_ICON);
		layout_left.removeView(oldActionView);
		v.setTag(ACTIONBAR_ICON);
		layout_left.addView(v);
		update();
		return v;
	}
	
	/**
	 * 添加左边视图
	 * @param vid
	 * @param v
	 * @return View
	 */
	public View addLeftView(int vid,View v){
		// Replaces any earlier left view with the same tag, and unlike setActionView it does not
		// call update(). A vid equal to ACTIONBAR_ICON would replace the action view.
		if (v == null)
			return v = null;
		View oldActionView = layout_left.findViewWithTag(vid);
		if(oldActionView!=null)
			layout_left.removeView(oldActionView);
		v.setTag(vid);
		layout_left.addView(v);
		return v;
	}
	
	/**
	 * An unknown id changes nothing.
	 */
	public void removeLeftView(int vid){
		View oldActionView = layout_left.findViewWithTag(vid);
		if(oldActionView!=null)
			layout_left.removeView(oldActionView);
	}
	
	/**
	 * 添加一个菜单项
	 * @param mid 菜单项id
	 * @param drawableId 菜单图标
	 * @return
	 */
	public View addMenu(int mid, int drawableId,int size){
		// If a view with this id already exists, it is returned unchanged and the drawable and
		// size are ignored.
		View v = layout_right.findViewWithTag(mid);
		if (v == null){
			ImageView menuView = new ImageView(mContext);
			menuView.setBackgroundResource(drawableId);
			v = addMenu(mid, menuView,size);
		}
		return v;
	}
	
	/**
	 * 添加菜单项
	 * @param mid 菜单项id
	 * @param menuView 菜单view
	 * @param size 菜单大小 dp
	 * @return View
	 */
	public View addMenu(final int mid, View menuView,int size){
		// For a duplicate id the existing view is returned and menuView is not added. A new menu
		// is sized as a square of size dp.
		View v = layout_right.findViewWithTag(mid);
		if (v == null) {
			menuView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(mid, v);
					}
				}
			});
			menuView.setTag(mid);
			menuView.setLayoutParams(new LinearLayout.LayoutParams(toDip(size),toDip(size)));
			layout_right.addView(menuView);
			update();
			v = menuView;
		}
		return v;
	}
	
	/**
	 * 添加菜单项
	 * @param mid 菜单项id
	 * @param menuView 菜单view
	 * @return
	 */
	public View addCustomerMenu(final int mid, View menuView){
		// Works like addMenu, but keeps menuView's own layout params instead of sizing it.
		View v = layout_right.findViewWithTag(mid);
		if (v == null) {
			menuView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(mid, v);
					}
				}
			});
			menuView.setTag(mid);
			layout_right.addView(menuView);
			update();
			v = menuView;
		}
		return v;
	}
	
	/**
	 * 删除一个菜单项
	 * @param mid 菜单项
	 * @return
	 */
	public void removeMenu(int mid){
		// An unknown id is ignored.
		View v = layout_right.findViewWithTag(mid);
		if (v != null) {
			layout_right.removeView(v);
			update();
		}
	}
	
	/**
	 * 启用或禁用菜单项
	 * @param mid 菜单项id
	 * @param isEnabled 是否启用
	 */
	public void enableMenu(int mid, boolean isEnabled) {
		// A missing id is ignored. A disabled view does not run its click listener, so the menu
		// callback is not called for it.
		View v = layout_right.findViewWithTag(mid);
		if (v != null) {
			v.setEnabled(isEnabled);
		}
	}

	/**
	 * ActionBar设置回调
	 */
	public interface OnMenuClickListener {
		/**
		 * 菜单项点击的回调
		 * @param mid 菜单项Id
		 * @param v 菜单项View
		 */
		public void onMenuClick(int mid, View v);
	}
	
	/**
	 * Adds at most one spinner, 30dp square, at index 0 so it sits left of the menus.
	 */
	public void showLoading() {
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		if (v == null) {
			ProgressBar bar = new ProgressBar(mContext,null,android.R.attr.progressBarStyleSmall);
			bar.setLayoutParams(new LinearLayout.LayoutParams((int)(30 * density),(int)(30 * density)));
			bar.setTag(ACTIONBAR_PROGRESS);
			layout_right.addView(bar,0);
			update();
		}
	}
	
	public boolean isLoadingShowing(){
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		return v != null;
	}
	
	public void hideLoading() {
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		if (v != null) {
			layout_right.removeView(v);
			update();
		}
	}
	
	/**
	 * 隐藏底部分割线
	 */
	public void hideDivider(){
		divider.setVisibility(View.GONE);
	}
	
	/**
	 * 设置底部分割线是否显示
	 * @param isShow
	 */
	public void setDividerVisible(boolean isShow){
		// Unlike setDividerColor, this does not change the divider's colour.
		divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
