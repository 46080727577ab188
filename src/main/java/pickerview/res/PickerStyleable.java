package pickerview.res;

public final class PickerStyleable {
    public static final int[] pickerview;
    /**
     * Each index selects the entry at that position in pickerview, so the order must match the
     * array.
     */
    public static final int pickerview_pickerview_dividerColor = 0;
    public static final int pickerview_pickerview_gravity = 1;
    public static final int pickerview_pickerview_lineSpacingMultiplier = 2;
    public static final int pickerview_pickerview_textColorCenter = 3;
    public static final int pickerview_pickerview_textColorOut = 4;
    public static final int pickerview_pickerview_textSize = 5;

    static {
        // Six entries, one for each index 0 to 5 above.
        pickerview = new int[]{2130837846, 2130837847, 2130837848, 2130837849, 2130837850, 2130837851};
    }
}
