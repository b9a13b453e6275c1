package app.progress;

/**
 * Dimension resource ids for the default stroke widths.
 */
public final class ProgressBarDefaults {

    /** Dimension resource id of the default background stroke width. */
    public static final int default_background_stroke_width =
            2131166054;

    /** Dimension resource id of the default progress stroke width. */
    public static final int default_stroke_width =
            2131166056;
}
