/*
 * Shows a text label with one icon beside it, on the left, top, right or bottom, and can put a
 * red-dot badge on that icon. The XML constructor reads the icon's size, resource and side from
 * attributes, then drawPicture attaches it once. The public setters can replace the icon later.
 * Each setter loads a bitmap, rescales it through getRealBitmap, wraps it in a BitmapDrawable or a
 * RedPointDrawable, and sets it as a compound drawable. setIconTop and setIconViewSelect keep
 * their last wrapper in redPointDrawable and recycle the unscaled source bitmap when scaling
 * produced a new one.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.auxlayout.RedPointDrawable;
import com.melbenia.apputil.widget.bean.BadgeBean;
import com.melbenia.apputil.widget.bean.IConRedDotBean;

public class IconTextView extends AppCompatTextView {

    // 图标的宽度
    public int mWidth;

    // 图标的高度
    public int mHeight;

    // 位图
    public Bitmap mImage;

    //位置
    public int mLocation;
    /**
     * Badge wrapper made by the latest setIconTop or setIconViewSelect call; it stays null until
     * one of them runs.
     */
    public RedPointDrawable redPointDrawable;

    /**
     * Values accepted for mLocation and for the location argument of setIconDrawable; any other
     * value leaves the compound drawables unchanged.
     */
    public final static int LEFT = 0;
    public final static int TOP = 1;
    public final static int RIGHT = 2;
    public final static int BOTTOM = 3;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  context
     * @param attrs    atts
     * @param defStyle defStyle
     */
    public IconTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // 获取我们自定义控件的属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconTextView, defStyle, 0);

        // Only attributes actually present in XML or style are visited, so missing ones keep the
        // field defaults: 0 size, no image, LEFT.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.IconTextView_imageWidth) {
                // The fallback is 0 sp converted to pixels, which is 0, so an absent size means
                // "keep the bitmap's own size" in drawPicture.
                mWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.IconTextView_imageHeight) {
                mHeight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.IconTextView_drawable_src) {
                mImage = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
            } else if (attr == R.styleable.IconTextView_imageLocation) {
                mLocation = a.getInt(attr, 0);
            }

        }
        a.recycle();

        // Runs after all attributes are read, because it needs mImage, the size and mLocation
        // together.
        drawPicture();
    }

    /**
     * Attaches mImage from XML on the chosen side; it does nothing when no drawable_src was given.
     */
    private void drawPicture() {
        if (mImage != null) {
            // 建立BitmapDrawable
            BitmapDrawable imageDrawable = null;

            // Scaling to the XML size needs both dimensions; if only one is set, the bitmap is
            // used at its own pixel size.
            if (mHeight != 0 && mWidth != 0) {
                Bitmap realBitmap = getRealBitmap(mImage, mWidth, mHeight);
                imageDrawable = new BitmapDrawable(getResources(), realBitmap);
            } else {
                Bitmap bitmap = Bitmap.createScaledBitmap(mImage, mImage.getWidth(), mImage.getHeight(), true);
                imageDrawable = new BitmapDrawable(getResources(), bitmap);
            }

            // 设置图片所在的位置
            switch (mLocation) {
                case LEFT:
                    this.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null,
                            null);
                    break;
                case TOP:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null,
                            null);
                    break;
                case RIGHT:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable,
                            null);
                    break;
                case BOTTOM:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            imageDrawable);
                    break;
            }
        }
    }

    /**
     * Turns a drawable resource into a bitmap. Above API 21 it draws the drawable onto an
     * ARGB_8888 canvas at its intrinsic size. Otherwise it decodes the resource directly with
     * BitmapFactory.
     */
    private Bitmap getBitmap(int drawableId) {
        Bitmap bitmap;
        if (android.os.Build.VERSION.SDK_INT > 21) {
            Drawable drawable = getContext().getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        }

        return bitmap;
    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept. A 96x48 source asked
     * for 48x48 gets scale factors 0.5 and 1.0.
     */
    public Bitmap getRealBitmap(Bitmap bitmap, int width, int height){
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float copies make the division below fractional; integer division would turn 48/96
        // into 0.
        float targetWidth = width;
        float targetHeight = height;
        matrix.postScale(targetWidth / sourceWidth, targetHeight / sourceHeight);
        //重新创建缩放后的Bitmap,该过程会申请新的内存空间
        return Bitmap.createBitmap(bitmap, 0, 0,
                sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * 设置字体是否加粗
     * @param isBold isBold
     */
    public void setFontBold(boolean isBold){
        // Fake bold makes the paint thicken the glyphs itself, so it works with fonts that have no
        // bold face.
        TextPaint tp = getPaint();
        tp.setFakeBoldText(isBold);

    }

    /**
     * 设置图标
     * @param drawable 资源ID
     * @param size 大小
     * @param location 位置
     */
    public void setIconDrawable(int drawable, int size, int location){
        Bitmap bitmap = getBitmap(drawable);
        // The size is taken in dp and converted to pixels, then used for both sides, so the icon
        // comes out square.
        int realSize = ScreenUtils.dpToPx(getResources(), size);

        Bitmap realBitmap = getRealBitmap(bitmap, realSize, realSize);
        BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), realBitmap);
        switch (location) {
            case LEFT:
                this.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null,
                        null);
                break;
            case TOP:
                this.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null,
                        null);
                break;
            case RIGHT:
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable,
                        null);
                break;
            case BOTTOM:
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        imageDrawable);
                break;
        }
    }

    /**
     * 设置图标
     * @param iConRedDotBean 数据
     * @param position position
     * @param imageSize imageSize
     */
    public void setIconTop(IConRedDotBean iConRedDotBean, int position, int imageSize){
        // The selection state chooses both the text color and the image resource, so the two
        // always match.
        setTextColor(iConRedDotBean.isSelectState() ? iConRedDotBean.getPressedFont() : iConRedDotBean.getNormalFont());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 16 bits per pixel, half the memory of ARGB_8888, and has no alpha
        // channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int imageResources = iConRedDotBean.isSelectState() ? iConRedDotBean.getPressedImageResources() : iConRedDotBean.getNormalImageResources();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResources, options);
        //调整图片，使图片统一大小
        Bitmap realBitmap = getRealBitmap(bitmap, imageSize, imageSize);
        BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), realBitmap);
        // The icon is always wrapped, so the top slot holds a RedPointDrawable even when no badge
        // is configured.
        redPointDrawable = RedPointDrawable.wrap(getContext(), imageDrawable);
        BadgeBean badgeBean = iConRedDotBean.getBadgeBean();
        // The badge is configured only when it is enabled and this view's position equals the
        // bean's red-dot position. For example, with getRedDotPosition() == 2, only the item built
        // with position 2 gets color, radius, count and gravity.
        if(badgeBean.isShowRedDrawable() && position == badgeBean.getRedDotPosition()){
            // parseColor throws IllegalArgumentException if the bean's color string is not a valid
            // color.
            redPointDrawable.setColor(Color.parseColor(badgeBean.getRedDotColor()));
            redPointDrawable.setRadius(ScreenUtils.dpToPx(getResources(), badgeBean.getRedDotRadius()));
            redPointDrawable.setNumber(badgeBean.getBadgeCount());
            redPointDrawable.setGravity(badgeBean.getGravity());
            redPointDrawable.setShowRedPoint(badgeBean.isShowRedDrawable());
        }
        setCompoundDrawablesWithIntrinsicBounds(null, redPointDrawable, null, null);

        // 缩放结果可能就是原图，此时不能回收
        if(realBitmap != bitmap && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Puts a left icon with a fixed badge: color #FF4343, 3 dp radius, right gravity. The badge
     * shows only when unread is true. No badge number is set here, unlike setIconTop.
     */
    public void setIconViewSelect(int drawableId, boolean unread, int size){
        Bitmap bitmap = getBitmap(drawableId);
        int sizePx = ScreenUtils.dpToPx(getResources(), size);
        Bitmap realBitmap = getRealBitmap(bitmap, sizePx, sizePx);

        BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), realBitmap);
        redPointDrawable = RedPointDrawable.wrap(getContext(), imageDrawable);
        BadgeBean badgeBean = new BadgeBean.Builder().setBadgeColor("#FF4343")
                .setBadgeRadius(3)
                .setBadgeGravity(Gravity.RIGHT)
                .setBadgeShow(unread)
                .build();

        redPointDrawable.setColor(Color.parseColor(badgeBean.getRedDotColor()));
        redPointDrawable.setRadius(ScreenUtils.dpToPx(getResources(), badgeBean.getRedDotRadius()));
        redPointDrawable.setGravity(badgeBean.getGravity());
        redPointDrawable.setShowRedPoint(badgeBean.isShowRedDrawable());
        // The wrapper is installed before the source bitmap is recycled; only the scaled copy is
        // referenced by the drawable.
        this.setCompoundDrawablesWithIntrinsicBounds(redPointDrawable, null, null,
                null);

        // 缩放结果可能就是原图，此时不能回收
        if(bitmap != null && realBitmap != bitmap && !bitmap.isRecycled()){
            bitmap.recycle();
            LogUtil.e("释放bitmap资源....");
        }

    }


}
