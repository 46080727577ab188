package com.zalnevel.ppshark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.manager.UserManager;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.client.core.http.ApiService;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * The host's part for the tests: the stand-in server, HTTP calls run at once on the calling thread
 * (their replies still reach the screens through the main looper), and ready-made accounts.
 */
public final class TestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger();

    private TestSupport() {
    }

    /** Starts the stand-in server from a fresh state and makes Rx's io work synchronous. */
    public static void startServer() {
        StubServer.start();
        StubServer.reset();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        enableClicks();
    }

    /**
     * ButterKnife lets one click through until the main looper runs; a looper reset between tests
     * can leave it shut for the next test.
     */
    public static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs what the main looper holds, posted replies included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no test has used in this run. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
    }

    /** Registers a new account on the server (as the app's register mode does); returns its phone. */
    public static String registerAccount(String password) {
        String phone = newPhone();
        Map<String, Object> sms = new ArrayMap<>();
        sms.put("phone", phone);
        sms.put("fromType", 1);
        call(ApiService.getInstance().sendSmsCode(sms));
        Map<String, Object> signUp = new ArrayMap<>();
        signUp.put("phone", phone);
        signUp.put("pass", password);
        signUp.put("code", StubServer.lastSmsCode(phone));
        signUp.put("fromType", "Android");
        call(ApiService.getInstance().signUp(signUp));
        return phone;
    }

    /** Stores a logged-in account user (type 1) with its profile, as LoginActivity and Home do. */
    public static String loginAccount() {
        String phone = registerAccount("123456");
        Map<String, Object> login = new ArrayMap<>();
        login.put("phone", phone);
        login.put("pass", "123456");
        login.put("platform", "Android");
        String token = JSON.parseObject(call(ApiService.getInstance().loginByPassword(login))).getString("accessToken");
        store(phone, "123456", token, 1);
        return phone;
    }

    /** Stores a logged-in guest (type 2) with its profile. */
    public static void loginGuest() {
        String token = JSON.parseObject(call(ApiService.getInstance().autoLogin())).getString("accessToken");
        store("", "", token, 2);
    }

    private static void store(String phone, String password, String token, int type) {
        UserManager users = UserManager.getInstance(context());
        users.saveUser(phone, password, token, type);
        users.saveUser(call(ApiService.getInstance().getUserInfo(new ArrayMap<>())));
    }

    /** Sends one request and returns the reply's value; a refusal fails the test. */
    public static String call(Observable<ResponseBody> request) {
        try {
            JSONObject reply = JSON.parseObject(request.blockingFirst().string());
            if (!"0".equals(reply.getString("errorCode"))) {
                throw new AssertionError("refused: " + reply);
            }
            return reply.getString("value");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
