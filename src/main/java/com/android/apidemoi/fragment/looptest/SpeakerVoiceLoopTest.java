/*
 * Picks the loudspeaker: VoiceLoopTest turns the speakerphone on in communication mode.
 */
package com.android.apidemoi.fragment.looptest;

import com.android.apidemoi.R;

/**
 * Voice loop through the loudspeaker: communication mode with the speakerphone on.
 */
public class SpeakerVoiceLoopTest extends VoiceLoopTest {

    public SpeakerVoiceLoopTest() {
        super(R.string.item_speaker_loop, true);
    }
}
