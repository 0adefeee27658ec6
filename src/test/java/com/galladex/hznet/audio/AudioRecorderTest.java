package com.galladex.hznet.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
}
