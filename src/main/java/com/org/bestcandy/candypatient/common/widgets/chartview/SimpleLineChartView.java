/*
 * Draws a non-clickable line chart: labelled dashed horizontal guide lines at the values in
 * yCoords (each in its mapped colour), x-axis labels from xCoords along the bottom edge, and a
 * black polyline through the dots with a filled circle and value label at each one. Every drawing
 * step maps data to pixels the same way: x = paddingLeft + (x - xMinValue) * getXunitDist() and y
 * = paddingTop + (yMaxValue - y) / yUnitValue * getYunitDist(). The setters only store values and
 * never request a redraw, so callers must invalidate the view themselves.
 */
package com.org.bestcandy.candypatient.common.widgets.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 样式比较简单、不支持点击的折线图表
 *
 */
public class SimpleLineChartView extends View {
    private Paint linePaint;
    private Paint dotPaint;
    private Paint textPaint;

    /** 纵坐标系 **/
    private TreeMap<Float, Integer> yCoords = new TreeMap<>();
    /**
     * Used both in each y position and in getYunitDist, so it cancels out. A dot's height depends
     * only on yMinValue and yMaxValue, provided this value is not zero.
     */
    private float yUnitValue = 0.1f;

    /** 横坐标系 **/
    private TreeMap<Float, String> xCoords = new TreeMap<>();
    private float xUnitValue = 1.0f;

    /** 点数据集 **/
    private ArrayList<Dot> dots = new ArrayList<>();

    /**
     * Default data range is 0–24 on x and 0–15 on y; it maps onto the padded content area.
     */
    private float xMinValue = 0.0f;
    private float xMaxValue = 24.0f;
    private float yMinValue = 0.0f;
    private float yMaxValue = 15.0f;

    /**
     * In raw pixels, not dp.
     */
    private int circleRadius = 8;
    

    public SimpleLineChartView(Context context) {
        this(context, null);
    }

