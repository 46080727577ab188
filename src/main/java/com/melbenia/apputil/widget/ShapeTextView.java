/*
 * Draws a TextView with a filled background whose corners can each be rounded or square, an
 * optional stroked border, and the text on top of both. Sizes and colours come from the
 * ShapeCornerBgView attributes in the two-argument constructor. onSizeChanged records the width
 * and height that onDraw needs before it draws anything. onDraw fills a rounded rectangle and
 * squares off corners through fillCorner. It then strokes the border as one rounded rectangle or,
 * when any corner is square, along the outline from getBorderPath.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melbenia.apputil.R;

/**
 * 可设置四角弧度以及边框的textView,默认居中
 * <p>
 */

public class ShapeTextView extends AppCompatTextView {

    /**
     * When true, the fill is inset by half the border width and a border is stroked over it; read
     * from XML, it also makes the default background transparent instead of white.
     */
    public boolean isHasBorder = false;
    /**
     * 圆角的半径，单位dp
     */
    public int mRadius = 3;
    /**
     * 边框的宽度，单位dp
     */
    public int borderWidth = 1;
    /**
     * 边框的颜色 默认控件文字颜色
     */
    public int borderColor;
    /**
     * 背景颜色
     */
    public int bgColor;
    /**
     * 绘制画笔，每个构造方法都可用
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 空心矩形
     */
    public RectF rectf = new RectF();
    /**
     * Last size from onSizeChanged; width stays 0 until the first layout, which makes onDraw skip
     * all drawing.
     */
    public int width;
    public int height;
    /**
     * 默认四个角都有弧度，设置为false时该角为直角
     */
    public boolean isTopLeftCorner = true;
    public boolean isBottomLeftCorner = true;
    public boolean isTopRightCorner = true;
    public boolean isBottomRightCorner = true;
    /**
     * Read from XML only; when true the two-argument constructor centres the text, and false keeps
     * whatever gravity the view already has.
     */
    public boolean isTextCenter = true;

