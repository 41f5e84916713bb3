/*
 * Runs a microphone-to-output echo on a worker thread from onResume until onPause. onResume saves
 * the audio mode and speakerphone state and switches to communication mode. It then builds an 8
 * kHz mono 16-bit AudioRecord and AudioTrack, lets the subclass route the track, and starts a
 * thread that copies recorded bytes to the track until the looping flag drops. onPause clears the
 * flag, waits for the thread to release both objects, then puts back the saved state.
 */
package com.android.apidemoi.fragment.looptest;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.apidemoi.R;
import com.android.apidemoi.fragment.BaseFragment;
import com.android.apidemoi.fragment.HomeFragment;

/**
 * While the screen is shown, plays what the microphone hears back through one audio device in
 * communication mode. Leaving the screen stops the loop and restores the audio mode and
 * speakerphone. Subclasses choose the device.
 */
public abstract class VoiceLoopTest extends BaseFragment {

    /**
     * 8000 samples a second of 16-bit mono is 16000 bytes a second; for example, a 640-byte buffer
     * holds 320 samples, which is 40 ms of sound.
     */
    private static final int SAMPLE_RATE = 8000;

    private final int titleId;
    private final boolean speakerphone;
    private AudioManager audioManager;
    private int defaultMode;
    private boolean defaultSpeakerphone;
    /**
     * Volatile so the worker sees the write from onPause; the flag is checked only between reads,
     * so stopping waits for the read in progress to finish.
     */
    private volatile boolean looping;
    private Thread loopThread;

    protected VoiceLoopTest(int titleId, boolean speakerphone) {
        this.titleId = titleId;
        this.speakerphone = speakerphone;
    }

    /**
     * Called before the loop starts, for a device that the mode and speakerphone don't choose.
     */
    protected void route(AudioManager audioManager, AudioTrack track) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_looptest, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(titleId);
        root.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The current mode and speakerphone state are read before being changed, so onPause can
        // put them back.
        defaultMode = audioManager.getMode();
        defaultSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerphone);

        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.MODE_STREAM);
        // Runs before the thread calls play(), so a subclass's preferred device is in place before
        // any sound goes out.
        route(audioManager, track);

        looping = true;
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                record.startRecording();
                track.play();
                while (looping) {
                    int read = record.read(buffer, 0, buffer.length);
                    // A read of zero or an error code is skipped, not written to the track.
                    if (read > 0) {
                        track.write(buffer, 0, read);
                    }
                }
                // The worker stops and releases both objects itself, after its last read and
                // write, so they are not released while it still uses them.
                record.stop();
                record.release();
                track.stop();
                track.release();
            }
        });
        loopThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        looping = false;
        try {
            // Waiting here keeps the restore below from running while the microphone and track are
            // still open; if the wait is interrupted, the interrupt flag is set again and the
            // restore goes ahead anyway.
            loopThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioManager.setSpeakerphoneOn(defaultSpeakerphone);
        audioManager.setMode(defaultMode);
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
