/*
 * Drives the personal center under Robolectric against the server started before each test. Each
 * test logs in as an account or a guest through TestSupport, opens PersonalActivity and switches
 * its right-hand fragment by tapping menu rows. It then checks the views, dialogs, toasts and the
 * user that the server or UserManager holds afterwards. The helpers at the bottom share the main
 * looper: nearly every action is followed by settle(), because server replies, fragment commits
 * and the first layout only land once the looper runs. serverUser() reads the user back through
 * ApiService, so assertions see what was saved rather than what a view shows.
 */
package com.zalnevel.ppshark.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.login.activity.UserPrivacyActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.zalnevel.ppshark.ui.personal.activity.AboutUsActivity;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.ui.personal.fragment.AboutFragment;
import com.zalnevel.ppshark.ui.personal.fragment.AccountSetFragment;
import com.zalnevel.ppshark.ui.personal.fragment.PersonalFragment;
import com.zalnevel.ppshark.ui.personal.fragment.VipFragment;
import com.zalnevel.ppshark.ui.personal.model.PersonalItemModel;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.zalnevel.ppshark.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.client.core.config.AppPaths;
import app.util.CacheUtils;
import app.client.core.http.ApiService;
import app.dialog.DatePickerDialog;
import app.dialog.VipExchangeDialog;