    public SimpleLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
    }

    private void initWidgets() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);

        // Dashes of 5px on and 5px off, with a phase of 5.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 5);
        linePaint.setPathEffect(effects);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setFilterBitmap(true);
        dotPaint.setStrokeWidth(4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(SizeConvert.dip2px(getContext(), 14));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Adds 7dp to whatever top and bottom padding exists at construction, giving room for the
        // text that is centred on the top line and for the bottom labels. A later setPadding call
        // replaces this extra space.
        int paddingTop = getPaddingTop() + SizeConvert.dip2px(getContext(), 7);
        float paddingBottom = getPaddingBottom() + SizeConvert.dip2px(getContext(), 7);
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), (int)paddingBottom);

        // Default guide lines at 4.4, 7.0 and 10.0. setYCoords replaces them.
        yCoords = new TreeMap<>();
        yCoords.put(4.4f, Color.parseColor("#FBAD5F"));
        yCoords.put(7.0f, Color.parseColor("#C8E1A8"));
        yCoords.put(10.0f, Color.parseColor("#F8A9AA"));
    }

    /**
     * Order matters: drawAboutXs leaves textPaint black and centre-aligned, and drawLineCharts
     * relies on that for its dot labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制Y轴坐标系
        drawAboutYs(canvas);

        //绘制X轴坐标系
        drawAboutXs(canvas);

        //绘制折线图
        drawLineCharts(canvas);
    }

    private void drawAboutYs(Canvas canvas) {
        //y轴展示数字
        ArrayList<Float> ys = new ArrayList<>(yCoords.keySet());

        //每0.1单位的刻度值
        float unit = getYUnitValue();
        //每一个刻度的高度
        float unitDist = getYunitDist();

        //线条
        Path path = new Path();

        float startY = getPaddingTop(); //从顶部到第一个刻度的距离
        float maxStartX = 0.0f;
        int i;
        // Guide lines start after the widest label plus a 10px gap, so no label overlaps its line.
        for (i = 0; i < ys.size(); i++) {
            //计算文字最大宽度
            String yValueStr = "" + String.valueOf(ys.get(i));
            float x = textPaint.measureText(yValueStr, 0, yValueStr.length());
            if (x > maxStartX) {
                maxStartX = x;
            }
        }
        maxStartX += 10; //字符起点占的头部空间

        for (i = ys.size() - 1; i >= 0; i--) {
            float yValue = ys.get(i);
            // Example: paddingTop 0, content height 300, range 0–15, unit 0.1 gives a unitDist of
            // 2, so a value of 7.0 sits at (15 - 7) / 0.1 * 2 = 160px.
            float yIndex = startY + (yMaxValue - yValue)/unit*unitDist;

            //设置画笔
            int paintColor = yCoords.get(yValue);
            linePaint.setColor(paintColor);

            String yValueStr = yValue+"";
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(paintColor);

            //文字居中
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // (top + bottom) / 2 is the offset of the text's vertical centre from its baseline.
            // Subtracting it centres the label on the guide line.
            float floor = (fm.top + fm.bottom) / 2;
            float textYIndex = yIndex - floor;
            canvas.drawText(yValueStr, getPaddingLeft(), textYIndex, textPaint);

            path.reset();
            path.moveTo(getPaddingLeft()+maxStartX, yIndex);
            // The line runs to the full view width, past any right padding.
            path.lineTo(getWidth(), yIndex);
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawAboutXs(Canvas canvas) {
        ArrayList<Float> xs = new ArrayList<>(xCoords.keySet());

        //每一个刻度的宽度
        float xUnitDist = getXunitDist();

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xs.size(); i++) {
            float xValue = xs.get(i);
            String xStr = xCoords.get(xValue);
            float x = getPaddingLeft() + ((xValue - xMinValue)*xUnitDist);
            // The baseline sits at the view's bottom edge, so labels occupy the bottom padding.
            canvas.drawText(xStr, x, getHeight(), textPaint); //画坐标点
        }
    }

    private void drawLineCharts(Canvas canvas) {
        //画点和线
        Path path = new Path();
        for (Dot dot : dots) {
            float xIndex = getPaddingLeft() + ((dot.x - xMinValue)*getXunitDist());
            float yIndex = getPaddingTop() + ((yMaxValue - dot.y)/getYUnitValue())*getYunitDist();
            // Only the first dot starts the path; every later dot extends it in list order, not
            // sorted by x.
            if (dots.indexOf(dot) == 0) {
                path.moveTo(xIndex, yIndex);
            } else {
                path.lineTo(xIndex, yIndex);
            }
        }
        // The connecting line uses no path effect, so it is solid, unlike the dashed guide lines.
        dotPaint.setStrokeWidth(2);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setColor(Color.BLACK);
        canvas.drawPath(path, dotPaint);

        dotPaint.setColor(Color.parseColor("#00ade7"));
        dotPaint.setStyle(Paint.Style.FILL);
        for (Dot dot : dots) {
            float xIndex = getPaddingLeft() + ((dot.x - xMinValue)*getXunitDist());
            float yIndex = getPaddingTop() + ((yMaxValue - dot.y)/getYUnitValue())*getYunitDist();
            if (dots.indexOf(dot) == 0) {
                path.moveTo(xIndex, yIndex);
            } else {
                path.lineTo(xIndex, yIndex);
            }
            // Circles are drawn after the polyline so that they cover its joints. Each label is
            // drawn 15px above the circle's centre.
            canvas.drawCircle(xIndex, yIndex, circleRadius, dotPaint); //画点
            canvas.drawText("" + dot.y, xIndex, yIndex - 15, textPaint);
        }
    }

    public void setYUnitValue(float value) {
        this.yUnitValue = value;
    }

    public float getYUnitValue() {
        return this.yUnitValue;
    }

    public void setXUnitValue(float value) {
        this.xUnitValue = value;
    }

    public float getXunitValue() {
        return this.xUnitValue;
    }

    /**
     * Pixels per one x unit. Example: content width 500 and range 0–24 give 500 / 24 ≈ 20.83, so x
     * = 6 maps to paddingLeft + 125.
     */
    public float getXunitDist() {
        float unitDist = (getWidth() - getPaddingLeft() - getPaddingRight())/getxMaxDistValue();
        return unitDist;
    }

    public float getYunitDist() {
        float unitDist;
        float yMaxDistValue = getyMaxDistValue();

        //每个刻度代表的数值
        float unit = getYUnitValue();
        float totalCoordHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The content height divided by the number of unit steps in the y range.
        unitDist = totalCoordHeight / (yMaxDistValue/unit);

        return unitDist;
    }

    /** 设置x轴的（起始）最小值 **/
    public void setXMinValue(float value) {
        this.xMinValue = value;
    }

    /** 设置x轴的（终端）最大值 **/
    public void setXMaxValue(float value) {
        this.xMaxValue = value;
    }

    /** 设置y轴的（起始）最小值 **/
    public void setYMinValue(float value) {
        this.yMinValue = value;
    }

    /** 设置y轴的（终端）最大值 **/
    public void setYMaxValue(float value) {
        this.yMaxValue = value;
    }

    /**
     * When the range is zero, yMinValue and yMaxValue are overwritten with the smallest and
     * largest yCoords keys. The sorted map makes get(0) the minimum. If yCoords is empty, the get
     * call throws.
     */
    public float getyMaxDistValue() {
        float yMaxDistValue = yMaxValue - yMinValue;
        if (yMaxDistValue == 0) {
            ArrayList<Float> ys = new ArrayList<>(yCoords.keySet());
            this.yMaxValue = ys.get(ys.size() - 1);
            yMinValue = ys.get(0);
            yMaxDistValue = ys.get(ys.size() - 1) - ys.get(0);
        }
        return yMaxDistValue;
    }

    public float getxMaxDistValue() {
        float xMaxDistValue = xMaxValue - xMinValue;
        // Same fallback for x, using the sorted xCoords keys.
        if (xMaxDistValue == 0) {
            ArrayList<Float> xs = new ArrayList<>(xCoords.keySet());
            xMinValue = xs.get(0);
            this.xMaxValue = xs.get(xs.size() - 1);
            xMaxDistValue = xs.get(xs.size() - 1) - xs.get(0);
        }
        return xMaxDistValue;
    }

    public void setXCoords(Map<Float, String> xs) {
        // Copying into a TreeMap sorts the keys ascending, which the zero-range fallback depends
        // on.
        xCoords = new TreeMap<>(xs);
    }

    public void setYCoords(Map<Float, Integer> ys) {
        yCoords = new TreeMap<>(ys);
    }

    public void setDots(ArrayList<Dot> dots) {
        // Keeps the caller's list itself, so later changes to it show up on the next draw.
        this.dots = dots;
    }

    /**
     * A point in data units, mapped to pixels at draw time.
     */
    public static class Dot {
        public float x;
        public float y;
    }
}
