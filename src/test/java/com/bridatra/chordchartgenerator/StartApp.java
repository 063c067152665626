package com.bridatra.chordchartgenerator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: MainActivity launched under Robolectric. Types the chord
 * given by -Dchord into the search box, waits for the results, saves the screen as the PNG named
 * by -Dscreenshot and prints the info and tuning lines. Run it with the README's start command.
 */
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        // Defaults are used when -Dchord or -Dscreenshot is not given.
        String chord = System.getProperty("chord", "Am7");
        String png = System.getProperty("screenshot", "target/screen.png");
        MainActivity activity = startMain();
        GridView grid = search(activity, chord);
        TextView info = activity.findViewById(R.id.infoText);
        View root = activity.getWindow().getDecorView();
        // Forces a layout pass at the window's own size, so the search results are placed before
        // drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // ARGB_8888 keeps the full colour of the screen. PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These lines go to standard output so the run can be checked without opening the PNG.
        System.out.println("Charts shown: " + grid.getAdapter().getCount());
        System.out.println("Info line: " + info.getText());
        System.out.println("Tuning line: " + ((TextView) activity.findViewById(R.id.tuningStatus)).getText());
        System.out.println("Screenshot: " + png);
    }
}
