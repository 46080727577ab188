/*
 * Fixed integer constants named for the picker's text sizes and for its top bar height, padding
 * and text sizes.
 */
package pickerview.res;

public final class PickerDimens {
    public static final int pickerview_textsize = 2131034239;
    public static final int pickerview_topbar_btn_textsize = 2131034240;
    public static final int pickerview_topbar_height = 2131034241;
    public static final int pickerview_topbar_padding = 2131034242;
    public static final int pickerview_topbar_title_textsize = 2131034243;
}
