/*
 * Checks the Key Event screen, tile 15: it sets persist.sys.keyevent.disable to 1 while open and
 * back to 0 through its Back button, shows the fields of a KEY_EVENT broadcast, and answers a
 * hardware Back key with a warning toast.
 */
package com.android.apidemoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.apidemoi.fragment.HomeFragment;
import com.android.apidemoi.utils.SystemPropertiesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KeyEventScreenTest extends AppTestBase {

    private static final String DISABLE = "persist.sys.keyevent.disable";

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keyEventsAreDisabledWhileOpenAndBackRestoresAndReturnsHome() {
        // Starting from 0 means the later 0 proves the screen restored the property, rather than
        // never touching it.
        SystemPropertiesUtils.set(DISABLE, "0");
        clickTile(15);
        assertEquals("1", SystemPropertiesUtils.get(DISABLE, ""));

        activity.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("0", SystemPropertiesUtils.get(DISABLE, ""));
    }

    @Test
    public void keyEventBroadcastFillsTheFields() {
        clickTile(15);
        send(new Intent("android.intent.action.KEY_EVENT")
                .putExtra("android.intent.extra.KEY_CODE", KeyEvent.KEYCODE_5)
                .putExtra("android.intent.extra.KEY_ACTION", KeyEvent.ACTION_UP)
                .putExtra("android.intent.extra.KEY_SCAN_CODE", 6)
                .putExtra("android.intent.extra.KEY_REPEAT_COUNT", 2)
                .putExtra("android.intent.extra.KEY_LONG_PRESS", true));
        // KEYCODE_5 is 12 and ACTION_UP is 1, so the screen shows raw numbers, not names.
        assertEquals("12", text(R.id.tv_key_code));
        assertEquals("1", text(R.id.tv_key_action));
        assertEquals("6", text(R.id.tv_key_scan_code));
        assertEquals("2", text(R.id.tv_key_repeat_count));
        assertEquals("true", text(R.id.tv_key_long_press));
    }

    @Test
    public void backKeyScanCodeIsRefusedWithAWarning() {
        clickTile(15);
        // A down event with KEYCODE_BACK and scan code 158, the last constructor argument; the
        // test name treats this scan code as the Back key's.
        shown().getView().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, 0, 158));
        assertEquals("BackKey is not allowed to use in this view.Please click \"Back\" button",
                ShadowToast.getTextOfLatestToast());
    }
}
