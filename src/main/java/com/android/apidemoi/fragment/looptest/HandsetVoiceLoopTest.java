/*
 * Picks the earpiece: VoiceLoopTest runs communication mode with the speakerphone off and no extra
 * routing.
 */
package com.android.apidemoi.fragment.looptest;

import com.android.apidemoi.R;

/**
 * Voice loop through the earpiece: communication mode with the speakerphone off.
 */
public class HandsetVoiceLoopTest extends VoiceLoopTest {

    public HandsetVoiceLoopTest() {
        super(R.string.item_handset_loop, false);
    }
}
