package com.zalnevel.ppshark.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class DbgLoginTmpTest {
    @Test
    public void dbg() {
        TestSupport.startServer();
        TestSupport.loginAccount();
        Intent intent = new Intent(TestSupport.context(), MainActivity.class).putExtra("accountState", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        View item = main.mRecyclerView.getChildAt(0);
        ImageView iv = item.findViewById(R.id.iv_item_image);
        AnimationDrawable a = main.adapter.animationCaches.get(0);
        System.out.println("DBG running=" + a.isRunning() + " visible=" + a.isVisible() + " attached=" + iv.isAttachedToWindow()
            + " winvis=" + iv.getWindowVisibility() + " shown=" + iv.isShown() + " same=" + (iv.getDrawable() == a)
            + " flag=" + main.adapter.animationsRunning + " cb=" + a.getCallback());
        Object root = main.getWindow().getDecorView().getViewRootImpl();
        System.out.println("DBG appVisible=" + org.robolectric.util.ReflectionHelpers.getField(root, "mAppVisible") + " decorVis=" + main.getWindow().getDecorView().getVisibility()
            + " hostVis=" + org.robolectric.util.ReflectionHelpers.callInstanceMethod(root, "getHostVisibility"));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        TestSupport.idle();
        System.out.println("DBG after appvis running=" + a.isRunning() + " winvis=" + iv.getWindowVisibility());
        main.getWindow().getDecorView().requestLayout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("DBG after layout running=" + a.isRunning() + " winvis=" + iv.getWindowVisibility());
    }
}
