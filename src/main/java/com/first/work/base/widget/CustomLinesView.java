/*
 * Arranges child views left to right and wraps them onto a new row when the next one would pass
 * the view's width. Children keep their own widths, or, when the isAlignment attribute is set, a
 * row's first child is widened to an equal share. onMeasure and onLayout each branch on
 * isAlignment into matching passes, and the layout pass reuses the child sizes and the viewWidth
 * fixed during measuring. With a WRAP_CONTENT height, the measure pass computes the content height
 * and writes it back into the layout params. A positive maxLines cuts off extra rows, and isFull
 * reports whether the last normal layout did so.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.first.work.baseui.R;
import com.first.work.screen.utils.ScreenUtils;

/**
 * 自己写换行流式布局
 *
 */
public class CustomLinesView extends ViewGroup implements ViewTreeObserver.OnGlobalLayoutListener{

    private static final String tag = CustomLinesView.class.getSimpleName();
    //Max Lines
    private int maxLines = -1;
    //行间距
    private int linePadding;
    //组件高
    private int viewHeight = 0;
    //组件宽度
    private int viewWidth;
    //列间距
    private int columnPadding;
    //是否是满的
    private boolean isFull = false;
    //是否是wrap content
    private boolean isWrap = false;
    //是否是平均长度的流式布局
    private boolean isAlignment = false;

    public CustomLinesView(Context context) {
        this(context, null);
    }

