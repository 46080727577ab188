/*
 * Full-screen popup with a dimmed backdrop whose right panel slides in over 500 ms when shown and
 * slides out before dismissing. The panel holds a WebView that loads a page URL, a two-colour
 * prompt text and a buy button. A placeholder view covers the page until 2.5 s after the page
 * reports full progress. Tapping the backdrop image, touching above the panel layout or pressing
 * buy all go through hide, so closes from these paths animate first, and buy also notifies the
 * OnBuyListener. Pending timers live in disposables and are cleared on dismiss, while release
 * tears down the WebView and the loading view separately.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.ProgressLoadingView;
import com.melbenia.apputil.utils.ScreenUtils;

import common.view.layout.inflate.LayoutInflaterUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SidePopup extends PopupWindow implements View.OnClickListener {

    public Context context;
    /**
     * Holds the placeholder-hiding timers so that dismiss can cancel any that are still pending.
     */
    public CompositeDisposable disposables;

    public int width;
    public View contentView;
    public WebView webView;
    public RelativeLayout rightLayout;
    public ImageView background;
    public FrameLayout emptyView;
    public ProgressLoadingView loadView;
    public TextView inducementText;
    public FButton buyButton;

    public OnBuyListener buyListener;

    public SidePopup(Context context) {
        super(context);
        this.context = context;
        this.disposables = new CompositeDisposable();

        // Slide distance in pixels: 340 dp converted for this screen, for example 1020 px at a
        // density of 3.
        width = ScreenUtils.dpToPx(getContext().getResources(), 340);
        contentView =  LayoutInflaterUtils.inflate(context, R.layout.popup_side_left, null);

        emptyView = contentView.findViewById(R.id.fl_empty_view);
        loadView = contentView.findViewById(R.id.loadView);
        webView = contentView.findViewById(R.id.webView);
        rightLayout = contentView.findViewById(R.id.relative_right);
        background = contentView.findViewById(R.id.iv_background);
        inducementText = contentView.findViewById(R.id.tv_induce);
        buyButton = contentView.findViewById(R.id.shape_buy);

        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件
        webView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.getSettings().setJavaScriptEnabled(true); //支持js
        background.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Each time the page reports 100%, a 2.5 s timer on the main thread hides the placeholder.
        // The timer is tracked in disposables, so a dismiss that comes first cancels it.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100){
                    disposables.add(Observable.timer(2500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        emptyView.setVisibility(View.GONE);
                    }));
                }
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        // Black with alpha 0x7F (127 of 255), which dims whatever lies behind the popup.
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        setBackgroundDrawable(dw);

        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the popup when the touch ends above the popup layout
                int bottom = contentView.findViewById(com.melbenia.apputil.R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<bottom){
                        hide();
                    }
                }
                // Touches on the content view are consumed whatever their position or action.
                return true;
            }
        });
        setContentView(contentView);
    }

    /**
     * Cancels a running slide, stops the loading animation and destroys the WebView, so
     * showContent must not be called after this. Nothing in this class calls it; dismiss does not.
     */
    public void release(){
        if (rightLayout.getAnimation() != null){
            rightLayout.getAnimation().cancel();
        }
        if (loadView != null) {
            loadView.stopLoading();
            emptyView.removeAllViews();
        }

        webView.removeAllViews();
        webView.destroy();
        webView.setVisibility(View.GONE);
        emptyView.removeAllViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing disposes any pending timers; the size check skips the call when none were
        // added.
        if (disposables != null && disposables.size() != 0){
            disposables.clear();
        }
    }

    public Context getContext(){
        return context;
    }

    public void setBuyListener(OnBuyListener buyListener){
        this.buyListener = buyListener;
    }

    /**
     * Moves the panel from width pixels right of its place back into its place, so it enters from
     * the right edge.
     */
    public void slideIn () {
        TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightLayout.startAnimation(animation);
    }

    /**
     * Reverse of slideIn. The popup is dismissed only when the animation ends, so it stays visible
     * during the 500 ms slide.
     */
    public final void slideOut() {
        TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SidePopup.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_background:
                hide();
                break;
            // hide only starts the slide-out, so onBuy runs while the panel is still animating.
            case R.id.shape_buy:
                hide();
                if (buyListener != null){
                    buyListener.onBuy();
                }
                break;
        }
    }

    public void hide(){
        slideOut();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        slideIn();
    }

    /**
     * Loads the inducement string as the page URL. It then shows promptly followed by original on
     * one line, each in its own shade of grey.
     */
    public void showContent(String inducement, String promptly, String original){
        webView.loadUrl(inducement);

        inducementText.setText(Html.fromHtml(new StringBuilder("<font color='#FF5C5C5C'>").append(promptly).append("</font>")
                .append("<font color='#FFACACAC'>").append(original).append("</font>").toString()));
    }

    public interface OnBuyListener{
        void onBuy();
    }

}
