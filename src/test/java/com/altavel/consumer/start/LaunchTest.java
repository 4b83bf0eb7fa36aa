/*
 * Opens the app through its launch intent, checks that the first screen is MainActivity and shows
 * both login buttons, and saves a PNG of that screen. collectTexts walks the view tree depth first
 * and gathers the visible texts that are printed and checked.
 */
package com.altavel.consumer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, prints the texts of its first screen and writes a picture
 * of it to target/screen.png. The README's start command runs this against a server started by
 * hand (-Dlaunch.host=...).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreenWithItsTwoButtons() throws Exception {
        // A launch.host given on the command line is copied into consumer.api.host, the property
        // printed below as the server. Without it, that property keeps whatever value it already
        // had.
        if (System.getProperty("launch.host") != null) {
            System.setProperty("consumer.api.host", System.getProperty("launch.host"));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must resolve to MainActivity. The same intent is then handed to
        // start, so the screen opens as it would from the launcher.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = start(MainActivity.class, launch);

        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Screen " + main.getClass().getSimpleName() + " (server " + System.getProperty("consumer.api.host")
                + ") shows: " + texts);
        assertTrue(texts.contains("微信登录"));
        assertTrue(texts.contains("手机号登录"));

        View root = main.getWindow().getDecorView();
        // The decor view's size after start sets the picture size. A view of zero width or height
        // would make createBitmap throw. The class's NATIVE graphics mode is what makes draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The path is relative to the
            // working directory, so a missing target folder makes the stream fail.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, so children are skipped even if they are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextView subclasses, so their labels are collected here; this is how the two
        // login buttons are found. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