    /**
     * When an attribute is absent, both gaps default to 5 units scaled by ScreenUtils.to320. The
     * listener registered at the end fires on the first global layout.
     */
    public CustomLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePadding = ScreenUtils.to320(5);
        columnPadding = ScreenUtils.to320(5);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.customlines);
        linePadding = (int) mTypedArray.getDimension(R.styleable.customlines_linepadding, ScreenUtils.to320(5));
        columnPadding = (int) mTypedArray.getDimension(R.styleable.customlines_columnpadding, ScreenUtils.to320(5));
        isAlignment = mTypedArray.getBoolean(R.styleable.customlines_isAlignment, false);
        // maxlines defaults to -1; every check on it also requires maxLines > 0, so zero or a
        // negative value leaves rows unlimited.
        maxLines = mTypedArray.getInt(R.styleable.customlines_maxlines,-1);
        mTypedArray.recycle();

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(tag, "onMeasuer");
        // super.onMeasure fixes the measured width from the spec, and the rest of the pass reads
        // it back as viewWidth; with a width of 0 no child is measured or laid out.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        if(viewWidth == 0){
            Log.e(tag, "========================onMeasure Width = 0 ==========================");
        }else{
            Log.i(tag, "========================onMeasuer Wdith = "+viewWidth+"=========================");
            if(isAlignment){
                alignMeasure(widthMeasureSpec, heightMeasureSpec);
            }else {
                normalMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /***
     * 普通的流式布局
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void normalMeasure(int widthMeasureSpec, int heightMeasureSpec){
        Log.d(tag, "normalMeasure");
        // True only on the first WRAP_CONTENT pass, since once the height is written back below
        // the params hold a concrete value; later passes read viewHeight from the measured height,
        // while isWrap stays true and keeps the write-back enabled.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT && viewHeight == 0){//只初始化一次
            if(isWrap == false){
                isWrap = true;
            }
            viewHeight = 0;
        }else{
            viewHeight =getMeasuredHeight();
        }
        int viewCount = getChildCount();
        int indexX = 0;
        int indexY = 0;
        int lineMaxHeight = 0;
        int lines = 0;
        for (int i = 0; i < viewCount; i++) {
            View childView = getChildAt(i);
            if(childView.getVisibility() == View.GONE) continue;
            // Zero specs are UNSPECIFIED, so each child first reports its natural size.
            childView.measure(0,0);
            int w = childView.getMeasuredWidth();
            // A child wider than the padded inner width is re-measured at exactly viewWidth;
            // EXACTLY + size gives the same value as MeasureSpec.makeMeasureSpec for valid sizes.
            if(w>viewWidth-getPaddingLeft()-getPaddingRight()){
                int spec = MeasureSpec.EXACTLY + viewWidth;
                childView.measure(spec, 0);
            }
            w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            Log.d(tag, "i -> "+i+" childHeight -> "+h);
            //当前行显示不够
            if(indexX == 0){
                indexX += w;
            }else{
                indexX = indexX+columnPadding+w;
            }
            // Wrapping compares against the full viewWidth, not the inner width. With width 100,
            // gap 5 and children 40, 40, 30, indexX runs 40, 85, then 120, so the third child
            // starts a new row with indexX reset to 30.
            if(indexX > viewWidth){
                indexX = w;
                indexY = indexY+lineMaxHeight+linePadding;
                lineMaxHeight = 0;
                lines ++;
                // lines counts wraps, so with maxLines 2 the loop stops at the second wrap, before
                // the child that caused it adds its height to lineMaxHeight.
                if(lines >= maxLines && maxLines > 0){//遭到行号最大值则退出循环
                    break;
                }
            }
            if(h > lineMaxHeight){
                lineMaxHeight = h;
            }
        }

        // Adds the last row's height; the total also carries a trailing linePadding below that
        // row.
        indexY = indexY + lineMaxHeight+linePadding;
        // setLayoutParams requests a new layout, so comparing first keeps the params from being
        // rewritten when the height is unchanged; nothing is written unless the height wraps its
        // content.
        if(indexY != viewHeight){
            if(isWrap == true) {
                viewHeight = indexY;
                setMeasuredDimension(viewWidth, viewHeight);
                LayoutParams lp = getLayoutParams();
                lp.width = viewWidth;
                lp.height = viewHeight;
                setLayoutParams(lp);
            }
        }
    }

    /***
     * 等分平均长度的流式布局
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void alignMeasure(int widthMeasureSpec, int heightMeasureSpec){
        Log.d(tag, "alignMeasure");
        // Unlike normalMeasure, isWrap is set on every pass while the height is still
        // WRAP_CONTENT.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){
            isWrap = true;
        }

        int viewCount = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < viewCount; i++) {
            if(getChildAt(i).getVisibility() != View.GONE) visibleCount++;
        }
        int indexX = 0;
        int indexY = 0;
        int lineMaxheight = 0;
        for (int i = 0; i < viewCount; i++) {
            View childView = getChildAt(i);
            if(childView.getVisibility() == View.GONE) continue;
            childView.measure(0, 0);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            // Only a row's first child that is narrower than an equal share is stretched to
            // viewWidth / visibleCount; with width 300 and three visible children that share is
            // 100. visibleCount is at least 1 here because this runs only for a visible child.
            if(w < viewWidth/visibleCount && indexX == 0){
                w = viewWidth/visibleCount;
                int spec = MeasureSpec.EXACTLY + w;
                childView.measure(spec, 0);
            }else if(w > viewWidth){
                w = viewWidth;
                int spec = MeasureSpec.EXACTLY + w;
                childView.measure(spec, 0);
            }
            // indexX holds the running row total, including each child's trailing gap.
            if(indexX + w > viewWidth){
                indexY = indexY+lineMaxheight+linePadding;
                lineMaxheight = 0;
                indexX = 0;
            }
            indexX = indexX+w+columnPadding;
            if(h > lineMaxheight){
                lineMaxheight = h;
            }
        }

        // Unlike normalMeasure, no trailing linePadding is added. As in normalMeasure, the layout
        // params are rewritten only when the height was WRAP_CONTENT.
        indexY = indexY + lineMaxheight;
        if(indexY != viewHeight && isWrap){
            viewHeight = indexY;
            setMeasuredDimension(viewWidth, viewHeight);
            LayoutParams lp = getLayoutParams();
            lp.width = viewWidth;
            lp.height = viewHeight;
            setLayoutParams(lp);
        }

    }

    /**
     * 调用顺序 ==> onMeasure -> onLayout -> onDraw
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {//放置子控件 逐个调用子控件的layout方法
        Log.d(tag, "onLayout --> ");
        int viewCount = getChildCount();
        if(viewWidth == 0){
            Log.e(tag, "===============================onLayout Width = 0 ============================");
        }else{
            Log.i(tag, "===============================onLayout Width = "+viewWidth+" ============================");
            if(isAlignment){
                alignLayout(changed, l, viewCount, r, b);
            }else{
                normalLayout(changed, l, viewCount, r, b);
            }
        }
    }

    /***
     * 普通的布局
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    private void normalLayout(boolean changed, int l, int t, int r,int b){
        Log.d(tag, "normalLayout");
        isFull = false;
        int viewCount = getChildCount();
        int indexX = 0;
        int indexY = 0;
        int lineMaxHeight = 0;
        int lines = 0;
        for(int i = 0 ; i < viewCount ; i ++){
            View childView = getChildAt(i);
            if(childView.getVisibility() == View.GONE){
                continue;
            }
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            Log.d(tag, "i"+i+" w -> "+w+" h -> "+h);
            // Applies the same wrap test as normalMeasure to the sizes measured there.
            if(indexX == 0){
                if(indexX+w <= viewWidth){
                    childView.layout(indexX, indexY, indexX+w, indexY+h);
                }else{
                    lines ++;
                    // When the limit is hit, isFull is set and the remaining children are not laid
                    // out in this pass. isFull is cleared at the start of each pass.
                    if(lines >= maxLines && maxLines > 0){//遭到行号最大值则退出循环
                        isFull = true;
                        break;
                    }
                    indexX = 0;
                    indexY = indexY+lineMaxHeight + linePadding;
                    lineMaxHeight = 0;
                    childView.layout(indexX, indexY, indexX+w, indexY+h);
                }
            }else{
                if(indexX + columnPadding +w <= viewWidth){
                    // The gap is added to the left edge here, while indexX itself is advanced past
                    // it after placement.
                    childView.layout(columnPadding+indexX, indexY, columnPadding+indexX+w, indexY+h);
                }else{
                    lines ++;
                    if(lines >= maxLines && maxLines > 0){//遭到行号最大值则退出循环
                        isFull = true;
                        break;
                    }
                    indexX = 0;
                    indexY = indexY+lineMaxHeight+linePadding;
                    lineMaxHeight = 0;
                    childView.layout(indexX, indexY, indexX+w, indexY+h);
                }
            }
            if(indexX == 0){
                indexX += w;
            }else{
                indexX = indexX+w+columnPadding;
            }
            if(h > lineMaxHeight){
                lineMaxHeight = h;
            }
        }
    }

    /***
     * 等分平均长度的布局
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    private void alignLayout(boolean changed, int l, int t, int r,int b){
        Log.d(tag, "alignLayout");
        int viewCount = getChildCount();
        int indexX = 0;
        int indexY = 0;
        int lineMaxheight = 0;
        for(int i = 0 ; i < viewCount ; i ++){
            View childView = getChildAt(i);
            if(childView.getVisibility() == View.GONE){
                continue;
            }
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            // indexX already includes the previous child's trailing gap, so this test matches the
            // one in alignMeasure.
            if(indexX + w <= viewWidth){
                childView.layout(indexX, indexY, indexX+w, indexY+h);
                indexX = indexX+w+columnPadding;
            }else{//如果不够换行
                indexX = 0;
                indexY = indexY+lineMaxheight+linePadding;
                childView.layout(indexX, indexY, indexX+w, indexY+h);
                indexX = w+columnPadding;
            }

            if(h > lineMaxheight){
                lineMaxheight = h;
            }
        }

    }

    /**设置最多几行
     * @param maxValue
     */
    public void setMaxlines(int maxValue){
        // Takes effect on the next measure and layout; no new pass is requested here.
        maxLines = maxValue;
    }

    /**判断是否超过最大行数
     * @return
     */
    public boolean isFull(){
        // Reflects only the last normalLayout pass; alignLayout never changes it.
        return isFull;
    }

    public int getColumnPadding() {
        return columnPadding;
    }

    /**设置列间距
     * @param columnPadding
     */
    public void setColumnPadding(int columnPadding) {
        // As with setMaxlines, no new layout is requested.
        this.columnPadding = columnPadding;
    }

    @Override
    public void onGlobalLayout() {
        Log.e(tag, "====================OnGlobalLayout=======================");
        // The listener runs once, removing itself after the first global layout; if no width had
        // been measured by then it only requests a redraw.
        if(viewWidth == 0){
            Log.e(tag, "====================OnGlobalLayout Measure Width = 0=======================");
            postInvalidate();
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
