/*
 * Checks the three loop screens behind home tiles 17, 18 and 19. In each, the microphone source
 * fills every read with bytes of 42, and the test waits until an AudioTrack writes data starting
 * with 42, which proves recorded sound reached playback. The listener passes that track through a
 * one-slot queue to open, and the tests then check the audio mode, the speakerphone and the
 * preferred device. leave goes back home and checks that the screen restored normal audio.
 * stopListening clears the listener and the source after each test, because both are registered
 * through static shadow methods and would otherwise reach later tests.
 */
package com.android.apidemoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.android.apidemoi.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class VoiceLoopScreensTest extends AppTestBase {

    /**
     * Capacity one: offer never blocks the writing side and drops tracks while the slot is full.
     * As a result, open receives the first track that played 42s.
     */
    private final BlockingQueue<AudioTrack> played = new ArrayBlockingQueue<>(1);
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        // The length check keeps empty writes from failing on the index. Requiring 42 ignores any
        // data that did not come from the fake microphone.
        if (data.length > 0 && data[0] == 42) {
            played.offer(track);
        }
    };

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Opens a loop screen with the microphone hearing 42s, and returns the track they reach. */
    private AudioTrack open(int tile) throws InterruptedException {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills exactly the requested range and reports every byte as read, so each read
                // returns its full size.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 42);
                return sizeInBytes;
            }
        });
        ShadowAudioTrack.addAudioDataListener(listener);
        clickTile(tile);
        // A null after five seconds means no 42s were played, and the assertion below then fails
        // the test.
        AudioTrack track = played.poll(5, TimeUnit.SECONDS);
        assertTrue(track != null);
        return track;
    }

    private void leave() {
        // After back and idle, home must be showing with MODE_NORMAL and the speakerphone off, so
        // every loop screen must undo its audio settings when left.
        activity.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        assertFalse(audio().isSpeakerphoneOn());
    }

    @After
    public void stopListening() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void handsetLoopPlaysTheMicrophoneThroughTheEarpiece() throws InterruptedException {
        // Earpiece routing shows as communication mode with the speakerphone left off.
        open(17);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio().getMode());
        assertFalse(audio().isSpeakerphoneOn());
        leave();
    }

    /** Lets a track take a preferred device: Robolectric's built devices are no sinks, so it refuses them. */
    @Implements(AudioTrack.class)
    public static class RoutableAudioTrack extends ShadowAudioTrack {
        private AudioDeviceInfo preferred;

        /**
         * Accepts any device, null included, and always reports success. getPreferredDevice
         * returns what was stored, or null before any call.
         */
        @Implementation
        protected boolean setPreferredDevice(AudioDeviceInfo device) {
            preferred = device;
            return true;
        }

        @Implementation
        protected AudioDeviceInfo getPreferredDevice() {
            return preferred;
        }
    }

    @Test
    @Config(shadows = RoutableAudioTrack.class)
    public void headsetLoopPrefersTheWiredHeadset() throws InterruptedException {
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        // The speaker is listed before the headset, so the screen passes only if it picks the
        // headset by type rather than taking the first output.
        shadowOf(audio()).setOutputDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), headset));
        AudioTrack track = open(18);
        // The preference is read back through RoutableAudioTrack, which the @Config annotation
        // installs for this test alone.
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, track.getPreferredDevice().getType());
        assertFalse(audio().isSpeakerphoneOn());
        leave();
    }

    @Test
    public void speakerLoopPlaysThroughTheLoudspeakerUntilLeft() throws InterruptedException {
        open(19);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio().getMode());
        // The speakerphone must be on while the screen is open; leave then checks that it is off
        // again.
        assertTrue(audio().isSpeakerphoneOn());
        leave();
    }
}
