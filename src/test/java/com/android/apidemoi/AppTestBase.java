/*
 * Base for the screen tests. Each test starts with the calllog and line content provider
 * registered and MainActivity created, resumed and idled. Helpers tap home tiles, pick from the
 * latest dialog and send broadcasts, and each one idles the main looper afterwards so that queued
 * UI work and receivers have run before the test asserts.
 */
package com.android.apidemoi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vdroid.standin.PhoneStandIn;

/**
 * Starts MainActivity with the phone stand-in installed, as the app runs here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected MainActivity activity;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so queries the screens make through
        // com.vdroid.storage.provider already resolve.
        Robolectric.setupContentProvider(PhoneStandIn.class, "com.vdroid.storage.provider");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void clickTile(int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // position indexes the home grid in the order HomeScreenTest pins, e.g. 20 is Call Log; a
        // tile that isn't laid out gives a null holder here.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void clickItem(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    protected void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }
}
