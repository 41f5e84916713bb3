/*
 * Runs the app's MainActivity under Robolectric with native graphics, with PhoneStandIn serving
 * the com.vdroid.storage.provider authority. It then reads back the settled home screen. The
 * single test keeps a fixed order: register the provider, set up the activity, drain the main
 * looper, and only then print the view tree and draw it.
 */
package com.android.apidemoi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import vdroid.standin.PhoneStandIn;

/**
 * Starts the app under Robolectric with the phone stand-in: `mvn test -Dtest=Start`. Prints what
 * the home screen shows and saves a picture of it to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Registered before the activity is built, so the provider is already in place if setup
        // reaches that authority.
        Robolectric.setupContentProvider(PhoneStandIn.class, "com.vdroid.storage.provider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the tree is settled before it
        // is printed or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        print(root);

        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    /**
     * Depth-first, in child order. A TextView prints only when isShown is true, meaning it and
     * every ancestor are visible. A hidden TextView prints nothing. The children of a hidden
     * ViewGroup are still visited, but their TextViews fail isShown.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
