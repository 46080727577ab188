package app.shark.core;

import com.zalnevel.ppshark.R;

/**
 * Styleables that app code reads by this name. videoView: index 0 the rounded flag (boolean),
 * index 1 the corner radius (dimension), see CustomVideoView.
 */
public final class Styleable {

    public static final int[] videoView = R.styleable.videoView;

    private Styleable() {
    }
}
