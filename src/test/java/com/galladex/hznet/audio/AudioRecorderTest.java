/*
 * Robolectric tests for AudioRecorder, a singleton that writes microphone PCM to the path given to
 * getInstance, on a thread of its own, between startRecordAudio and stopRecordAudio. The first
 * test waits for bytes, stops, and checks that the file has an even size and no longer grows. The
 * second test steers thread timing: a slow shadow microphone paces the reads, and a ShadowLog
 * stream holds the recording thread at its first log line until stop has been called. It expects a
 * stop made that early to leave the file empty, a later start to record, and releaseInstance to
 * end a running recording with no uncaught exception.
 */
package com.galladex.hznet.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void recordsPcmUntilStopped() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        File out = new File(ctx.getFilesDir(), "rec.pcm");
        AudioRecorder recorder = AudioRecorder.getInstance(ctx, null, out.getPath());
        recorder.startRecordAudio();
        // Polls up to 100 × 50 ms = 5 s, leaving as soon as bytes appear.
        for (int i = 0; i < 100 && out.length() == 0; i++) {
            Thread.sleep(50);
        }
        recorder.stopRecordAudio();
        Thread.sleep(200);
        long size = out.length();
        assertTrue(size > 0);
        // An odd count would split a two-byte sample.
        assertEquals(0, size % 2);
        // The size must be unchanged 200 ms later: the thread no longer writes after the stop.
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
                // Claiming a full buffer every 5 ms keeps the recording loop running at a steady
                // pace.
                return size;
            }
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // An exception escaping any thread lands in crashes, which is checked at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec.pcm");
            AudioRecorder recorder = AudioRecorder.getInstance(RuntimeEnvironment.getApplication(), null, out.getPath());
            // The recording thread logs first; holding its log line until stop has been called
            // makes the stop land before the thread's first step.
            CountDownLatch stopCalled = new CountDownLatch(1);
            Thread testThread = Thread.currentThread();
            AtomicReference<Thread> recording = new AtomicReference<>();
            ShadowLog.stream = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    try {
                        // The test thread's own logging passes through; any other thread is taken
                        // as the recording thread and waits here until the stop.
                        if (Thread.currentThread() != testThread) {
                            recording.set(Thread.currentThread());
                            stopCalled.await();
                        }
                    } catch (InterruptedException e) {
                        // write may only throw IOException, so the interrupt is wrapped.
                        throw new IOException(e);
                    }
                }
            });
            recorder.startRecordAudio();
            recorder.stopRecordAudio();
            stopCalled.countDown();
            Thread.sleep(200);
            // The stop made before the thread's first step left nothing written.
            assertEquals(0, out.length());

            recorder.startRecordAudio();
            for (int i = 0; i < 100 && out.length() == 0; i++) {
                Thread.sleep(20);
            }
            AudioRecorder.releaseInstance();
            // recording now holds the latest non-test thread that logged, since the latch no
            // longer holds anyone.
            recording.get().join(1000);
            assertFalse(recording.get().isAlive());
            assertTrue(out.length() > 0);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            AudioRecorder.releaseInstance();
            // Null stops routing later log lines through the blocking stream.
            ShadowLog.stream = null;
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
