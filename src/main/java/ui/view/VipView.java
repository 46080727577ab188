/*
 * The VIP screen's contract: PayPresenter calls showUser with the fetched user and showVip with
 * the first VIP record.
 */
package ui.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.model.VipModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

public interface VipView extends BaseView, MvpView {
    void showUser(UserModel userModel);

    void showVip(VipModel vipModel);
}