    /**
     * Only the AttributeSet constructor reads attributes; here bgColor stays transparent until
     * setBgColor.
     */
    public ShapeTextView(Context context) {
        // Here mRadius and borderWidth stay raw pixel counts 3 and 1, since only the two-argument
        // constructor converts them from dp.
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //由于初始化写死的是3dp
        borderWidth = dip2px(context, borderWidth);
        mRadius = dip2px(context, mRadius);

        //默认边框颜色为文字颜色
        borderColor = getCurrentTextColor();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeCornerBgView);
        isHasBorder = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appBorder, isHasBorder);
        //没有边框时默认白色，有边框时默认透明
        int bgColorDefault = isHasBorder ? Color.TRANSPARENT : Color.WHITE;
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeCornerBgView_appBorderWidth, borderWidth);
        mRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeCornerBgView_appRadius, mRadius);
        borderColor = typedArray.getColor(R.styleable.ShapeCornerBgView_appBorderColor, borderColor);
        // bgColorDefault depends on appBorder, so appBorder has to be read before this line.
        bgColor = typedArray.getColor(R.styleable.ShapeCornerBgView_appBgColor, bgColorDefault);
        //是否四个角有弧度
        isTopLeftCorner = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appTopLeftCorner, isTopLeftCorner);
        isBottomLeftCorner = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appBottomLeftCorner, isBottomLeftCorner);
        isTopRightCorner = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appTopRightCorner, isTopRightCorner);
        isBottomRightCorner = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appBottomRightCorner, isBottomRightCorner);
        isTextCenter = typedArray.getBoolean(R.styleable.ShapeCornerBgView_appTextCenter, isTextCenter);
        typedArray.recycle();
        if (isTextCenter) {
            //默认文字居中
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Reads no attributes and converts no defaults, so it behaves like the one-argument
     * constructor.
     */
    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆角、空心矩形，以及背景填充有改变
     * <p>
     * CORNER_RECT 此矩形相对于边缘画线  所以边缘会有矩形边框的二分之一只看见
     *
     * @param rectF
     */
    private void changeRectF(RectF rectF) {
        // A stroke is centred on its edge, so insetting by half the width keeps the outer half of
        // the border inside the view. Integer division drops odd halves: a 3px border gives an
        // inset of 1, and a 1px border none.
        int halfBorderWidth = borderWidth / 2;
        rectF.top += halfBorderWidth;
        rectF.left += halfBorderWidth;
        rectF.bottom -= halfBorderWidth;
        rectF.right -= halfBorderWidth;
    }

    public static int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest; e.g. 3dp at density 2.75 gives 8.25 + 0.5
        // = 8.75, which becomes 8.
        return (int) (dip * scale + 0.5f);
    }

    public int getDimen720Px(Context context, int dimen720Px) {
        // Scales a size from a 720-wide design to dp by 1080/720/3 = 0.5, then to pixels; e.g. 40
        // becomes 20dp, or 60px at density 3.
        return dip2px(context, dimen720Px * 1080f / 720 / 3);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until onSizeChanged sets width, nothing is drawn, not even the text, because
        // super.onDraw is only reached at the end.
        if (width == 0) {
            return;
        }
        // A transparent bgColor skips the fill entirely, fillCorner included.
        if (bgColor != Color.TRANSPARENT) {
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            rectf.left = 0;
            rectf.top = 0;
            rectf.right = width;
            rectf.bottom = height;
            if (isHasBorder) {
                //由于边框矩形边缘画线的原因，背景需要更改 边缘放大二分一的边框大小
                changeRectF(rectf);
            }
            //有四个圆角，直接画矩形填充颜色
            canvas.drawRoundRect(rectf, mRadius, mRadius, paint);
            // fillCorner relies on paint still holding the fill style and bgColor set above, so it
            // must run before the border code changes the paint.
            fillCorner(canvas);
        }
        if (isHasBorder) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            // With every corner rounded, one rounded rectangle is enough; rectf is reset first
            // because the fill steps left it changed.
            if (isTopLeftCorner && isTopRightCorner && isBottomLeftCorner && isBottomRightCorner) {
                rectf.left = 0;
                rectf.top = 0;
                rectf.right = width;
                rectf.bottom = height;
                changeRectF(rectf);
                canvas.drawRoundRect(rectf, mRadius, mRadius, paint);
            } else {
                //按照四周弧度画空心矩形
                canvas.drawPath(getBorderPath(), paint);
            }

        }
        // Text is drawn last so it sits above the fill and the border.
        super.onDraw(canvas);
    }

    /**
     * 设置背景色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        // invalidate schedules a redraw so the new colour appears; Color.TRANSPARENT turns the
        // fill off.
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * 填充四角，没有弧度的角用背景色填充
     */
    private void fillCorner(Canvas canvas) {
        // Each square corner gets an mRadius-by-mRadius square in the fill paint, covering the
        // curve drawRoundRect left there; e.g. radius 9 on a 100x40 view fills (91, 31) to (100,
        // 40) for the bottom-right corner.
        if (!isTopLeftCorner) {
            rectf.top = rectf.left = 0;
            rectf.right = mRadius;
            rectf.bottom = mRadius;
            canvas.drawRect(rectf, paint);
        }
        if (!isBottomLeftCorner) {
            rectf.right = mRadius;
            rectf.top = height - mRadius;
            rectf.left = 0;
            rectf.bottom = height - 0;
            canvas.drawRect(rectf, paint);
        }
        if (!isTopRightCorner) {
            rectf.right = width + 0;
            rectf.left = width - mRadius;
            rectf.top = 0;
            rectf.bottom = mRadius;
            canvas.drawRect(rectf, paint);
        }
        if (!isBottomRightCorner) {
            rectf.left = width - mRadius;
            rectf.top = height - mRadius;
            rectf.right = width - 0;
            rectf.bottom = height - 0;
            canvas.drawRect(rectf, paint);
        }
    }

    private Path getBorderPath() {
        Path path = new Path();
        // borderWidth / 2 is integer division done before widening to float, so a 3px border gives
        // 1.0.
        float borderWidthHalf = borderWidth / 2;
        // The outline runs clockwise from the left edge just below the top-left corner, and each
        // square corner becomes two straight lines to the corner point and out again. Example:
        // width 100, height 40, radius 6 and half border 1 start at (1, 7), and the top edge ends
        // at (93, 1).
        path.moveTo(borderWidthHalf, mRadius + borderWidthHalf); // 此点为多边形的起点
        if (isTopLeftCorner) {
            // arcTo joins the current point to the arc start with a line; each arc box is
            // 2*mRadius square, inset by the half border, and sweeps 90 degrees, here from 180.
            path.arcTo(new RectF(borderWidthHalf, borderWidthHalf, borderWidthHalf + mRadius * 2, borderWidthHalf + mRadius * 2), 180, 90);
        } else {
            path.lineTo(borderWidthHalf, borderWidthHalf);
            path.lineTo(mRadius, borderWidthHalf);
        }
        path.lineTo(width - mRadius - borderWidthHalf, borderWidthHalf);
        if (isTopRightCorner) {
            path.arcTo(new RectF(width - mRadius * 2 - borderWidthHalf, borderWidthHalf, width - borderWidthHalf, borderWidthHalf + mRadius * 2), -90, 90);
        } else {
            path.lineTo(width - borderWidthHalf, borderWidthHalf);
            path.lineTo(width - borderWidthHalf, mRadius + borderWidthHalf);
        }
        path.lineTo(width - borderWidthHalf, height - mRadius - borderWidthHalf);
        if (isBottomRightCorner) {
            path.arcTo(new RectF(width - mRadius * 2 - borderWidthHalf, height - mRadius * 2 - borderWidthHalf, width - borderWidthHalf, height - borderWidthHalf), 0, 90);
        } else {
            path.lineTo(width - borderWidthHalf, height - borderWidthHalf);
            path.lineTo(width - mRadius - borderWidthHalf, height - borderWidthHalf);
        }
        path.lineTo(borderWidthHalf + mRadius, height - borderWidthHalf);
        if (isBottomLeftCorner) {
            path.arcTo(new RectF(borderWidthHalf, height - mRadius * 2 - borderWidthHalf, borderWidthHalf + mRadius * 2, height - borderWidthHalf), 90, 90);
        } else {
            path.lineTo(borderWidthHalf, height - borderWidthHalf);
            path.lineTo(borderWidthHalf, height - mRadius - borderWidthHalf);
        }
        path.close();// 使这些点构成封闭的多边形
        return path;
    }
}
