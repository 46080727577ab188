package ui.view;

import app.mobile.core.base.BaseView2;

/**
 * Declares no members of its own. Everything comes from BaseView2.
 */
public interface PersonalView extends BaseView2 {
}
