/*
 * Robolectric tests for AudioPlay4SetDevice, a singleton that plays a clip named by an utterance
 * id. Each play ends with a ttsAudioPlayFinish event on the default EventBus, whose JSON data
 * carries utteranceId, status and, on failure, msg. Bytes that reach the shadow AudioTrack are
 * summed in written, so tests can compare them with clip sizes. To make a new play or a stop land
 * mid-clip, blockFirst holds the worker's first write on two latches. setUp and tearDown pair each
 * static registration with its removal and drop the singleton, so every test starts with a fresh
 * player.
 */
package com.galladex.hznet.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.alibaba.fastjson.JSONObject;
import com.galladex.bean.GeneralEventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AudioPlay4SetDeviceTest {
    /** No output device is emulated: this records the device that the track is routed to. */
    @Implements(AudioTrack.class)
    public static class RoutingAudioTrack extends ShadowAudioTrack {
        /**
         * Static because Robolectric creates the shadow itself; routesToSavedOutputDevice reads it
         * after getInstance.
         */
        static AudioDeviceInfo preferred;

        @Implementation
        protected boolean setPreferredDevice(AudioDeviceInfo device) {
            preferred = device;
            return true;
        }
    }

    public static class Events {
        /**
         * A blocking queue lets the test thread wait for events posted from the player's thread.
         */
        final BlockingQueue<JSONObject> finished = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(GeneralEventData e) {
            // A wrong type throws before the add, so the event is never queued and a waiting
            // next() fails.
            assertEquals("ttsAudioPlayFinish", e.getType());
            finished.add(JSONObject.parseObject(e.getData()));
        }
    }

    private final Application ctx = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private final AtomicInteger written = new AtomicInteger();
    /**
     * Sums the length of every byte array written to any shadow AudioTrack during the test.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener counter = (t, data, f) -> written.addAndGet(data.length);

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
        ShadowAudioTrack.addAudioDataListener(counter);
    }

    @After
    public void tearDown() {
        // Dropping the singleton makes the next test's getInstance build a new player.
        AudioPlay4SetDevice.releaseInstance();
        // These listeners are static on ShadowAudioTrack and would otherwise keep counting or
        // blocking in later tests.
        ShadowAudioTrack.removeAudioDataListener(counter);
        ShadowAudioTrack.removeAudioDataListener(blockFirst);
        EventBus.getDefault().unregister(events);
    }

    private JSONObject next() throws InterruptedException {
        // Waits up to 10 s for the next finish event; poll gives null when none came.
        JSONObject e = events.finished.poll(10, TimeUnit.SECONDS);
        assertTrue("no ttsAudioPlayFinish event", e != null);
        return e;
    }

    private File ttsClip(String id, int size) throws Exception {
        // A zero-filled clip of exactly size bytes, saved as tts/<id>.pcm under the external files
        // dir, where the player is expected to look.
        File f = new File(ctx.getExternalFilesDir("tts"), id + ".pcm");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void playsBundledPrompt() throws Exception {
        AudioPlay4SetDevice.getInstance(ctx).startAudioPlay("sendVoice");
        JSONObject e = next();
        assertEquals("sendVoice", e.getString("utteranceId"));
        assertEquals("success", e.getString("status"));
        File copied = new File(ctx.getExternalFilesDir("audio"), "sendVoice.wav");
        // The copy must be larger than the 44-byte canonical WAV header, and the count written
        // must equal the whole copied file.
        assertTrue(copied.length() > 44);
        assertEquals(copied.length(), written.get());
    }

    @Test
    public void playsCachedClipAndReportsMissingOne() throws Exception {
        ttsClip("clip1", 5000);
        AudioPlay4SetDevice player = AudioPlay4SetDevice.getInstance(ctx);
        player.startAudioPlay("clip1");
        JSONObject e = next();
        assertEquals("success", e.getString("status"));
        assertEquals(5000, written.get());

        // A missing clip must still end with an event, marked failure, whose msg holds the path
        // that was looked for.
        player.startAudioPlay("nothere");
        e = next();
        assertEquals("failure", e.getString("status"));
        assertTrue(e.getString("msg"), e.getString("msg").contains(new File(ctx.getExternalFilesDir("tts"), "nothere.pcm").getPath()));
    }

    /**
     * inFirstWrite tells the test that the worker is inside its first write; release lets that
     * write return.
     */
    private final CountDownLatch inFirstWrite = new CountDownLatch(1), release = new CountDownLatch(1);
    /** Holds the first write until release counts down or the worker is interrupted. */
    private final ShadowAudioTrack.OnAudioDataWrittenListener blockFirst = (t, data, f) -> {
        // The count is 1 only before the first countDown, so only the first write is held.
        if (inFirstWrite.getCount() == 1) {
            inFirstWrite.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                // Restoring the flag keeps the interrupt visible to the worker once the write
                // returns.
                Thread.currentThread().interrupt();
            }
        }
    };

    @Test
    public void newPlayCancelsUnfinishedOne() throws Exception {
        // long is large so that it is still unfinished when its first write is held. If
        // BUFFER_SIZE were 4096, the expected count would be 4096 + 3000 = 7096.
        int longSize = 200_000, shortSize = 3000;
        ttsClip("long", longSize);
        ttsClip("short", shortSize);
        ShadowAudioTrack.addAudioDataListener(blockFirst);
        AudioPlay4SetDevice player = AudioPlay4SetDevice.getInstance(ctx);
        player.startAudioPlay("long");
        assertTrue(inFirstWrite.await(10, TimeUnit.SECONDS));
        // release is never counted down here, so the test relies on this new play interrupting the
        // worker to end the held write.
        player.startAudioPlay("short");
        // The cancelled clip still reports its end, and before the new clip's.
        assertEquals("long", next().getString("utteranceId"));
        assertEquals("short", next().getString("utteranceId"));
        // Only the held buffer of long reaches the track, then all of short.
        assertEquals(player.BUFFER_SIZE + shortSize, written.get());
    }

    @Test
    public void stopDuringPlayEndsClipAsNotCompleted() throws Exception {
        ttsClip("long", 200_000);
        ShadowAudioTrack.addAudioDataListener(blockFirst);
        AudioPlay4SetDevice player = AudioPlay4SetDevice.getInstance(ctx);
        player.startAudioPlay("long");
        assertTrue(inFirstWrite.await(10, TimeUnit.SECONDS));
        player.stopAudioPlay();
        // Counting down only after stop makes the worker meet the stop as soon as its held write
        // returns.
        release.countDown();
        assertEquals("failure", next().getString("status"));
        // Nothing past the first buffer is written once the play is stopped.
        assertEquals(player.BUFFER_SIZE, written.get());
    }

    @Test
    public void stopDeletesTtsFolder() throws Exception {
        File clip = ttsClip("old", 10);
        AudioPlay4SetDevice.getInstance(ctx).stopAudioPlay();
        // The whole tts folder is expected to be gone, not only the clip.
        assertFalse(clip.getParentFile().exists());
    }

    @Test
    @Config(shadows = RoutingAudioTrack.class)
    public void routesToSavedOutputDevice() {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        shadowOf(am).setOutputDevices(Collections.singletonList(speaker));
        // commit writes synchronously, so the saved id is in place before getInstance runs.
        ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("CHOOSE_AUDIO_DEVICE_ID", Integer.toString(speaker.getId())).commit();

        // Cleared so that a value left in the static field cannot pass the check.
        RoutingAudioTrack.preferred = null;
        // Routing is expected when the player is built; no play call is made.
        AudioPlay4SetDevice.getInstance(ctx);
        assertEquals(speaker, RoutingAudioTrack.preferred);
    }

    @Test
    public void releaseGivesNewPlayerNextTime() {
        AudioPlay4SetDevice first = AudioPlay4SetDevice.getInstance(ctx);
        AudioPlay4SetDevice.releaseInstance();
        assertNotSame(first, AudioPlay4SetDevice.getInstance(ctx));
    }
}
