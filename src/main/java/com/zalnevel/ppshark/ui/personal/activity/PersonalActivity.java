/*
 * Shows the signed-in user's profile header above a vertical menu list, and swaps pages in
 * R.id.fragment_container as menu rows are tapped. initViews gives the list its layout manager.
 * initData fills the header from the stored UserModel and wires the adapter's tab listener.
 * onStart builds the fragment list once and shows its first entry. The row index the adapter
 * reports is used directly as an index into fragments, so the presenter's menu items must follow
 * the same order as that list. EventBus is registered in onStart and unregistered in onStop, so
 * profile updates arrive only while the screen is started.
 */
package com.zalnevel.ppshark.ui.personal.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.event.ProfileChangeEvent;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.adapter.PersonalAdapter;
import com.zalnevel.ppshark.ui.personal.fragment.AboutFragment;
import com.zalnevel.ppshark.ui.personal.fragment.AccountSetFragment;
import com.zalnevel.ppshark.ui.personal.fragment.PersonalFragment;
import com.zalnevel.ppshark.ui.personal.fragment.VipFragment;
import ui.touch.TouchListener;
import ui.presenter.PersonalPresenter;
import ui.view.PersonalView;
import app.util.AppUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.Utils;
import com.melbenia.apputil.widget.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity  extends BaseActivity<PersonalView, PersonalPresenter> implements PersonalView {

    /**
     * Optional hook that sees every touch event before normal dispatch; it stays null until
     * setTouchListener is called, and then nothing is forwarded.
     */
    public TouchListener touchListener;
    @BindView(R.id.headImageView)
    public CircleImageView headImageView;
    @BindView(R.id.iv_head_logo)
    public ImageView ivHeadLogo;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_year)
    public TextView tvYear;

    @BindView(R.id.tv_nickname)
    public TextView tvNickname;

    public PersonalAdapter adapter;

    /**
     * Pages in menu order. The list is filled once in onStart while it is empty, and
     * releaseResources sets it to null, after which the tab handler's null check skips switching.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public PersonalPresenter createPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    public void initData() {

        UserModel model = getUserModel();

        tvNickname.setText(AppUtils.orEmpty(model.getNickname()));

        // The avatar is loaded only when a URL is present; otherwise the view keeps what the
        // layout gives it.
        if(!StringUtil.isEmpty(model.getHeadimgurl())){

            Glide.with(headImageView.getContext())
                    .load(model.getHeadimgurl())
                    .fitCenter()
                    .into(headImageView);
        }

        // The logo shows only when isVip equals 1; INVISIBLE rather than GONE keeps its space in
        // the header.
        ivHeadLogo.setVisibility(1==model.getIsVip() ? View.VISIBLE : View.INVISIBLE);

        // The age text is set only when a birthday string exists; the string is parsed to a date
        // and then formatted as an age.
        if(!StringUtil.isEmpty(model.getBirthday())){

            tvYear.setText(AppUtils.formatAge(AppUtils.parseDate(model.getBirthday())));
        }

        adapter = new PersonalAdapter(this);

        // Row N of this list selects fragments.get(N), so the presenter's item order must match
        // the order of pages built in onStart.
        adapter.addAll(presenter.buildMenuItems());

        mRecyclerView.setAdapter(adapter);


        // Receives the new index and the previously selected one. Example: tapping row 2 while row
        // 0 is selected hides page 0, adds page 2 if it was never added, then shows it. An index
        // past the page list, such as row 2 when user type 2 has only two pages, is ignored here,
        // though the adapter has already moved its highlight.
        adapter.setTabSelectListener((currentPosition, lastIndex) -> {

            LogUtil.e("currentPosition:"+currentPosition+" lastIndex:"+lastIndex);
            // fragments is null after releaseResources(), so this check keeps a late tap from failing.
            if(fragments!=null && currentPosition<fragments.size()){

                if(currentPosition==lastIndex){
                    return;//重复点击时 不做处理
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                //先 隐藏一个页面  这里先hide lastindex 再添加currentPosition 位置
                Fragment selectedFragment = fragments.get(currentPosition);
                fragmentTransaction.hide(fragments.get(lastIndex));
                if(!selectedFragment.isAdded()){
                    //当fragment已为added时  请勿再次add
                    fragmentTransaction.add(R.id.fragment_container, selectedFragment);
                }
                //再显示一个页面
                fragmentTransaction.show(selectedFragment);
                // Allowing state loss lets the switch go through even if the activity state has
                // already been saved; the change may then be missing after a restore.
                fragmentTransaction.commitAllowingStateLoss();

            }
        });

    }

    /**
     * Reads the current user from the UserManager singleton on every call; initData calls it once
     * per fill.
     */
    public UserModel getUserModel(){
        return  UserManager.getInstance(getApplicationContext()).getUser();
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees the event first, but its outcome does not change what normal dispatch
        // returns.
        if(touchListener!=null)
            touchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileChangeEvent messageEvent) {
        // Only type 108 is handled. The text is shown as the nickname, and the value must be a
        // birthday String, which is re-parsed into the age text the same way initData does it.
        if(108==messageEvent.getType()){
            //传递 修改昵称和出生日期的消息
            tvNickname.setText(messageEvent.getText());
            tvYear.setText(AppUtils.formatAge(AppUtils.parseDate((String) messageEvent.getValue())));
        }
    }

    @OnClick({R.id.iv_go_back})
    public void onClick(View view){

        if(view.getId()==R.id.iv_go_back){

            finishAndHideKeyboard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if one subscriber registers twice, so registration is guarded in case
        // onStart runs while already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Pages are built only while the list is empty, so returning to the screen reuses the
        // existing pages instead of stacking new ones.
        if(Utils.isCollectionEmpty(fragments)){

            // User type 2 gets two pages (About, AccountSet) and every other type gets four (Vip,
            // Personal, About, AccountSet). Only index 0 is added and shown here; the others are
            // added on their first tap.
            if(presenter.getUserType()== 2){

                AboutFragment aboutFragment = AboutFragment.newInstance();
                fragments.add(aboutFragment);
                AccountSetFragment accountSetFragment = AccountSetFragment.newInstance();
                fragments.add(accountSetFragment);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.add(R.id.fragment_container, aboutFragment);
                fragmentTransaction.show(aboutFragment);
                fragmentTransaction.commit();

            }else{
                VipFragment vipFragment = VipFragment.newInstance();
                fragments.add(vipFragment);
                PersonalFragment personalFragment = PersonalFragment.newInstance();
                fragments.add(personalFragment);
                AboutFragment aboutFragment = AboutFragment.newInstance();
                fragments.add(aboutFragment);
                AccountSetFragment accountSetFragment = AccountSetFragment.newInstance();
                fragments.add(accountSetFragment);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                //添加的是item0个位置默认的 Fragment
                fragmentTransaction.add(R.id.fragment_container, vipFragment);
                fragmentTransaction.show(vipFragment);
                fragmentTransaction.commit();

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("onStop personal..");
        // Pairs with the registration in onStart so no events reach this activity while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void releaseResources() {
        // Clears the adapter's data and drops the page list; later taps then find fragments null
        // and do nothing.
        adapter.removeDataListResource();
        if(!Utils.isCollectionEmpty(fragments)){
            fragments.clear();
            fragments = null;
        }
    }
}
