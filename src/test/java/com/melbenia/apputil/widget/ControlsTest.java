/*
 * Robolectric tests that build the library's custom controls either from XML attributes or in
 * code, then check what they draw, their text sizes and colours, the positions they report and the
 * listeners they call. The attrs helper turns id/value pairs into an AttributeSet, and draw lays a
 * view out at 200×100, or bounds a drawable at 48×48, on a Canvas that records the calls it
 * overrides as short strings. Tests marked xxhdpi run at a density of 3, so each sp or dp value in
 * them triples when read back in pixels.
 */
package com.melbenia.apputil.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbenia.apputil.widget.auxlayout.RedPointDrawable;
import com.melbenia.apputil.widget.bean.BadgeBean;
import com.melbenia.apputil.widget.bean.IConRedDotBean;
import com.melbenia.apputil.widget.config.GlideImageConfig;
import com.melbenia.apputil.widget.config.TabBarItemBean;
import com.melbenia.apputil.widget.head.IPhoneHeader;
import com.melbenia.apputil.widget.listener.OnItemLoadImageListener;
import com.zalnevel.ppshark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * W1-W3: the library's controls built from XML attributes or their builders, read back from what they
 * draw, show and report.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * A freshly started Activity, used as the Context for the controls in each test.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Attributes of the app namespace, given as name/value pairs (R.attr ids). */
    private static AttributeSet attrs(Object... pairs) {
        // Values go in as strings, just as they would in XML: colours, dimensions with units, and
        // resource references. The pairs must alternate an Integer attr id and a String, so an odd
        // count fails on pairs[i + 1].
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    /** Records what a view or drawable paints. */
    private static List<String> draw(View view, Drawable drawable) {
        // Only the overridden draw calls are recorded; anything else a control paints goes to the
        // real bitmap and never shows up in the list. Each entry keeps just what the assertions
        // compare: hex colour, paint style, and radius or coordinates cut to int.
        List<String> calls = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                calls.add("roundRect " + Integer.toHexString(paint.getColor()) + " " + paint.getStyle() + " " + (int) rx);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                calls.add("rect " + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                calls.add("path " + Integer.toHexString(paint.getColor()) + " " + paint.getStyle());
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                calls.add("circle " + Integer.toHexString(paint.getColor()) + " " + (int) radius);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                calls.add("text " + text);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                calls.add("line " + (int) startX + "," + (int) startY + " " + (int) stopX + "," + (int) stopY);
            }
        };
        // Views are measured and laid out at exactly 200×100 before drawing, so widths used while
        // drawing, such as the 200 of a full-width line, are known in advance.
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 200, 100);
            view.draw(canvas);
        } else {
            // A drawable has no layout step, so it gets fixed 48×48 bounds.
            drawable.setBounds(0, 0, 48, 48);
            drawable.draw(canvas);
        }
        return calls;
    }

    @Test
    public void shapeAndIconTextViewsDrawWhatTheirXmlAttributesSay() {
        Activity activity = activity();
        // At the default density one dp is one pixel, so the 10dp radius comes back as 10. The
        // expected order is the rounded fill, a plain rect in the same colour, then the border
        // path stroked in the border colour.
        ShapeTextView shape = new ShapeTextView(activity, attrs(R.attr.appBorder, "true", R.attr.appBorderWidth, "2dp",
                R.attr.appBorderColor, "#FF0000FF", R.attr.appBgColor, "#FF34A0FE", R.attr.appRadius, "10dp",
                R.attr.appTopLeftCorner, "false"));
        shape.setText("确定");
        assertEquals(Arrays.asList("roundRect ff34a0fe FILL 10", "rect ff34a0fe", "path ff0000ff STROKE"), draw(shape, null));
        assertEquals(Gravity.CENTER, shape.getGravity());
        // made in code, it fills the colour it is given
        ShapeTextView coded = new ShapeTextView(activity);
        coded.setBgColor(0xFF34A0FE);
        // With no border or radius given, the coded view records only its fill, with radius 3.
        assertEquals(Arrays.asList("roundRect ff34a0fe FILL 3"), draw(coded, null));

        IconTextView icon = new IconTextView(activity, attrs(R.attr.drawable_src, "@drawable/ic_vip",
                R.attr.imageWidth, "24dp", R.attr.imageHeight, "20dp", R.attr.imageLocation, "top"));
        // Index 1 of getCompoundDrawables is the top drawable, matching imageLocation top, and its
        // intrinsic size is the 24dp by 20dp given, in pixels.
        Drawable top = icon.getCompoundDrawables()[1];
        assertEquals(24, top.getIntrinsicWidth());
        assertEquals(20, top.getIntrinsicHeight());

        // red dot with a count on the item the badge names
        BadgeBean badge = new BadgeBean();
        badge.setShowRedDrawable(true);
        badge.setRedDotColor("#FF4343");
        badge.setRedDotRadius(6);
        badge.setBadgeCount(5);
        badge.setRedDotPosition(2);
        IConRedDotBean bean = new IConRedDotBean();
        bean.setBadgeBean(badge);
        bean.setNormalImageResources(R.drawable.ic_list);
        bean.setPressedImageResources(R.drawable.ic_done);
        bean.setPressedFont(0xFFFF0000);
        bean.setSelectState(true);
        // The badge names position 2, so passing 2 draws a radius-6 circle in the badge colour
        // plus the count 5, while passing 1 below draws nothing; selectState true gives the text
        // the pressed colour.
        icon.setIconTop(bean, 2, 48);
        assertEquals(0xFFFF0000, icon.getCurrentTextColor());
        assertEquals(Arrays.asList("circle ffff4343 6", "text 5"), draw(null, icon.getCompoundDrawables()[1]));
        icon.setIconTop(bean, 1, 48);
        assertEquals(0, draw(null, icon.getCompoundDrawables()[1]).size());
        // an unread dot on the left icon
        icon.setIconViewSelect(R.drawable.ic_vip, true, 20);
        // The left drawable becomes a RedPointDrawable that paints a radius-3 dot in the same red.
        assertTrue(icon.getCompoundDrawables()[0] instanceof RedPointDrawable);
        assertEquals(Arrays.asList("circle ffff4343 3"), draw(null, icon.getCompoundDrawables()[0]));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void titleBarTakesXmlSizesInSpAndReportsItsButtons() {
        TitleBarLayout bar = new TitleBarLayout(activity(), attrs(R.attr.title_name, "学习", R.attr.titleBar_font_size, "18sp",
                R.attr.titleRight_name, "保存", R.attr.titleRight_font_size, "14sp", R.attr.title_color, "#FF112233"));
        TextView title = (TextView) bar.getChildAt(TitleBarLayout.TITLE_BAR_TITLE);
        TextView right = (TextView) bar.getChildAt(TitleBarLayout.TITLE_BAR_RIGHT);
        assertEquals("学习", bar.getTitleName());
        assertEquals(0xFF112233, title.getCurrentTextColor());
        // 18sp and 14sp read back as 54 and 42 px at density 3.
        assertEquals(54f, title.getTextSize(), 0.5f);
        assertEquals(42f, right.getTextSize(), 0.5f);

        // After build only the title size changes, 20 giving 60 px, while the right text keeps its
        // 42.
        bar.setTitleBarTitleName("我的").setTitleBarBackName("返回").setTitleBarTitleFontSize(20).build();
        assertEquals("我的", bar.getTitleName());
        assertEquals(60f, title.getTextSize(), 0.5f);
        assertEquals(42f, right.getTextSize(), 0.5f);

        List<String> clicks = new ArrayList<>();
        bar.setTitleBarBackOnClickListener(v -> clicks.add("back")).setTitleBarRightOnClickListener(v -> clicks.add("right"));
        // Clicking the back and right children runs their listeners in click order.
        bar.getChildAt(TitleBarLayout.TITLE_BAR_BACK).performClick();
        bar.getChildAt(TitleBarLayout.TITLE_BAR_RIGHT).performClick();
        assertEquals(Arrays.asList("back", "right"), clicks);
    }

    @Test
    public void navigationMenuBarFollowsTapsWithOrWithoutAListener() {
        Activity activity = activity();
        NavigationMenuBar menu = new NavigationMenuBar(activity, attrs(R.attr.bottom_count, "3",
                R.attr.text_color_normal, "#FF000000", R.attr.text_color_pressed, "#FFFF0000"));
        BadgeBean badge = new BadgeBean.Builder().setBadgeColor("#FF4343").setBadgeShow(true).build();
        badge.setRedDotPosition(2);
        menu.setImageResource(new int[]{R.drawable.ic_list, R.drawable.ic_vip, R.drawable.ic_tv},
                new int[]{R.drawable.ic_done, R.drawable.ic_selected, R.drawable.ic_mark})
                .setBottomNameResource(new String[]{"首页", "会员", "我的"}).setShowRedDot(badge).initToPosition(0).builder();
        IconTextView first = menu.mBottomNavigationItems.get(0);
        IconTextView second = menu.mBottomNavigationItems.get(1);
        IconTextView third = menu.mBottomNavigationItems.get(2);
        assertEquals("会员", second.getText().toString());
        // initToPosition(0) selects the first item, so it carries the pressed colour; the third
        // item's top drawable shows a red point because the badge names position 2.
        assertEquals(0xFFFF0000, first.getCurrentTextColor());
        assertTrue(((RedPointDrawable) third.getCompoundDrawables()[1]).mShowRedPoint);

        // A tap made before any listener is set still moves the selection to 1.
        second.performClick();
        assertEquals(1, menu.getCurrentSelectedPosition());
        List<String> selected = new ArrayList<>();
        menu.setOnTabSelectedListener((newPosition, oldPosition) -> selected.add(newPosition + "<" + oldPosition));
        // Tapping the third item twice reports a single change, new position 2 over old 1, so a
        // tap on the item already selected calls no listener; afterwards only the third keeps the
        // pressed colour.
        third.performClick();
        third.performClick();
        assertEquals(Arrays.asList("2<1"), selected);
        assertEquals(0xFF000000, first.getCurrentTextColor());
        assertEquals(0xFF000000, second.getCurrentTextColor());
        assertEquals(0xFFFF0000, third.getCurrentTextColor());
        // Among the recorded calls is a full-width line along the top edge, from 0,0 to 200,0.
        assertTrue(draw(menu, null).contains("line 0,0 200,0"));

        // made in code (four items) and given five names; from XML with no names at all
        int[] four = {R.drawable.ic_list, R.drawable.ic_vip, R.drawable.ic_tv, R.drawable.ic_done};
        // Built in code with four icons and five names, the bar still builds, and the fourth item
        // takes the fourth name.
        NavigationMenuBar coded = new NavigationMenuBar(activity).setImageResource(four, four).setShowRedDot(badge)
                .setBottomNameResource(new String[]{"首页", "课程", "会员", "我的", "更多"});
        coded.builder();
        assertEquals("我的", coded.mBottomNavigationItems.get(3).getText().toString());
        // From XML with two items and no names, the items still get their top icons.
        NavigationMenuBar unnamed = new NavigationMenuBar(activity, attrs(R.attr.bottom_count, "2"));
        unnamed.setImageResource(four, four).builder();
        assertTrue(unnamed.mBottomNavigationItems.get(1).getCompoundDrawables()[1] != null);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tabBarFromXmlAndFromItsBeanReportsTheSelectedTab() {
        TabBarIndicatorLayout tabs = new TabBarIndicatorLayout(activity(), attrs(R.attr.tab_text_select_font_size, "18sp",
                R.attr.tab_text_unselect_font_size, "12sp", R.attr.tab_color_pressed, "#FFFF0000"));
        tabs.updateTabBarTextView(new String[]{"全部", "故事", "儿歌"}).show();
        TextView tab0 = (TextView) tabs.mTabsContainer.getChildAt(0);
        TextView tab2 = (TextView) tabs.mTabsContainer.getChildAt(2);
        assertEquals("儿歌", tab2.getText().toString());
        // The first tab starts selected at 18sp (54 px at density 3) and the others at 12sp (36
        // px); clicking the third tab makes it the current position, with the selected size and
        // the pressed colour.
        assertEquals(54f, tab0.getTextSize(), 0.5f);
        assertEquals(36f, tab2.getTextSize(), 0.5f);
        tab2.performClick();
        assertEquals(2, tabs.getCurrentPosition());
        assertEquals(54f, tab2.getTextSize(), 0.5f);
        assertEquals(0xFFFF0000, tab2.getCurrentTextColor());

        List<Integer> selected = new ArrayList<>();
        // Built from the bean, clicking the second tab hands its position 1 to the listener, and
        // getItemType returns 20, the pressed type at that index; the selected tab then reads 45
        // px.
        tabs.setTabBarIndicator(new TabBarItemBean.Builder().setTabBarTitle(new String[]{"单词", "句子"}).setSelectPosition(0)
                .setTabBarPressedType(new Integer[]{10, 20}).build()).show();
        tabs.setOnTabBarOnListener(bean -> selected.add(bean.getPosition()));
        TextView sentences = (TextView) tabs.mTabsContainer.getChildAt(1);
        sentences.performClick();
        assertEquals(Arrays.asList(1), selected);
        assertEquals(Integer.valueOf(20), tabs.getItemType());
        assertEquals(45f, sentences.getTextSize(), 0.5f);
        // a position past the tabs (a longer pager, a stale saved state) leaves the tabs as they are
        tabs.selectTabBarItem(3);
        assertEquals(1, tabs.getCurrentPosition());

        // made in code; from XML with labels and no count
        TabBarIndicatorLayout coded = new TabBarIndicatorLayout(activity());
        // A tab bar made in code is shown and drawn to check that it builds its two tabs without
        // any XML attributes.
        coded.updateTabBarTextView(new String[]{"单词", "句子"}).show();
        draw(coded, null);
        assertEquals(2, coded.mTabsContainer.getChildCount());
        // tab_text_labels pointing at a framework string array gives one tab per entry, four here,
        // with the second labelled Work.
        TabBarIndicatorLayout labelled = new TabBarIndicatorLayout(activity(),
                attrs(R.attr.tab_text_labels, "@android:array/emailAddressTypes"));
        assertEquals(4, labelled.mTabsContainer.getChildCount());
        assertEquals("Work", ((TextView) labelled.mTabsContainer.getChildAt(1)).getText().toString());
    }

    @Test
    public void stateLayoutSwitchesBetweenItsStatesAndRetries() {
        Activity activity = activity();
        List<String> retries = new ArrayList<>();
        // The builder sets the state layout resource, the retry button id, and the empty state's
        // text and image, plus a retry listener that records each call.
        StateLayout state = new StateLayout.Builder(activity).setStateLayout(R.layout.layout_state)
                .setStateLayoutViewId(R.id.btn_state_retry).onRetryListener(() -> retries.add("retry"))
                .setStateLayoutAlertContent("还没有收藏").setStateLayoutImageResource(R.drawable.ic_mark).build();
        TextView content = new TextView(activity);
        state.setContentView(content);
        activity.setContentView(state);
        // Right after the content view is set and the layout is shown, the loading view is the
        // visible one.
        assertShown(state, state.loadingView);
        state.showFailView();
        assertShown(state, state.failView);
        state.findViewById(R.id.btn_state_retry).performClick();
        assertEquals(Arrays.asList("retry"), retries);
        state.showEmptyView();
        assertShown(state, state.emptyView);
        assertEquals("还没有收藏", state.tvContent.getText().toString());
        assertTrue(((ImageView) state.findViewById(R.id.imageBackground)).getDrawable() != null);
        state.showAlertView("网络不给力");
        assertEquals("网络不给力", state.tvContent.getText().toString());
        state.showContentView();
        assertShown(state, content);
        // After unBindListener the retry button no longer reaches the listener, so the count stays
        // at 1.
        state.unBindListener();
        state.findViewById(R.id.btn_state_retry).performClick();
        assertEquals(1, retries.size());
    }

    /**
     * Checks that exactly the given child of the container is VISIBLE and every other child is
     * GONE.
     */
    private static void assertShown(StateLayout state, View shown) {
        for (int i = 0; i < state.container.getChildCount(); i++) {
            View child = state.container.getChildAt(i);
            assertEquals(child == shown ? View.VISIBLE : View.GONE, child.getVisibility());
        }
    }

    @Test
    public void appleRefreshViewPullsToRefreshAndHidesItsHeaderAgain() {
        Activity activity = activity();
        AppleRefreshView refresh = new AppleRefreshView(activity);
        ScrollView content = new ScrollView(activity);
        content.addView(new TextView(activity));
        refresh.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(refresh);
        List<String> refreshes = new ArrayList<>();
        refresh.setRefreshListener(() -> refreshes.add("refresh"));
        IPhoneHeader header = (IPhoneHeader) refresh.header;
        // The hidden header's top margin is -60 px, the value it must come back to after each
        // refresh.
        int hidden = ((LinearLayout.LayoutParams) refresh.mHeaderView.getLayoutParams()).topMargin;
        assertEquals(-60, hidden);

        // Two rounds check that a second pull behaves like the first, with success finishing round
        // 0 and failure finishing round 1.
        for (int round = 0; round < 2; round++) {
            long down = SystemClock.uptimeMillis();
            // A press at y 100, dragged to 500 in two moves, pulls far enough for the tip to
            // switch to its release text.
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 100, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 50, 500, 0));
            assertEquals("松开刷新", header.tv_tip.getText().toString());
            int pulled = ((LinearLayout.LayoutParams) refresh.mHeaderView.getLayoutParams()).topMargin;
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 50, 500, 0));
            // the header starts back from where it was let go, in every round
            assertEquals(pulled, ((LinearLayout.LayoutParams) refresh.mHeaderView.getLayoutParams()).topMargin);
            assertEquals("正在刷新...", header.tv_tip.getText().toString());
            // Advancing the main looper by 600 ms runs the work posted after release; by then the
            // listener has run once per round, and the header rests at margin 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(round + 1, refreshes.size());
            assertEquals(0, ((LinearLayout.LayoutParams) refresh.mHeaderView.getLayoutParams()).topMargin);

            // finishRefresh(true) shows the success text and false shows the failure text; 1000 ms
            // later the header is back at its hidden margin.
            refresh.finishRefresh(round == 0);
            assertEquals(round == 0 ? "刷新成功" : "刷新失败", header.tv_ok.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(hidden, ((LinearLayout.LayoutParams) refresh.mHeaderView.getLayoutParams()).topMargin);
        }
    }

    @Test
    public void multiImageViewUnderWrapContentLaysOutRowsOfThreeAndReportsClicks() {
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        // The grid sits at wrap_content size inside a FrameLayout that fills the Activity.
        MultiImageView images = new MultiImageView(activity, attrs(R.attr.multi_overlay_radius, "4dp"));
        root.addView(images, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<String> loaded = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        // The listener records each requested URL and sets a 150×100 bitmap at once, so image
        // sizes are known.
        OnItemLoadImageListener listener = new OnItemLoadImageListener() {
            @Override
            public void loadImageView(ImageView imageView, String url, GlideImageConfig config) {
                loaded.add(url);
                imageView.setImageBitmap(Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        };
        images.setOnItemLoadImageListener(listener);
        images.setList(Arrays.asList("a.png", "b.png", "c.png", "d.png", "e.png"));
        // Idling the main looper runs any layout or loading the control has posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a.png", "b.png", "c.png", "d.png", "e.png"), loaded);
        // Five images fall into rows of three, giving two rows with two in the second; each cell
        // is a third of the root width after the padding is taken off twice, so root 320 with
        // padding 10 gives (320 − 20) / 3 = 100.
        assertEquals(2, images.getChildCount());
        LinearLayout secondRow = (LinearLayout) images.getChildAt(1);
        assertEquals(2, secondRow.getChildCount());
        View fifth = secondRow.getChildAt(1);
        assertEquals((root.getWidth() - images.pxImagePadding * 2) / 3, fifth.getWidth());
        // Clicking the fifth cell reports its index, 4, in the list.
        fifth.performClick();
        assertEquals(Arrays.asList(4), clicked);

        // a single image keeps its own size
        images.setList(Arrays.asList("f.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // A single image is shown at its bitmap's 150×100 instead of a third of the width.
        assertEquals(150, images.getChildAt(0).getWidth());
        assertEquals(100, images.getChildAt(0).getHeight());
    }
}
