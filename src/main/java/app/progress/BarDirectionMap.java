/*
 * Builds a lookup table once, at class initialization, from the CircularProgressBar gradient
 * direction enum to small integers for use in switch statements.
 */
package app.progress;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Switch table that maps each gradient direction ordinal to its case index.
 */
public final class BarDirectionMap {
    /**
     * Sized to the enum's value count so every ordinal has a slot; any constant not set in the
     * static block keeps 0, which matches none of the case numbers 1 to 4.
     */
    public static final int[] $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection = new int[CircularProgressBar.GradientDirection.values().length];

    static {
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.LEFT_TO_RIGHT.ordinal()] = 1;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.RIGHT_TO_LEFT.ordinal()] = 2;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.TOP_TO_BOTTOM.ordinal()] = 3;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.BOTTOM_TO_END.ordinal()] = 4;
    }
}
