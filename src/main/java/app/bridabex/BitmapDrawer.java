package app.bridabex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Drawing steps for chord charts. Each step draws on a copy and returns it, so the bitmap passed
 * in (such as a chart's base image) is never changed.
 */
public abstract class BitmapDrawer {
    /** Text size, in density-independent pixels, of a scale of 1.0. */
    private static final float BASE_TEXT_SIZE = 40f;

    private static Bitmap copyOf(Bitmap source) {
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw on a mutable bitmap,
        // and drawing on the copy leaves the source unchanged.
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Draws text with its baseline at y, aligned on x as align says. scale multiplies the base
     * text size, which follows the bitmap's density.
     */
    public static Bitmap drawText(Bitmap source, String text, float x, float y, int color, float scale,
                                  Paint.Align align, Typeface face) {
        Bitmap result = copyOf(source);
        int density = source.getDensity();
        // Density is scaled against the 160 dpi baseline. At 320 dpi the factor is 2, so a scale
        // of 1.0 gives 80 px text; a bitmap with no density set counts as 1.
        float densityScale = density == Bitmap.DENSITY_NONE ? 1f : density / 160f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(align);
        paint.setTypeface(face);
        paint.setTextSize(BASE_TEXT_SIZE * scale * densityScale);
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }

    /** Draws overlay with its top left corner at (x, y). */
    public static Bitmap overlay(Bitmap source, Bitmap overlay, float x, float y) {
        Bitmap result = copyOf(source);
        new Canvas(result).drawBitmap(overlay, x, y, null);
        return result;
    }

    /** Inverts every colour channel and keeps the alpha. */
    public static Bitmap invert(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The new bitmap takes the source's density, so a later drawText on it sizes text the same
        // way as on the source.
        result.setDensity(source.getDensity());
        Paint paint = new Paint();
        // Each colour row gives 255 minus the channel, so red 200 becomes 55. The last row copies
        // alpha unchanged.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
