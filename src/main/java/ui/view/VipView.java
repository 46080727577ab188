package ui.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.model.VipModel;

import app.mobile.core.base.BaseView;
import app.mobile.core.base.BaseView2;

/**
 * VIP screen. It shows the user and the first VIP entry returned.
 */
public interface VipView extends BaseView, BaseView2 {
    void showUser(UserModel userModel);

    void showVip(VipModel vipModel);
}
