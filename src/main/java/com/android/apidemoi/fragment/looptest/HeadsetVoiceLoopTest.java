/*
 * Same setup as the handset loop, plus a route() that points the loop's AudioTrack at a wired
 * headset output on Android 6.0 and later.
 */
package com.android.apidemoi.fragment.looptest;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.android.apidemoi.R;

/**
 * Voice loop through the wired headset: communication mode with the speakerphone off, and the
 * headset as the track's preferred device where one is attached.
 */
public class HeadsetVoiceLoopTest extends VoiceLoopTest {

    public HeadsetVoiceLoopTest() {
        super(R.string.item_headset_loop, false);
    }

    @Override
    protected void route(AudioManager audioManager, AudioTrack track) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each wired headset output becomes the preferred device in turn, so the last one
            // listed wins; with none attached, or below API 23, the track keeps the route the mode
            // gives it.
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    track.setPreferredDevice(device);
                }
            }
        }
    }
}
