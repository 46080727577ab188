/*
 * Shows the result of a finished game: a star rating and the number of words and sentences
 * learned, all read from the launching intent's extras. initData fills the text and stars once,
 * and the confirm button closes the screen. setGroupVisibility is the ProgressView callback that
 * shows or hides the views in the group.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.melbenia.apputil.utils.LogUtil;

import app.presenter.CountdownPresenter;
import app.learn.view.ProgressView;

public class GameFinishSuccessActivity extends BaseActivity<ProgressView, CountdownPresenter>
        implements ProgressView {
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.cb_star1)
    public CheckBox cbStar1;
    @BindView(R.id.cb_star2)
    public CheckBox cbStar2;
    @BindView(R.id.cb_star3)
    public CheckBox cbStar3;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.group)
    public Group group;


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_finish_success;
    }

    @Override
    public CountdownPresenter createPresenter() {
        return new CountdownPresenter(this);
    }

    @Override
    public void releaseResources() {
        if (ivBackground != null) {
            // The background's bitmap is shared through the drawable cache with the next screen
            // that shows it, so it is let go, not recycled.
            ivBackground.setImageDrawable(null);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // When the extra is missing, the rating defaults to 2 stars.
        int starCount = bundle.getInt("starCount", 2);
        LogUtil.e("starCount:" + starCount);
        // Builds an HTML sentence with both counts wrapped in colored font tags. A missing keyCNT
        // or sentenceCNT extra reads as 0. For keyCNT 12 and sentenceCNT 4, the numbers 12 and 4
        // appear highlighted.
        tvContent.setText(Html.fromHtml(new StringBuffer("你已掌握了").append("<font color='#fffe8119'>")
                .append(bundle.getInt("keyCNT")).append("</font>个单词，")
                .append("<font color='#fffe8119'>")
                .append(bundle.getInt("sentenceCNT")).append("</font>个句子。").toString()));
        // A value from 1 to 3 checks that many stars from the left, so 2 checks the first two and
        // clears the third. Any other value leaves the boxes as the layout set them.
        switch (starCount) {
            case 3:
                cbStar1.setChecked(true);
                cbStar2.setChecked(true);
                cbStar3.setChecked(true);
                break;

            case 2:
                cbStar1.setChecked(true);
                cbStar2.setChecked(true);
                cbStar3.setChecked(false);
                break;
            case 1:
                cbStar1.setChecked(true);
                cbStar2.setChecked(false);
                cbStar3.setChecked(false);
                break;
        }
        // The boxes are disabled so the user cannot toggle the rating.
        cbStar1.setEnabled(false);
        cbStar2.setEnabled(false);
        cbStar3.setEnabled(false);
    }

    @Override
    public void setGroupVisibility(int visibility) {
        group.setVisibility(visibility);
    }


    @OnClick(R.id.shape_sure)
    public void onViewClicked() {
        finishAndHideKeyboard();
    }
}
