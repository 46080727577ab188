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
        // The styleable of this build's R (values/attrs.xml).
        pickerview = com.zalnevel.ppshark.R.styleable.pickerview;
    }
}
