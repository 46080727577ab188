/*
 * Wraps Glide behind ImageLoaderInterface: each display method builds one Glide request from the
 * given view's context and loads into that view, except the Background variants, which deliver a
 * Bitmap to a SimpleTarget. Resource ids are turned into android.resource URIs built from the
 * app's package name, so resources go through the same URI loading and caching path as remote
 * images. Shape variants attach a GlideCircleTransform or a CornerTransform, created anew on every
 * call from the arguments. One shared instance comes from getInstance, and the pause, resume and
 * memory methods act on Glide through the application context held by BaseApplication.
 */
package com.zalnevel.ppshark.widget.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseApplication;

/**
 * Glide 框架图片加载类
 */
public class GlideImageUtils implements ImageLoaderInterface<ImageView> {
    /**
     * Prefix of the URIs built for resource ids; followed by the package name, a slash and the
     * numeric id.
     */
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final int DEFAULT_RADIUS = 2;
    public static GlideImageUtils instance;

    /**
     * Lazily created with a double-checked lock, so concurrent first calls share a single
     * instance.
     */
    public static GlideImageUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, inside the
        // lock, stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (GlideImageUtils.class) {
                if (null == instance) {
                    instance = new GlideImageUtils();
                }
            }
        }
        return instance;
    }


    @Override
    public void displayByRes(int resourceId , ImageView imageView ) {
        Uri uri = Uri.parse(ANDROID_RESOURCE + imageView.getContext().getPackageName() + "/" + resourceId);
        // 300 ms cross-fade; with cross-fade enabled, the previous drawable fades out as well.
        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new  DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // encodeFormat and encodeQuality set how Glide compresses bitmaps it writes to its disk
        // cache: WEBP at quality 90 here. No disk cache strategy is set, so Glide's default
        // applies.
        Glide.with(imageView.getContext())
                .load(uri)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .into( imageView );
    }

    /**
     * 显示一个占位图 + 自适应大小 播放渐变动画
     */
    @Override
    public void displayByLocal(String srcPath, ImageView imageView) {
         Glide.with(imageView.getContext()).load(new StringBuffer("file://").append(srcPath).toString())
                .apply(new RequestOptions().placeholder(R.drawable.default_logo)
                        .fitCenter())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .format(DecodeFormat.PREFER_RGB_565)
                .into( imageView );
    }

    @Override
    public void displayByRes(int resourceId, ImageView imageView, int width, int height) {
        // Same URI form as the other resource methods; only the fixed size and the transparent
        // placeholder differ.
        Uri uri = Uri.parse(ANDROID_RESOURCE + imageView.getContext().getPackageName() + "/" + resourceId);
        // override fixes the decode size to width by height instead of the view's measured size.
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(new RequestOptions().placeholder(R.color.transparent)
                      .override(width, height))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .into( imageView );
    }

    @Override
    public void displayByResBackground(int resId, ImageView imageView, SimpleTarget<Bitmap> simpleTarget) {
        // Resource ids go through the same android.resource URI form as in displayByRes.
        Uri uri = Uri.parse(ANDROID_RESOURCE + imageView.getContext().getPackageName() + "/" + resId);
        // The bitmap goes to simpleTarget, not to imageView, which only supplies the context. The
        // memory cache is skipped for this load.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(uri)
                .skipMemoryCache(true)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy( DiskCacheStrategy.ALL )   //设置磁盘缓存策略
                .into(simpleTarget);
    }

    @Override
    public void displayByResBackground(String url, ImageView imageView, SimpleTarget<Bitmap> simpleTarget) {
        // As with the resource variant, the result goes to simpleTarget and imageView only
        // supplies the context. Unlike that variant, the memory cache is used here.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .format(DecodeFormat.PREFER_RGB_565)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy( DiskCacheStrategy.ALL ) //设置磁盘缓存策略
                .into(simpleTarget);
    }

    /**
     * A URL-based circular load; the dp border width and colour also go into the transform's disk
     * cache key, so circles with other borders are cached apart.
     */
    @Override
    public void displayCircleImage( String url, ImageView imageView , int mBorderWidth, int mBorderColor) {
        // The border width is given in dp; GlideCircleTransform converts it to pixels.
        Glide.with(imageView.getContext())
                .load(url)
                .fitCenter()
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .transform(new GlideCircleTransform(mBorderWidth, mBorderColor))
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into(imageView);
    }

    @Override
    public void displayCircleImage( int drawableId, ImageView imageView , int mBorderWidth, int mBorderColor) {
        Uri uri = Uri.parse(ANDROID_RESOURCE + imageView.getContext().getPackageName() + "/" + drawableId);

        // skipMemoryCache(false) leaves the memory cache in use, and ALL caches both the source
        // data and the transformed circle on disk.
        Glide.with(imageView.getContext())
                .load(uri)
                .fitCenter()
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .format(DecodeFormat.PREFER_RGB_565)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .transform(new GlideCircleTransform(mBorderWidth, mBorderColor))
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into(imageView);
    }

    /**
     * Each config's corner, radius and border settings go into CornerTransform's disk cache key,
     * so differently shaped results of one URL are kept apart.
     */
    @Override
    public void displayImage(String srcUrl, ImageView imageView, GlideImageConfig imageConfig) {
        // A new CornerTransform is built from the config on each call.
        Glide.with(imageView.getContext())
                .load(srcUrl)
                .skipMemoryCache(false)
                 .transition(DrawableTransitionOptions.withCrossFade(500))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform( new CornerTransform(imageConfig) )
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( imageView );
    }



   /**
     * 设置加载网络图片参数
     * @param srcPath   图片加载路径
     *
     * @param imageView 为哪个view加载图片
     */
    @Override
    public  void displayImage(String srcPath, ImageView imageView) {
        // With no override, the target size comes from the view's measured size. The transparent
        // placeholder leaves the view blank until the fade-in starts.
        Glide.with(imageView.getContext())
                .load(srcPath)
                .skipMemoryCache(false)
                .apply( new RequestOptions().placeholder(R.color.transparent))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( imageView );
    }

    /**
     * The override width and height are the outHeight and outWidth that CornerTransform scales its
     * radius against.
     */
    @Override
    public void displayImage(String url, ImageView imageView, int width, int height, GlideImageConfig imageConfig) {
        // No disk cache strategy is set here, so Glide's default applies.
        Glide.with(imageView.getContext())
                .load(url)
                .fitCenter()
                  .skipMemoryCache(false)
                .apply(new RequestOptions().placeholder(R.color.transparent)
                                      .override(width, height))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .format(DecodeFormat.PREFER_RGB_565)
                .transform( new CornerTransform(imageConfig) )
                .into( imageView );
    }

    @Override
    public void displayImage(int drawableId, ImageView imageView, GlideImageConfig imageConfig) {
        // The resource counterpart of the URL corner load, built into the same URI form as the
        // other resource methods.
        Uri uri = Uri.parse(ANDROID_RESOURCE + imageView.getContext().getPackageName() + "/" + drawableId);
        Glide.with(imageView.getContext())
                .load(uri)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform( new CornerTransform(imageConfig) )
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( imageView );
    }


    @Override
    public void displayImageNoTransition(String url, ImageView imageView) {
        // Without a transition, the image replaces the placeholder with no fade.
        Glide.with(imageView.getContext())
                .load(url)
                .skipMemoryCache(false)
                .apply( new RequestOptions().placeholder(R.color.transparent))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( imageView );
    }


    /**
     * No decode format is set here, so Glide's default applies instead of the RGB_565 preference
     * used by most other methods.
     */
    @Override
    public void displayImage(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.color.transparent)
                                           .override(width, height))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into(imageView);
    }

    @Override
    public void pauseRequests() {
        // Uses the application context, so only the application-scoped request manager is paused,
        // not activity-bound ones.
        Glide.with(BaseApplication.getInstance().getAppContext()).pauseRequests();
    }

    /**
     * Pairs with pauseRequests: both use the application context, so this resumes only the
     * requests that call paused.
     */
    @Override
    public void resumeRequests() {
        Glide.with(BaseApplication.getInstance().getAppContext()).resumeRequests();
    }

    @Override
    public void clearMemory() {
        // Does nothing while the application context is unavailable.
        if(BaseApplication.getInstance().getAppContext() != null) {
            // Glide's clearMemory empties the memory cache and bitmap pool and must be called on
            // the main thread.
            Glide.get(BaseApplication.getInstance().getAppContext()).clearMemory();
        }
    }
    /**
     * Forwards the system trim level so Glide shrinks its memory cache and bitmap pool to match.
     */
    @Override
    public void trimMemory(int level) {
        if(BaseApplication.getInstance().getAppContext() != null) {
            // level is a ComponentCallbacks2 trim level passed through unchanged.
            Glide.get(BaseApplication.getInstance().getAppContext()).trimMemory(level);
        }
    }
}
