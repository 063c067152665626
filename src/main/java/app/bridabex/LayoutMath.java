package app.bridabex;

import android.content.Context;

public abstract class LayoutMath {
    // Height of a grid that fits cellCount items across the screen width, with 10% extra.
    public static int computeGridHeight(Context layoutContext, int cellCount, int columnCount, int cellSize) {
        // Zero or negative cell counts need no height.
        if (cellCount <= 0) return 0;
        // With columnCount of 0 or less, the division below is by zero in double arithmetic. The
        // result saturates on the int cast rather than throwing.
        int denominator = columnCount > 0
                ? (int) ((double) layoutContext.getResources().getDisplayMetrics().widthPixels / (double) columnCount)
                : 0;
        int rows = (int) Math.ceil((double) cellCount / (double) denominator);
        // Adds 10% and rounds up. For example, 2 rows of 400 give ceil(880.0) = 880.
        return (int) Math.ceil((double) rows * (double) cellSize * 1.1);
    }
}
