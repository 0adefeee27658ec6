package com.galladex.hznet.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void recordsPcmUntilStopped() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        File out = new File(ctx.getFilesDir(), "rec.pcm");
        AudioRecorder recorder = AudioRecorder.getInstance(ctx, null, out.getPath());
        recorder.startRecordAudio();
        for (int i = 0; i < 100 && out.length() == 0; i++) {
            Thread.sleep(50);
        }
        recorder.stopRecordAudio();
        Thread.sleep(200);
        long size = out.length();
        assertTrue(size > 0);
        assertEquals(0, size % 2);
        Thread.sleep(200);
        assertEquals(size, out.length());
        AudioRecorder.releaseInstance();
    }

    @Test
    public void stopRightAfterStartAndReleaseWhileRecordingEndTheRecording() throws Exception {
        // A microphone that hands out a chunk every 5 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.pcm");
            AudioRecorder recorder = AudioRecorder.getInstance(RuntimeEnvironment.getApplication(), null, out.getPath());
            recorder.startRecordAudio();
            recorder.stopRecordAudio();
            Thread.sleep(200);
            assertEquals(0, out.length());

            recorder.startRecordAudio();
            for (int i = 0; i < 100 && out.length() == 0; i++) {
                Thread.sleep(20);
            }
            AudioRecorder.releaseInstance();
            Thread.sleep(200);
            long size = out.length();
            assertTrue(size > 0);
            Thread.sleep(100);
            assertEquals(size, out.length());
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
