/*
 * Shows each of the app's dialogs and popups on a bare Activity built fresh for every test, reads
 * their views by id or through public fields, clicks their buttons, and records each listener call
 * as a string in the calls list. Asserting that list's order at the end shows which clicks reached
 * a listener and which only closed the dialog. Time-driven behaviour such as auto-dismiss, delayed
 * showing, progress counting and wheel settling is advanced with idle(), which moves the main
 * looper's fake clock. The last tests check Glide transformations and a video view's measuring,
 * none of which shows anything on screen.
 */
package com.zalnevel.ppshark.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.glide.CornerTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideCircleTransform;
import com.zalnevel.ppshark.widget.popupwindow.AppUpdateDialog;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;
import com.zalnevel.ppshark.widget.popupwindow.LoadingView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.dialog.DatePickerDialog;
import app.dialog.ImageSaveDialog;
import app.lanmevan.vip.VipDialog;
import app.ui.dialog.AlertDialog;
import app.ui.dialog.LoadingPopup;
import app.ui.dialog.SidePopup;

/**
 * W4: each dialog and popup shows its content, and its buttons reach their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Listeners append here in the order they fire; JUnit makes a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A plain Activity is enough as the dialogs' context and anchor.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Dialog dialog, int id) {
        // Casts to TextView, so the id has to name a text view.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmAndMessageDialogsShowTheirTextAndReachTheirListeners() {
        // Shown for 1500 ms; after idling that long it has dismissed itself.
        MessageDialog message = new MessageDialog.Builder(activity).setContent("已保存").setMillisecond(1500).build();
        message.show();
        assertEquals("温馨提示", text(message, R.id.text_title));
        assertEquals("已保存", text(message, R.id.tv_content));
        idle(1500);
        assertFalse(message.isShowing());

        BaseDialog confirm = new BaseDialog(activity);
        confirm.setTipMessage("确定退出登录吗？");
        confirm.setRightText("退出");
        confirm.show();
        // The listener is set after show(); the clicks below still reach it, so it is read only at
        // click time.
        confirm.setClickListener(new BaseDialog.ButtonClick() {
            @Override
            public void leftClick() {
                calls.add("left");
            }

            @Override
            public void rightClick() {
                calls.add("right");
            }
        });
        assertEquals("确定退出登录吗？", text(confirm, R.id.text_message));
        // Only the right text was set, so the left button keeps 取消.
        assertEquals("取消", text(confirm, R.id.shape_exit));
        assertEquals("退出", text(confirm, R.id.shape_sure));
        // The right button records right and closes; shown again, the left button records left and
        // closes.
        confirm.findViewById(R.id.shape_sure).performClick();
        assertFalse(confirm.isShowing());
        confirm.show();
        confirm.findViewById(R.id.shape_exit).performClick();
        assertFalse(confirm.isShowing());

        AlertDialog alert = new AlertDialog(activity);
        alert.setContent("该课程需要开通会员", View.VISIBLE);
        alert.setListener(() -> calls.add("open"));
        alert.show();
        assertEquals("该课程需要开通会员", text(alert, R.id.tv_content));
        alert.findViewById(R.id.shape_open).performClick();
        assertFalse(alert.isShowing());
        // With View.GONE the open button is hidden, leaving only the close icon, which closes the
        // dialog without a call.
        alert.setContent("课程即将上线", View.GONE);
        alert.show();
        assertEquals(View.GONE, alert.findViewById(R.id.shape_open).getVisibility());
        alert.findViewById(R.id.iv_close).performClick();
        assertFalse(alert.isShowing());

        VipDialog vip = new VipDialog(activity);
        vip.setOnRenewListener(v -> calls.add("renew"));
        vip.show();
        vip.findViewById(R.id.shape_renew).performClick();
        assertFalse(vip.isShowing());

        ImageSaveDialog save = new ImageSaveDialog(activity);
        save.setImagePosition(3);
        save.setSaveListener(position -> calls.add("save " + position));
        save.show();
        save.findViewById(R.id.tv_save_image).performClick();
        // Saving reports the position set earlier, 3, and leaves the dialog open; only tv_exit
        // closes it.
        assertTrue(save.isShowing());
        save.findViewById(R.id.tv_exit).performClick();
        assertFalse(save.isShowing());
        // Each button ran its listener exactly once, in click order; the close icon and tv_exit
        // added nothing.
        assertEquals(Arrays.asList("right", "left", "open", "renew", "save 3"), calls);
    }

    @Test
    public void progressDialogsShowWhatTheyAreTold() {
        LoadingView loading = new LoadingView(activity);
        loading.setLoadContent("加载中...");
        // Showing is delayed: the dialog is not up straight away but is after 500 ms, and the
        // listener has run by then.
        loading.showLoadingOnListener(() -> calls.add("loading"));
        assertFalse(loading.isShowing());
        idle(500);
        assertTrue(loading.isShowing());
        assertEquals("加载中...", text(loading, R.id.tv_alert));
        assertEquals(Arrays.asList("loading"), calls);
        // a load that ends within the delay shows nothing afterwards
        loading.dismiss();
        loading.showProgress();
        loading.showLoadingOnListener(() -> calls.add("late"));
        // Dismissing within the delay cancels the pending show, so neither the dialog nor the late
        // listener appears.
        loading.dismiss();
        idle(500);
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("loading"), calls);

        AppUpdateDialog update = new AppUpdateDialog.Builder(activity).setTitle("发现新版本").setContent("修复了已知问题")
                .build().showAppDialog();
        assertEquals("发现新版本", text(update, R.id.tv_title));
        assertEquals("修复了已知问题", text(update, R.id.tv_content));
        // The percentage gets a % sign, the speed is shown as given, and the bar takes the same
        // value.
        update.setProgress(42, "1.2MB/s");
        assertEquals("42%", text(update, R.id.tv_progress));
        assertEquals("1.2MB/s", text(update, R.id.tv_speed));
        assertEquals(42, ((ProgressBar) update.findViewById(R.id.progress_bar)).getProgress());
        // Even with a null cause, the fixed failure text shows and the progress area is hidden.
        update.updateFailure(null);
        assertEquals("App版本更新失败，请到官方指定渠道下载！", text(update, R.id.tv_content));
        assertEquals(View.GONE, update.findViewById(R.id.relative_progress).getVisibility());
    }

    @Test
    public void sideAndLoadingPopupsShowAndCloseThemselves() {
        View anchor = activity.getWindow().getDecorView();
        SidePopup side = new SidePopup(activity);
        side.showContent("http://127.0.0.1/files/detail.png", "限时特价", "（共3节）");
        side.setBuyListener(() -> calls.add("buy"));
        side.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        assertTrue(side.isShowing());
        assertEquals("限时特价（共3节）", side.inducementText.getText().toString());
        assertEquals("http://127.0.0.1/files/detail.png", shadowOf(side.webView).getLastLoadedUrl());
        // Buying calls the listener; 600 ms later the popup is closed.
        side.buyButton.performClick();
        assertEquals(Arrays.asList("buy"), calls);
        idle(600);
        assertFalse(side.isShowing());

        // the game's loading popup counts to 100% and closes; shown again, it counts again
        LoadingPopup popup = new LoadingPopup(activity);
        // Two rounds check that the count restarts on each show instead of staying at 100%.
        for (int round = 0; round < 2; round++) {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            assertTrue(popup.isShowing());
            assertNotNull(popup.background.getDrawable());
            idle(900);
            assertTrue(popup.isShowing());
            // The text and the bar stay in step.
            assertEquals(popup.progressText.getText().toString(), popup.progressBar.getProgress() + "%");
            // By 900 ms the count is between 30 and 50%; by 2400 ms it has reached 100% and the
            // popup has closed.
            assertTrue(popup.progressBar.getProgress() >= 30 && popup.progressBar.getProgress() <= 50);
            idle(1500);
            assertEquals("100%", popup.progressText.getText().toString());
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void datePickerReportsTheDateWithTheDaysOfThatYearsMonth() {
        DatePickerDialog picker = new DatePickerDialog(activity);
        picker.setDateSelectedListener((year, month, day) -> calls.add(year + "-" + month + "-" + day));
        picker.show();
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Index k holds thisYear - k (index thisYear - 2000 is 2000 below), so the 51 items reach
        // 50 years back.
        assertEquals(51, picker.yearWheel.getItemsCount());
        assertEquals(thisYear, picker.years.get(picker.yearWheel.getCurrentItem()).intValue());
        assertEquals(now.get(Calendar.MONTH) + 1, picker.months.get(picker.monthWheel.getCurrentItem()).intValue());
        assertEquals(now.get(Calendar.DATE), picker.days.get(picker.dayWheel.getCurrentItem()).intValue());

        // February of 2000 (a leap year), then of the year before
        pick(picker.monthWheel, 1);
        pick(picker.yearWheel, thisYear - 2000);
        // 2000 is divisible by 400, so it is a leap year and February has 29 days.
        assertEquals(29, picker.dayWheel.getItemsCount());
        pick(picker.dayWheel, 28);
        // Moving to 1999 shrinks February to 28 days; the chosen 29th, index 28, falls back to 28,
        // as the drawn centre and the reported date show.
        pick(picker.yearWheel, thisYear - 1999);
        assertEquals(28, picker.dayWheel.getItemsCount());
        List<String> centre = new ArrayList<>();
        // A Canvas that only records text drawn within half an item of the wheel's vertical
        // centre, i.e. the selected row.
        picker.dayWheel.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Math.abs(y - picker.dayWheel.getHeight() / 2f) < picker.dayWheel.itemHeight / 2) {
                    centre.add(text);
                }
            }
        });
        assertEquals(Arrays.asList("28日"), centre);
        picker.findViewById(R.id.shape_sure).performClick();
        assertFalse(picker.isShowing());
        // The month is reported 1-based, so February gives 2.
        assertEquals(Arrays.asList("1999-2-28"), calls);

        picker.show();
        picker.findViewById(R.id.shape_exit).performClick();
        assertFalse(picker.isShowing());
        // Cancelling closes the picker without a report.
        assertEquals(1, calls.size());
    }

    @Test
    public void imageTransformsCropTheSourceAndKeyTheirSettings() throws Exception {
        // a square from a portrait image takes the image's width
        Bitmap portrait = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // Default settings crop to a square of the shorter side, 100 px; the requested 50 by 50
        // does not shrink it.
        Bitmap square = new CornerTransform(new GlideImageConfig.Builder().build())
                .transform(new BitmapPoolAdapter(), portrait, 50, 50);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());

        // loads of one image with other borders or corners are cached apart
        GlideImageConfig.Builder plain = new GlideImageConfig.Builder().setOverlayRadius(8);
        // Each pair differs in one setting; different cache keys keep Glide from serving one's
        // cached output for the other.
        assertFalse(key(new CornerTransform(plain.build())).equals(key(new CornerTransform(
                new GlideImageConfig.Builder().setOverlayRadius(8).setOverlayLeftTop(true).build()))));
        // The same builder is reused, so the second config still has the border overlay and
        // differs only in width, 2 against 4.
        assertFalse(key(new CornerTransform(plain.setBorderOverlay(true).setBorderWidth(2).build())).equals(
                key(new CornerTransform(plain.setBorderWidth(4).build()))));
        // The circle transforms differ in border width first, then in border colour.
        assertFalse(key(new GlideCircleTransform(2, 0xFFFFFFFF)).equals(key(new GlideCircleTransform(4, 0xFFFFFFFF))));
        assertFalse(key(new GlideCircleTransform(2, 0xFFFFFFFF)).equals(key(new GlideCircleTransform(2, 0xFF000000))));
    }

    @Test
    public void diyVideoViewTakesItsHeightFromTheHeightSpec() {
        DiyVideoView video = new DiyVideoView(activity);
        // The width is exactly 300 and the height at most 200; the measured height takes the
        // spec's 200.
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(200, video.getMeasuredHeight());
    }

    private static String key(BitmapTransformation transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Hashes whatever the transformation writes to its disk cache key, so equal strings mean
        // equal keys.
        transformation.updateDiskCacheKey(digest);
        return Arrays.toString(digest.digest());
    }

    /** Turns a wheel to an item and lets it report it, as when it comes to rest there. */
    private static void pick(WheelView wheel, int index) {
        wheel.setCurrentItem(index);
        // The item is reported by hand, as at the end of a scroll; the idle lets anything posted
        // in reply run, such as a new day list.
        wheel.onItemSelected();
        idle(300);
    }
}
