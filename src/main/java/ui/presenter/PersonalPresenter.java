/*
 * Builds the personal page's menu from a user type read once from UserManager in the constructor.
 * buildMenuItems returns a fresh list on each call, and its contents depend only on that stored
 * value.
 */
package ui.presenter;

import android.content.Context;

import com.zalnevel.ppshark.ui.personal.model.PersonalItemModel;

import core.shark.app.mvp.BasePresenter;
import ui.view.PersonalView;
import com.zalnevel.ppshark.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PersonalPresenter extends BasePresenter<PersonalView> {
    /**
     * Captured at construction, so a later change of type in UserManager is not seen by this
     * presenter.
     */
    public int userType;

    public PersonalPresenter(Context context) {
        super(context);
        userType = UserManager.getInstance(context).getUserType();
    }

    @Override
    public void onDestroy() {
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    public List<PersonalItemModel> buildMenuItems() {
        List<PersonalItemModel> list = new ArrayList<>();
        // A type of 2 yields only the entries with ids 3 and 4; any other value yields ids 1 to 4.
        // In both lists only the first entry is built with the extra true argument.
        if (userType == 2) {
            list.add(new PersonalItemModel("关于我们", 3, true));
            list.add(new PersonalItemModel("账户设置", 4));
        } else {
            list.add(new PersonalItemModel("会员中心", 1, true));
            list.add(new PersonalItemModel("用户信息", 2));
            list.add(new PersonalItemModel("关于我们", 3));
            list.add(new PersonalItemModel("账户设置", 4));
        }
        return list;
    }

    public int getUserType() {
        return userType;
    }
}
