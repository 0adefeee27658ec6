/*
 * Exercises the shown parts end to end in one run, printing results instead of asserting. It opens
 * ZjExtActivity with TD set and presses back, then asks for one ad of each kind with a listener
 * that prints every error. Next it plays the bundled sendVoice prompt and waits for its first
 * event, then records about a second of paced silence to record.pcm. Each singleton is released
 * after its step.
 */
package example;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.galladex.bean.GeneralEventData;
import com.galladex.hznet.audio.AudioPlay4SetDevice;
import com.galladex.hznet.audio.AudioRecorder;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAd;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The example start: does a host app's part with Robolectric as Android, and prints what it gets. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    static class Printer implements ZJContentAdLoadListener, ZJDrawAdLoadListener, ZJInterstitialAdLoadListener,
            ZJNewsAdLoadListener, ZJRewardedAdLoadListener {
        @Override
        public void onError(int code, String msg) {
            System.out.println("ad listener onError(" + code + ", " + msg + ")");
        }
    }

    public static class Events {
        /**
         * With one count, the first event posted on the default bus ends the wait in run().
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Subscribe
        public void on(GeneralEventData e) {
            System.out.println("event " + e.getType() + ": " + e.getData());
            done.countDown();
        }
    }

    @Test
    public void run() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Intent i = new Intent(ctx, ZjExtActivity.class).putExtra("TD", true);
        ZjExtActivity activity = Robolectric.buildActivity(ZjExtActivity.class, i).setup().get();
        // Back is pressed before the ads load, so the interstitial and rewarded requests get an
        // activity that is already finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("ZjExtActivity finishing after back: " + activity.isFinishing());

        Printer p = new Printer();
        ZJContentAd.loadAd("content-001", p);
        ZJDrawAd.loadAd("draw-001", p);
        ZJInterstitialAd.loadAd(activity, "interstitial-001", p);
        ZJNewsAd.loadAd("news-001", "user-1", p);
        ZJRewardedAd.loadAd(activity, "rewarded-001", "user-1", p);

        Events events = new Events();
        // Registered before the play starts so that its finish event cannot be missed.
        EventBus.getDefault().register(events);
        AudioPlay4SetDevice.getInstance(ctx).startAudioPlay("sendVoice");
        // The result of await is ignored: after 10 s with no event, the run goes on.
        events.done.await(10, TimeUnit.SECONDS);
        AudioPlay4SetDevice.releaseInstance();

        // Robolectric's microphone answers at once: this one hands out silence at 16 kHz 16-bit pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // 16 kHz × 2 bytes = 32 bytes per ms, so a 3,200-byte read sleeps 100 ms, the
                    // time that much audio lasts.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        File out = new File(ctx.getFilesDir(), "record.pcm");
        AudioRecorder recorder = AudioRecorder.getInstance(ctx, null, out.getPath());
        recorder.startRecordAudio();
        // About one second at this pace, roughly 32,000 bytes.
        Thread.sleep(1000);
        recorder.stopRecordAudio();
        // Lets the recording thread see the stop and finish writing before the recorder is
        // released.
        Thread.sleep(200);
        AudioRecorder.releaseInstance();
        System.out.println("recorded " + out.length() + " bytes of 16 kHz mono PCM to " + out.getName());
    }
}