/** Jobs P1-P8 and H4: the personal center against the stand-in server (its screens are landscape). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PersonalCenterTest {

    @Before
    public void setUp() {
        // Every test below logs in and calls ApiService, so the server has to be running before
        // any of them starts.
        TestSupport.startServer();
    }

    @Test
    public void headerAndMenuFollowTheUserType() {
        UserManager.getInstance(TestSupport.context()).saveUser("", "", "", 1); // before getUserInfo's reply is stored
        // open() runs before any login reply exists, so the header can only show what saveUser
        // stored.
        assertEquals("", open().tvNickname.getText().toString());
        TestSupport.loginAccount();
        JSONObject user = serverUser();
        // A birthday exactly three years back, so the header's age reads 3岁 whatever day the test
        // runs.
        user.put("birthday", yearsAgo(3));
        // isVip 1 puts 会员中心 first in the menu and makes VipFragment the one shown on opening.
        user.put("isVip", 1);
        UserManager.getInstance(TestSupport.context()).saveUser(user.toJSONString());
        PersonalActivity member = open();
        assertEquals(user.getString("nickname"), member.tvNickname.getText().toString());
        assertEquals("3岁", member.tvYear.getText().toString());
        assertEquals(View.VISIBLE, member.ivHeadLogo.getVisibility());
        assertEquals(Arrays.asList("会员中心", "用户信息", "关于我们", "账户设置"), menu(member));
        assertTrue(shown(member) instanceof VipFragment);
        // Menu positions count from 0: for a member, 2 is 关于我们 and 3 is 账户设置, as the list asserted
        // above shows.
        tapMenu(member, 2);
        assertTrue(shown(member) instanceof AboutFragment);
        tapMenu(member, 3);
        assertTrue(shown(member) instanceof AccountSetFragment);

        // A guest's menu drops 会员中心 and 用户信息, so About is shown first and 账户设置 sits at position 1.
        TestSupport.loginGuest();
        PersonalActivity guest = open();
        assertTrue(guest.tvNickname.getText().toString().startsWith("游客"));
        assertEquals(View.INVISIBLE, guest.ivHeadLogo.getVisibility());
        assertEquals(Arrays.asList("关于我们", "账户设置"), menu(guest));
        assertTrue(shown(guest) instanceof AboutFragment);
        tapMenu(guest, 1);
        assertTrue(shown(guest) instanceof AccountSetFragment);
    }

    @Test
    public void vipCenterShowsStatusAndPriceAndReloadsTheUserAfterPaying() throws Exception {
        TestSupport.loginAccount();
        JSONObject user = serverUser();
        user.put("isVip", 1);
        // The expiry is stored as epoch milliseconds; the fragment shows only its date part.
        user.put("vip_limit_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2031-05-20 12:00").getTime());
        UserManager.getInstance(TestSupport.context()).saveUser(user.toJSONString());
        // The controller is kept, not just the activity, so the test can pause and stop it later
        // when the pay result screen comes on top.
        ActivityController<PersonalActivity> screen = Robolectric.buildActivity(PersonalActivity.class).setup();
        settle();
        VipFragment vip = (VipFragment) shown(screen.get());
        assertEquals("立即续费", vip.shapeRenew.getText().toString());
        assertEquals("到期时间：2031-05-20", vip.tvVipEndTime.getText().toString());
        assertEquals("198", vip.tvPrice.getText().toString());
        assertEquals("原价398元", vip.originalPrice.getText().toString());

        // No WeChat is installed under Robolectric, so renewing shows the install message instead
        // of sending an order.
        click(vip.shapeRenew);
        assertEquals("请安装微信再支付！", message());
        // from Android 11 WeChat is seen only through the manifest's <queries>
        assertTrue(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8")
                .matches("(?s).*<queries>\\s*<package android:name=\"com.tencent.mm\"/>.*"));

        // WeChat comes on top, then hands its (here: paid, only a test can say so) result over
        screen.pause().stop();
        // Built directly, as WeChat would start it; errCode 0 is the SDK's success code.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        result.onResp(paid);
        settle();
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // the server's user is not VIP: the reloaded user replaces the stored one
        assertEquals("立即开通", vip.shapeRenew.getText().toString());
        assertEquals("您还不是泡泡鲨鱼会员哦~", vip.tvVipEndTime.getText().toString());
        // The stored flag going from 1 to 0 shows that the reload after payment wrote the server's
        // user over the one saved above.
        assertEquals(0, UserManager.getInstance(TestSupport.context()).getUser().getIsVip());
    }

    @Test
    public void payOrderIsSentToWeChatAndItsAnswersShow() {
        TestSupport.loginAccount();
        VipFragment vip = (VipFragment) shown(open());
        List<BaseReq> sent = new ArrayList<>();
        // A one-element array, so the lambda can read a value the test changes later.
        boolean[] accepted = {true};
        // the WeChat app of a device (none under Robolectric)
        vip.presenter.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Each pay request is recorded and answered with accepted[0], which the
                    // presenter takes as whether WeChat accepted it.
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return accepted[0];
                    }
                    // Every other boolean method answers true, so the presenter's other checks on
                    // the API pass and the order reaches sendReq; the rest return null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        click(vip.shapeRenew);
        // The first recorded request is the order built from the server's reply; the prepay id and
        // sign are checked only by prefix and format.
        PayReq order = (PayReq) sent.get(0);
        assertEquals("YOUR_WECHAT_APP_ID", order.appId);
        assertEquals("1900000109", order.partnerId);
        assertTrue(order.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", order.packageValue);
        assertTrue(order.sign.matches("[0-9A-F]{32}"));

        // sendReq now returns false, which the presenter reports as a failed request to the WeChat
        // server.
        accepted[0] = false;
        click(vip.shapeRenew);
        assertEquals("请求微信服务端失败，请稍后再试！", message());

        // Indexed by -errCode: -1 reads index 1 and -2 reads index 2; index 0 is never read.
        String[] answers = {"", "支付错误，请重试！", "取消支付！"};
        // Counts down from -1 to -2, giving each failure code its own result screen.
        for (int code = -1; code >= -2; code--) {
            WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = code;
            result.onResp(resp);
            assertEquals(answers[-code], ShadowToast.getTextOfLatestToast());
            assertTrue(result.isFinishing());
        }
        // Neither the failures nor the refused send change the stored VIP flag.
        assertEquals(0, UserManager.getInstance(TestSupport.context()).getUser().getIsVip());
    }

    @Test
    public void exchangeCodeIsCheckedAndTheRefusalShows() {
        TestSupport.loginAccount();
        VipFragment vip = (VipFragment) shown(open());
        // The fragment keeps the dialog it opens, so the test can reach its input and button.
        click(vip.iconExchange);
        VipExchangeDialog dialog = vip.exchangeDialog;
        assertTrue(dialog.isShowing());
        dialog.renewButton.performClick();
        // An empty code is refused with a toast before any server call.
        assertEquals("会员兑换码不能为空！", ShadowToast.getTextOfLatestToast());
        // Spaces around the code still get past the empty check; the server's refusal then arrives
        // in a message dialog.
        dialog.codeInput.setText(" PPSHARK2024 ");
        dialog.renewButton.performClick();
        settle();
        assertEquals("兑换码无效", message());
        // The dialog stays open after a refusal, so another code can be typed.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void profileEditsAreSavedAndReachTheHeaderAndHome() {
        String phone = TestSupport.loginAccount();
        // Home is built first and left stopped, so the test can check that a saved nickname
        // reaches a screen that is not in front.
        MainActivity home = homeUnderAnotherScreen().get();
        PersonalActivity screen = open();
        tapMenu(screen, 1);
        PersonalFragment info = (PersonalFragment) shown(screen);
        // The default nickname is 宝宝 plus the phone from index 7 on; for 13800001234 that gives
        // 宝宝1234.
        assertEquals("宝宝" + phone.substring(7), info.editBabyNickname.getText().toString());
        // The bound phone keeps its first three and last four characters with four stars between,
        // e.g. 138****1234.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), info.tvBindPhone.getText().toString());

        // a new nickname, then a touch elsewhere: no birthday yet
        info.editBabyNickname.requestFocus();
        info.editBabyNickname.setText("小海豚");
        // A touch down on the activity, away from the focused field, triggers the save; with no
        // birthday yet it is refused and the server keeps the old nickname.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        settle();
        assertEquals("宝宝生日不能为空！", message());
        assertEquals("宝宝" + phone.substring(7), serverUser().getString("nickname"));

        click(info.tvBabyBirthday);
        DatePickerDialog picker = info.birthdayPickerDialog;
        assertTrue(picker.isShowing());
        // Years run downward from this year, so three items on is three years back; month and day
        // stay at today, which is why yearsAgo(3) matches.
        drag(picker.yearWheel, 3);
        // Confirming the date saves it together with the nickname typed earlier, so both reach the
        // server, both headers and home.
        picker.sureButton.performClick();
        settle();
        assertEquals(yearsAgo(3), info.tvBabyBirthday.getText().toString());
        JSONObject saved = serverUser();
        assertEquals(yearsAgo(3), saved.getString("birthday"));
        assertEquals("小海豚", saved.getString("nickname"));
        assertEquals("小海豚", screen.tvNickname.getText().toString());
        assertEquals("3岁", screen.tvYear.getText().toString());
        assertEquals("小海豚", home.tvNickname.getText().toString());

        // A sex change saves at once; girl is stored as 2.
        info.radioGirl.performClick();
        settle();
        assertEquals(2, serverUser().getIntValue("sex"));
        // An empty nickname blocks the save the next sex change triggers, so the server keeps 2.
        info.editBabyNickname.setText("");
        info.radioBoy.performClick();
        settle();
        assertEquals("宝宝昵称不能为空！", message());
        assertEquals(2, serverUser().getIntValue("sex"));
    }

    @Test
    public void aboutShowsVersionMarketAboutUsAndHelp() throws Exception {
        TestSupport.loginGuest();
        PersonalActivity screen = open();
        AboutFragment about = (AboutFragment) shown(screen);
        assertEquals("版本V1.0.0", about.tvVersion.getText().toString());
        click(about.tvVersion);
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());

        // The rate link opens the store page for the app's own package and targets one market app
        // by its package name.
        click(about.tvGrade);
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.zalnevel.ppshark", market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());

        click(about.tvAboutUs);
        Intent aboutUs = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutUs.getComponent().getClassName());
        // The captured intent is fed back in to build AboutUsActivity, as the system would.
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup().get();
        assertTrue(us.tvVersionName.getText().toString().endsWith("版本V1.0.0"));
        us.ivGoBack.performClick();
        assertTrue(us.isFinishing());

        click(about.tvHelp);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPrivacyActivity.class.getName(), help.getComponent().getClassName());
        UserPrivacyActivity page = Robolectric.buildActivity(UserPrivacyActivity.class, help).setup().get();
        assertEquals("file:///android_asset/help.html", shadowOf(page.webView).getLastLoadedUrl());
        // Opening the asset checks that the page the WebView loads is packaged; it throws if the
        // file is absent.
        TestSupport.context().getAssets().open("help.html").close();

        // no market app on the device: its message
        shadowOf(screen.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // market link fails and its not-installed toast shows.
        click(about.tvGrade);
        assertEquals("检测您没有安装腾讯应用宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirming() throws Exception {
        TestSupport.loginGuest();
        CacheUtils.deleteFolder(AppPaths.MEDIA_PATH, false); // what earlier tests of this run cached
        File clip = new File(AppPaths.MEDIA_PATH, "download/clip.mp4");
        clip.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(clip, "rw")) {
            // setLength gives a 3 * 1024 * 1024 byte file without writing it; the cache size
            // counts that length and shows 3.00 MB.
            file.setLength(3 * 1024 * 1024);
        }
        PersonalActivity screen = open();
        // In a guest's menu, position 1 is 账户设置.
        tapMenu(screen, 1);
        AccountSetFragment settings = (AccountSetFragment) shown(screen);
        assertEquals("3.00 MB", settings.tvCacheSize.getText().toString());

        View clean = settings.getView().findViewById(R.id.tv_clean_cache);
        click(clean);
        BaseDialog confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("该操作会删除已缓存的多媒体文件，是否确认？", confirm.text_message.getText().toString());
        // The left button cancels, so the file stays.
        confirm.btn_left.performClick();
        assertTrue(clip.exists());

        click(clean);
        ((BaseDialog) ShadowDialog.getLatestDialog()).btn_right.performClick();
        assertFalse(clip.exists());
        // Once the folder is emptied, the size reads 0.00 KB.
        assertEquals("0.00 KB", settings.tvCacheSize.getText().toString());
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAfterConfirmingLandsOnLoginWithTheOtherScreensClosed() {
        TestSupport.loginAccount();
        MainActivity home = homeUnderAnotherScreen().get();
        PersonalActivity screen = open();
        // In an account's menu, position 3 is 账户设置.
        tapMenu(screen, 3);
        View logout = shown(screen).getView().findViewById(R.id.tv_login_out);
        UserManager users = UserManager.getInstance(TestSupport.context());

        click(logout);
        BaseDialog confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", confirm.text_message.getText().toString());
        confirm.btn_left.performClick();
        // Cancelling keeps the token.
        assertFalse(users.getToken().isEmpty());

        click(logout);
        ((BaseDialog) ShadowDialog.getLatestDialog()).btn_right.performClick();
        settle();
        // Confirming clears the token and the stored user, finishes both screens, and home starts
        // LoginActivity with CLEAR_TASK, so nothing stays below the login screen.
        assertTrue(users.getToken().isEmpty());
        assertNull(users.getUser().getNickname());
        assertTrue(screen.isFinishing());
        assertTrue(home.isFinishing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the main looper a little, so posted replies and the first layout pass happen. */
    private static void settle() {
        // Moves the fake clock on 100 ms, running every task due by then; anything posted later
        // stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap on a view bound by ButterKnife, which takes the next tap after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static PersonalActivity open() {
        // setup() runs create, start, resume and visible; settling afterwards lets the first
        // fragment and the user reply land.
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        settle();
        return screen;
    }

    /** Home as the login left it, stopped under the personal center. */
    private static ActivityController<MainActivity> homeUnderAnotherScreen() {
        // accountState 1 is the extra home receives after an account login.
        Intent intent = new Intent(TestSupport.context(), MainActivity.class).putExtra("accountState", 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        // Paused and stopped, so the personal center opened next is the one in front.
        return home.pause().stop();
    }

    private static void tapMenu(PersonalActivity screen, int position) {
        // A row off screen has no view holder, so the list scrolls and lays out first; otherwise
        // findViewHolderForAdapterPosition would return null.
        screen.mRecyclerView.scrollToPosition(position);
        settle();
        screen.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static List<String> menu(PersonalActivity screen) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the row views, so rows off screen count too.
        for (PersonalItemModel item : screen.adapter.getDataList()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static Fragment shown(PersonalActivity screen) {
        // The first visible fragment is taken as the one in the right pane; returns null if none
        // is visible.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static String message() {
        // Valid only while a MessageDialog is the latest dialog; any other dialog type fails the
        // cast.
        return ((MessageDialog) ShadowDialog.getLatestDialog()).tvContent.getText().toString();
    }

    private static JSONObject serverUser() {
        // Fetches the user with an empty parameter map and parses the raw JSON reply.
        return JSON.parseObject(TestSupport.call(ApiService.getInstance().getUserInfo(new ArrayMap<>())));
    }

    private static String yearsAgo(int years) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        // Locale.US keeps ASCII digits, so the text compares equal to the birthday shown and
        // stored.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    /** A slow finger drag that moves the wheel by the given number of items. */
    private static void drag(WheelView wheel, int items) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Moving the finger up by items * itemHeight scrolls that many items on; e.g. 3 items of
        // 40 px end 120 px above centre.
        float to = y - items * wheel.itemHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The events are 1000 ms apart, so the drag is slow and the wheel does not fling past the
        // target.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, to, 0));
        // A second of fake time lets the wheel finish snapping and report its item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
