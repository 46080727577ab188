/*
 * Inflates every layout listed in LAYOUTS under the app theme and checks each id:Type entry in its
 * row: it finds the view by id, checks its class and, for entries marked ^, checks that its
 * LayoutParams are ConstraintLayout's. Type names resolve through CLASSES first and otherwise as
 * android.widget classes. After the rows, the set of listed layouts must equal the files in
 * src/main/res/layout, so a layout added to the app without a row fails the test. One last check
 * on word_image_item pins the position of a child that code reads by index.
 */
package com.zalnevel.ppshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.pickerview.lib.WheelView;
import com.melbenia.apputil.widget.CircleImageView;
import com.melbenia.apputil.widget.ClearEditText;
import com.melbenia.apputil.widget.GifView;
import com.melbenia.apputil.widget.IconTextView;
import com.melbenia.apputil.widget.ShapeTextView;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.zalnevel.ppshark.widget.DiyVideoView;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.MoveImageView;
import com.zalnevel.ppshark.widget.ProgressLoadingView;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.zalnevel.ppshark.widget.gallery.SpeedRecyclerView;
import com.zalnevel.ppshark.widget.music.LrcView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

/**
 * Every layout the code inflates holds the views the code binds or looks up, of the class it casts
 * them to (a trailing ^ : the view's LayoutParams are cast to ConstraintLayout's).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Each row is a layout name followed by id:Type entries separated by single spaces; two
     * adjacent spaces would yield an empty entry with no type part and break the row's parsing.
     * Example: in activity_login, iv_group:ImageView^ means the view with id iv_group must be an
     * android.widget.ImageView carrying ConstraintLayout.LayoutParams. A row with a name only, as
     * activity_wx, checks just that the layout exists and inflates. Every file in the layout
     * folder needs a row here.
     */
    private static final String[] LAYOUTS = {
            "activity_splash customVideoView:CustomVideoView",
            "activity_login iv_background:RootSurfaceView tv_user_register:TextView tv_user_password:TextView"
                    + " tv_auto_login:TextView edit_phone:ClearEditText icon_password:TextView edit_pass:ClearEditText"
                    + " checkBox:CheckBox radio_password:Group tv_line:View edit_key:ClearEditText tv_code:FButton"
                    + " radio_code:Group tv_login:TextView iv_group:ImageView^ tv_login_account:TextView"
                    + " tv_agreement:TextView iv_guest:View",
            "activity_user_privacy iv_go_back:ImageView linear_layout:LinearLayout",
            "activity_main headImageView:CircleImageView tv_nickname:TextView recyclerView:RecyclerView"
                    + " iv_home_view:ImageView customVideoView:CustomVideoView iv_head_logo:ImageView",
            "main_home_item iv_item_image:ImageView iv_bottom_icon:ImageView tv_title:TextView",
            "activity_personal headImageView:CircleImageView iv_head_logo:ImageView recyclerView:RecyclerView"
                    + " tv_year:TextView tv_nickname:TextView iv_go_back:View fragment_container:FrameLayout",
            "personal_item viewLine:View tv_item_name:TextView",
            "fragment_personal_vip icon_exchange:IconTextView tv_vip_end_time:TextView tv_price:TextView"
                    + " original_price:TextView shape_renew:FButton iv_paopao_shark:ImageView iv_introduce:ImageView",
            "fragment_personal_info edit_baby_nickname:EditText iv_right:ImageView tv_babay_birthday:TextView"
                    + " radio_group:RadioGroup radio_boy:RadioButton radio_girl:RadioButton tv_bind_phone:TextView"
                    + " iv_bottom:ImageView",
            "fragment_personal_about_us tv_help:TextView tv_about_us:TextView tv_grade:TextView tv_version:TextView"
                    + " tv_version_name:TextView iv_bottom:ImageView",
            "fragment_personal_account_set tv_go_back1:TextView iv_bottom:ImageView tv_clean_cache:View"
                    + " tv_login_out:View",
            "activity_about_us iv_go_back:ImageView tv_version_name:TextView",
            "activity_wx",
            "vip_dialog iv_close:ImageView shape_renew:FButton iv_bottom:ImageView",
            "vip_exchange_dialog iv_close:ImageView clear_editText:ClearEditText shape_renew:ShapeTextView",
            "dialog_view_basedialog text_message:TextView text_title:TextView shape_exit:FButton shape_sure:FButton"
                    + " edit_text:ClearEditText linear_parent:LinearLayout",
            "dialog_alert iv_close:ImageView tv_content:TextView shape_open:FButton",
            "message_alert text_title:TextView tv_content:TextView",
            "layout_app_dialog tv_title:TextView tv_content:TextView progress_bar:ProgressBar tv_progress:TextView"
                    + " tv_speed:TextView relative_progress:RelativeLayout",
            "popupwindow_pregress relative_progress:RelativeLayout tv_alert:TextView",
            "activity_game_load iv_background:ImageView progress_bar:ProgressBar tv_progress_size:TextView",
            "popup_side_left fl_empty_view:FrameLayout loadView:ProgressLoadingView webView:WebView"
                    + " relative_right:RelativeLayout iv_background:ImageView tv_induce:TextView shape_buy:FButton"
                    + " pop_layout:View",
            "layout_date_dialog wheelYear:WheelView wheelMouth:WheelView wheelDay:WheelView"
                    + " shape_exit:ShapeTextView shape_sure:ShapeTextView",
            "layout_popout_image tv_save_image:TextView tv_exit:TextView",
            "layout_state AVLoadingIndicatorView:View failView:View emptyView:View tv_empty_message:TextView"
                    + " imageBackground:ImageView btn_state_retry:View",
            "layout_apple_refresh_header ll_ok:LinearLayout ll_refresh:LinearLayout iv_refresh:ImageView"
                    + " iv_ok:ImageView tv_tip:TextView tv_time:TextView tv_ok:TextView pb_refresh:ProgressBar",
            "activity_theatre_english customVideoView:CustomVideoView recyclerView_left:RecyclerView"
                    + " recyclerView_right:RecyclerView iv_go_back:View",
            "activity_video_play video_player:DiyVideoView iv_play:ImageView iv_collect:ImageView"
                    + " linear_top:LinearLayout linear_bottom:LinearLayout seekbar:SeekBar tv_play_time:TextView"
                    + " recyclerView:RecyclerView iv_go_back:View iv_last:View iv_next:View iv_tv:View",
            "activity_dlna_screen iv_go_back:ImageView tv_state:TextView recyclerView:RecyclerView",
            "item_theatre_indicator iv_right_back:ImageView iv_logo:ImageView iv_logo_background:ImageView"
                    + " tv_title:TextView",
            "item_theatre_movie iv_movie_image:ImageView tv_title:TextView iv_lock:ImageView"
                    + " iv_video_shadow:ImageView shape_text_view:ShapeTextView",
            "video_scroll_item border_view:View iv_image:ImageView iv_vip_lock:ImageView tv_title:TextView",
            "dlna_item tv_device_name:TextView tv_device_state:TextView",
            "activity_music tv_music_name:TextView iv_background:ImageView iv_image_head:ImageView lrc_view:LrcView"
                    + " seekbar:SeekBar tv_play_time:TextView tv_total_time:TextView cb_play_state:CheckBox"
                    + " iv_last:ImageView iv_play:CheckBox iv_next:ImageView cb_music_word:CheckBox"
                    + " iv_music_right:ImageView iv_go_back:View",
            "popup_right_side linear_top:LinearLayout linear_right:LinearLayout recyclerListView:RecyclerView"
                    + " recyclerView:RecyclerView iv_image_icon:ImageView iv_background:ImageView tv_title:TextView"
                    + " pop_layout:View",
            "layout_right_title iv_image_icon:ImageView tv_title:TextView",
            "layout_content_item gif_view:GifView tv_index:TextView tv_content:TextView",
            "notification_item iv_play_state:ImageView iv_last:ImageView iv_play:ImageView iv_next:ImageView"
                    + " tv_music_name:TextView iv_music_background:ImageView",
            "activity_fun_learn iv_pre_view:RootSurfaceView recyclerView:RecyclerView iv_go_back:View",
            "activity_learn_plan iv_pre_view:RootSurfaceView tv_title:TextView tv_count:TextView"
                    + " iv_line_item_background:ImageView recyclerView:RecyclerView iv_buy:ImageView iv_go_back:View"
                    + " iv_line_item_icon:View",
            "activity_course_learn iv_pre_view:RootSurfaceView tv_title:TextView tv_count:TextView"
                    + " recyclerView:RecyclerView iv_buy:ImageView iv_go_back:View",
            "activity_learn_video_play video_player:DiyVideoView iv_go_back:ImageView",
            "activity_learn_word shape_top_view:ShapeTextView recyclerView:SpeedRecyclerView"
                    + " tv_english_word:TextView tv_chinese_word:TextView tv_score:TextView iv_score:ImageView"
                    + " iv_laba_icon:ImageView iv_play_icon:ImageView iv_learn_finish:ImageView cb_image:CheckBox"
                    + " group:Group iv_go_back:View",
            "activity_learn_sentence viewPage:ViewPager2 shape_top_view:ShapeTextView shape_count_view:ShapeTextView"
                    + " shape_button:ShapeTextView cb_select:CheckBox radio_group:RadioGroup"
                    + " rb_chinese_english:RadioButton rb_english:RadioButton tv_english_word:TextView"
                    + " tv_chinese_word:TextView iv_finish:ImageView iv_go_back:View",
            "activity_play_game constraint_layout:ConstraintLayout tv_play_game:TextView iv_background:ImageView"
                    + " iv_gif:ImageView iv_item:ImageView recyclerView:RecyclerView group:Group"
                    + " iv_image1:MoveImageView^ iv_image2:MoveImageView^ iv_image3:MoveImageView^ iv_go_back:View",
            "activity_game_finish_success iv_background:ImageView cb_star1:CheckBox cb_star2:CheckBox"
                    + " cb_star3:CheckBox tv_content:TextView group:Group shape_sure:View",
            "activity_learn_sing shape_video_time:ShapeTextView customVideoView:CustomVideoView lrc_subtitle:LrcView"
                    + " iv_play:ImageView^ iv_rest_record:ImageView iv_record_finish:ImageView iv_video_icon:ImageView"
                    + " iv_sing_video_background:ImageView iv_background:ImageView iv_go_back:View",
            "activity_video_record video_player:CustomVideoView iv_video_bg:ImageView cb_play:CheckBox"
                    + " seekbar:SeekBar linear_bottom:LinearLayout tv_play_time:TextView iv_go_back:View",
            "learn_item iv_item_background:ImageView iv_bottom:ImageView tv_item_name:TextView",
            "learn_video_item iv_video_image:ImageView iv_free:ImageView iv_lock:ImageView iv_video_shadow:ImageView"
                    + " tv_english_name:TextView tv_chinese_name:TextView tv_learn_time:TextView",
            "learn_plan_head_item tv_word_result:TextView tv_sentence:TextView tv_course_name:TextView"
                    + " shape_all_course:ShapeTextView",
            "learn_plan_footer_item iv_icon:ImageView iv_lock:ImageView tv_name:TextView",
            "learn_sentence_image_item iv_background:ImageView",
            "game_gif_item iv_select:ImageView iv_item:ImageView",
            "word_image_item iv_background_item:ImageView customVideoView:DiyVideoView"
                    + " shape_bottom_view:ShapeTextView^",
    };

    /**
     * Maps a simple class name to its class for the types that are not under android.widget; each
     * key comes from getSimpleName, so two classes sharing a simple name would overwrite each
     * other.
     */
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    static {
        // View and WebView are listed because neither lives in android.widget, so the fallback
        // lookup would not find them.
        for (Class<?> c : new Class<?>[]{CustomVideoView.class, DiyVideoView.class, RootSurfaceView.class,
                FButton.class, MoveImageView.class, ProgressLoadingView.class, LrcView.class,
                SpeedRecyclerView.class, ShapeTextView.class, IconTextView.class, ClearEditText.class,
                CircleImageView.class, GifView.class, WheelView.class, RecyclerView.class, Group.class,
                ViewPager2.class, ConstraintLayout.class, View.class, android.webkit.WebView.class}) {
            // getSimpleName gives the bare name, so android.webkit.WebView is keyed WebView, as
            // the rows write it.
            CLASSES.put(c.getSimpleName(), c);
        }
    }

    /**
     * Declares Exception for Class.forName, whose ClassNotFoundException surfaces when a row names
     * an unknown type.
     */
    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeBinds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The themed wrapper lets theme attributes referenced in the layouts resolve against
        // AppTheme; identifiers are still looked up through the application's resources.
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        // Passing a parent with attachToRoot false gives the root FrameLayout params built from
        // its layout_ attributes without adding it; the same parent serves every row.
        ViewGroup parent = new FrameLayout(context);
        Set<String> listed = new HashSet<>();
        // Rows are checked in order and the first failed assertion ends the test, so later rows go
        // unchecked until it passes.
        for (String row : LAYOUTS) {
            String[] parts = row.split(" ");
            // Recorded with .xml so the set can be compared with the file names in the layout
            // folder.
            listed.add(parts[0] + ".xml");
            int layout = app.getResources().getIdentifier(parts[0], "layout", app.getPackageName());
            // getIdentifier returns 0 when no layout has that name; the layout name is the failure
            // message.
            assertTrue(parts[0], layout != 0);
            // Inflation itself fails for a layout whose custom view class cannot be found or whose
            // constructor throws here.
            View root = LayoutInflater.from(context).inflate(layout, parent, false);
            // Index 0 is the layout name, so entries start at 1; a name-only row runs no
            // iterations.
            for (int i = 1; i < parts.length; i++) {
                String[] view = parts[i].split(":");
                // For example activity_login/iv_group, used as the message of every failed check
                // on this view.
                String name = parts[0] + "/" + view[0];
                // The ^ marker is read before it is stripped, so the class lookup sees the plain
                // name.
                boolean constraintChild = view[1].endsWith("^");
                String type = view[1].replace("^", "");
                // An id unknown to the resources yields 0, which no view in the tree carries, so
                // the next assertion fails for it.
                View found = root.findViewById(app.getResources().getIdentifier(view[0], "id", app.getPackageName()));
                assertNotNull(name, found);
                // CLASSES wins; otherwise the name is taken under android.widget, so TextView
                // becomes android.widget.TextView. A name found in neither throws
                // ClassNotFoundException and fails the whole test at that row.
                Class<?> expected = CLASSES.containsKey(type) ? CLASSES.get(type) : Class.forName("android.widget." + type);
                // isInstance accepts subclasses, so a layout may use a subclass of the listed
                // type; the message shows the class actually inflated.
                assertTrue(name + " is " + found.getClass().getName(), expected.isInstance(found));
                if (constraintChild) {
                    // A view's LayoutParams are generated by its parent, so this also requires the
                    // view to sit directly inside a ConstraintLayout.
                    assertTrue(name, found.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
                }
            }
        }
        // The path is relative to the working directory, so the test has to run from the module
        // directory; a layout file without a row in LAYOUTS fails here.
        assertEquals(new HashSet<>(Arrays.asList(new File("src/main/res/layout").list())), listed);
        // WordLearnActivity takes the card's bottom button as the root's child 2
        ViewGroup card = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.word_image_item, parent, false);
        // getChildAt counts children in the order they appear in the layout, so reordering the
        // card's first three children breaks this check along with the screen's lookup.
        assertEquals(R.id.shape_bottom_view, card.getChildAt(2).getId());
    }
}
