/*
 * Base activity that gives each screen a full-screen window, a layout from getLayoutId, bound
 * views and an optional presenter attached as its view. onCreate runs setup in a fixed order,
 * registers the activity with BaseApplication and ends with initViews; initData runs once, on the
 * first onStart. onDestroy reverses this by detaching the presenter, unregistering, and clearing
 * input-method references that point at this activity. It also handles back-press exit for
 * MainActivity and LoginActivity, permission callbacks and keyboard hiding.
 */
package com.zalnevel.ppshark.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.PermissionManage;

import core.shark.app.mvp.BasePresenter;
import common.view.layout.inflate.LayoutInflaterUtils;

import java.lang.reflect.Field;

/**
 * Each subclass is passed to its presenter as V through an unchecked cast in onCreate.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    public boolean mNeedsInit = true;
    public T presenter;
    /**
     * Set by callers that request permissions; it is called only when the first requested
     * permission is granted.
     */
    public PermissionManage.PermissionOnListener permissionListener;
    /**
     * Time in milliseconds of the last back press on MainActivity that showed the exit toast.
     */
    public long lastBackPressTime = 0;

    /**
     * 布局文件id
     *
     * @return xml布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 用于创建Presenter和判断是否使用MVP模式(由子类实现)
     *
     * @return Presenter  MVP模式中的Presenter对象
     */
    public abstract T createPresenter();

    /**
     * 初始化相关数据
     */
    public abstract void initData();

    /**
     * 初始化控件
     */
    public abstract void initViews(Bundle savedInstanceState);

    public void hideKeyboard() {
        // Only acts when a focused view with a window token exists, since that token is what the
        // input method manager needs to close the keyboard.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void finishAndHideKeyboard() {
        this.finish();
        hideKeyboard();
    }

    public void navigateTo(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
        overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
    }

    public void navigateToWithBundle(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflaterUtils.setContentView(this, getLayoutId());
        ButterKnife.bind(this);
        BaseApplication.getInstance().addActivity(this);
        // A null presenter is allowed: the activity then runs without MVP, and the attach and
        // detach steps are skipped.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        // initViews runs after binding and presenter attach, so it can use both the bound views
        // and the presenter.
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
        // Mirrors initApp, which creates the leak watcher only under the same condition.
        if (!LogUtil.isDEBUG()) {
            BaseApplication.getRefWatcher(this).watch(this);
        }
        BaseApplication.getInstance().removeActivity(this);
        // Runs after unregistering so the input method manager no longer keeps views of this
        // destroyed activity reachable.
        clearInputMethodViews(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this instanceof MainActivity) {
                // Two presses within 2000 ms exit: with lastBackPressTime 0, a press at 10000
                // shows the toast and stores 10000; a press at 11500 gives 1500, so the presenter
                // is detached and the activity finishes.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    Toast.makeText(getApplicationContext(),
                            "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u6ce1\u6ce1\u9ca8\u9c7c", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    if (presenter != null) {
                        presenter.detachView();
                    }
                    finishAndHideKeyboard();
                }
                // Returns false and skips super for MainActivity, so the default back handling
                // never finishes it; only the second-press branch does.
                return false;
            } else if (this instanceof LoginActivity) {
                // Back on LoginActivity finishes it and then kills the app's own process.
                finishAndHideKeyboard();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionManage.REQUEST_CODE:
                // Only the first result is checked, and a refusal calls nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionListener != null) {
                        permissionListener.requestPermissionSuccess();
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded so initData runs once after onCreate, not on every return from the background.
        if (mNeedsInit) {
            mNeedsInit = false;
            initData();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, because no child view consumed it, hides the keyboard
        // on its down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(View view) {
        // Clearing the window background applies only when this View overload is used.
        getWindow().setBackgroundDrawable(null);
        super.setContentView(view);
    }

    /**
     * 内存泄露
     * 清除输入法窗口可能导致的内存泄露
     */
    public void clearInputMethodViews(Context destContext) {
        if (null == destContext) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) {
            return;
        }

        // viewsToCheck whose instance is View in InputMethodManager
        final String[] viewsToCheck = new String[]{
                "mCurRootView", "mServedView", "mNextServedView"
        };

        for (int i = 0; i < viewsToCheck.length; i++) {
            String instanceName = viewsToCheck[i];
            try {
                // Reads private fields of InputMethodManager by reflection; a missing field or
                // denied access throws, is printed, and the loop moves on to the next name.
                Field f = inputMethodManager.getClass().getDeclaredField(instanceName);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object value = f.get(inputMethodManager);
                if (null == value) {
                    continue;
                }

                if (value instanceof View) {
                    View view = (View) value;
                    // Only a view whose context is the activity being destroyed is cleared; a view
                    // from another context ends the scan, leaving the remaining fields unchecked.
                    if (view.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
