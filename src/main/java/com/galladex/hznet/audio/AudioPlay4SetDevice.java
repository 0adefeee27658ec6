/*
 * Plays one audio clip at a time through a single streaming AudioTrack, on one background thread,
 * and reports each outcome as an event. The singleton's constructor builds a 44.1 kHz mono 16-bit
 * track, copies the bundled "audio" asset folder into app external storage, and routes output to
 * the device whose id was saved in the "userinfo" preferences. startAudioPlay cancels any
 * unfinished task and submits audioPlay, which streams the clip's file into the track and posts a
 * "ttsAudioPlayFinish" event on the default EventBus through sendEventToFrontEnd. stopAudioPlay
 * cancels the unfinished task, halts the track and removes the tts folder. releaseInstance also
 * releases the track and shuts down the executor, so the next getInstance builds a new instance.
 */
package com.galladex.hznet.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galladex.bean.GeneralEventData;
import com.galladex.ifly.wakeup.AssetUtil;
import com.galladex.utils.FileUtils;
import com.galladex.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class AudioPlay4SetDevice {
    private static String TAG = "AudioPlay4SetDevice";
    private static AudioPlay4SetDevice mInstance = null;

    /**
     * A single worker thread means submitted playback tasks run one after another, so two clips
     * never write to the track at the same time.
     */
    private final ExecutorService executorService;
    /**
     * Future of the most recently submitted playback; startAudioPlay checks and cancels it while
     * holding the instance lock.
     */
    private Future<?> currentTask;
    /**
     * Set to the id most recently passed to startAudioPlay; volatile so other threads see the
     * newest value.
     */
    private volatile String currentUtteranceId;

    int SAMPLE_RATE = 44100;
    int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Field initializers run before the constructor body, so this minimum stream buffer is ready
     * when the track is built; audioPlay also uses it as the size of each chunk read from the
     * file.
     */
    int BUFFER_SIZE = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

    private Context mContext;
    private AudioTrack mAudioTrack;
    private AudioManager audioManager;

    private AudioPlay4SetDevice(Context context) {
        this.executorService = Executors.newSingleThreadExecutor();
        this.currentTask = null;
        this.currentUtteranceId = null;
        mContext = context;
        // Stream mode means audio is not preloaded; audioPlay feeds it chunk by chunk with
        // write().
        mAudioTrack = new AudioTrack(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build(),
                new AudioFormat.Builder()
                        .setEncoding(AUDIO_FORMAT)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(CHANNEL_CONFIG)
                        .build(),
                BUFFER_SIZE,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE
        );

        // getExternalFilesDir(null) plus "audio" is the same folder that
        // getExternalFilesDir("audio") returns in audioPlay, so the copied sendVoice.wav is found
        // there.
        String destFolderPath = mContext.getExternalFilesDir(null).getAbsolutePath() +
                File.separator + "audio";
        // A failed copy is only logged and construction continues; audioPlay then reports the
        // missing file.
        boolean result = AssetUtil.copyAssetFolder(mContext, "audio", destFolderPath);
        if (result) {
            Log.d(TAG, "成功复制整个 audio 文件夹到: " + destFolderPath);
        } else {
            Log.e(TAG, "复制 audio 文件夹失败");
        }

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // 获取选中的设备 ID
        SpUtils.setSpFileName("userinfo");
        String chooseAudioDeviceId = SpUtils.getString(mContext, "CHOOSE_AUDIO_DEVICE_ID");
        // An empty or absent saved id leaves the track on the system's default output routing.
        if (!TextUtils.isEmpty(chooseAudioDeviceId)) {
            // getDevices and setPreferredDevice need API 23, so on older releases the saved id is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                for (AudioDeviceInfo deviceInfo : audioDevices) {
                    // The saved id is a string, so it is compared with the device id's decimal
                    // form; for example, id 7 matches "7". The first match wins and the loop
                    // stops.
                    String deviceIdStr = Integer.toString(deviceInfo.getId());
                    if (chooseAudioDeviceId.equals(deviceIdStr)) {
                        Log.d(TAG, "mAudioTrack.setPreferredDevice device id=" + deviceInfo.getId());
                        mAudioTrack.setPreferredDevice(deviceInfo);
                        break;
                    }
                }
            }
        } else {
            Log.d(TAG, "chooseAudioDeviceId is empty");
        }
    }

    /**
     * 获取 AudioPlay4SetDevice 的单例实例
     *
     * @param context 应用上下文
     * @return AudioPlay4SetDevice 实例
     */
    public static AudioPlay4SetDevice getInstance(Context context) {
        // Double-checked locking builds the instance once; only the first caller's context is
        // kept, and later contexts are ignored.
        if (mInstance == null) {
            synchronized (AudioPlay4SetDevice.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlay4SetDevice(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 释放 AudioPlay4SetDevice 的实例
     */
    public static void releaseInstance() {
        if (mInstance != null) {
            // stopAudioPlay runs before release, which also deletes the tts folder.
            if (mInstance.mAudioTrack != null) {
                mInstance.stopAudioPlay();
                mInstance.mAudioTrack.release();
                mInstance.mAudioTrack = null;
            }
            // shutdownNow interrupts a running audioPlay, whose read loop checks the interrupt
            // flag and exits.
            mInstance.executorService.shutdownNow();
            Log.d(TAG, "AudioPlayer releaseInstance ExecutorService shut down.");
            mInstance = null;
        }
    }

    /**
     * 启动音频播放任务
     *
     * @param utteranceId 音频文件对应的 utteranceId，用于构建文件路径
     */
    public void startAudioPlay(final String utteranceId) {
        // Holding the lock makes cancel-then-submit one step, so concurrent callers cannot both
        // see an unfinished task and queue two clips.
        synchronized (this) {
            if (currentTask != null && !currentTask.isDone()) {
                // cancel(true) interrupts the worker; audioPlay notices at its next chunk, stops
                // the track and posts a "failure" event for the cut-off clip.
                currentTask.cancel(true);
                Log.d(TAG, "Previous playback task canceled.");
            }

            this.currentUtteranceId = utteranceId;
            currentTask = executorService.submit(() -> audioPlay(utteranceId));
        }
    }

    /**
     * 音频播放逻辑
     *
     * @param utteranceId 音频文件对应的 utteranceId
     */
    private void audioPlay(String utteranceId) {
        FileInputStream fis = null;
        try {
            // releaseInstance sets the track to null, so a task that runs afterwards reports
            // failure here.
            if (mAudioTrack == null) {
                sendEventToFrontEnd(utteranceId, "音频播放器未初始化", "failure");
                Log.e(TAG, "AudioTrack not initialized");
                return;
            }

            // 确定音频文件路径
            String filePath;
            // Only "sendVoice" comes from the copied asset folder as a .wav. Any other id is read
            // as raw PCM from the tts folder; for example, id "abc" becomes …/tts/abc.pcm.
            if ("sendVoice".equals(utteranceId)) {
                filePath = mContext.getExternalFilesDir("audio").getAbsolutePath() + "/" + utteranceId + ".wav";
            } else {
                filePath = mContext.getExternalFilesDir("tts").getAbsolutePath() + "/" + utteranceId + ".pcm";
            }
            File audioFile = new File(filePath);

            if (!audioFile.exists()) {
                sendEventToFrontEnd(utteranceId, "音频文件不存在: " + filePath, "failure");
                Log.e(TAG, "Audio file not found: " + filePath);
                return;
            }
            fis = new FileInputStream(audioFile);

            byte[] buffer = new byte[this.BUFFER_SIZE];
            int bytesRead;

            Log.d(TAG, "Starting playback for utteranceId: " + utteranceId);
            // Playback must start before the writes, or the streamed data would only queue.
            mAudioTrack.play();


            // read returns -1 at end of file. The last chunk can be shorter than the buffer, so
            // only bytesRead bytes are written.
            while ((bytesRead = fis.read(buffer)) != -1) {
                // 检查当前线程是否已被中断
                if (Thread.currentThread().isInterrupted()) {
                    Log.d(TAG, "Playback interrupted for utteranceId: " + utteranceId);
                    break;
                }
                // In stream mode this byte-array write blocks until the data is queued, which
                // paces the loop to playback speed.
                mAudioTrack.write(buffer, 0, bytesRead);
            }
            // In stream mode, stop lets the data already written finish playing before halting.
            mAudioTrack.stop();
            if (Thread.currentThread().isInterrupted()) {
                sendEventToFrontEnd(utteranceId, "播放已停止", "failure");
                return;
            }

            Log.d(TAG, "Playback finished for utteranceId: " + utteranceId);
            sendEventToFrontEnd(utteranceId, "操作完成", "success");
        } catch (Exception e) {
            Log.e(TAG, "Error during playback: " + e.getMessage(), e);
            sendEventToFrontEnd(utteranceId, "播放失败: " + e.getMessage(), "failure");
        } finally {
            // The stream is closed on every path after it was opened, including exceptions.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close FileInputStream: " + e.getMessage(), e);
                }
            }
            Log.d(TAG, "Playback process completed for utteranceId: " + utteranceId);
        }
    }

    /**
     * 将音频播放事件发送到前端
     *
     * @param utteranceId 音频文件对应的 utteranceId
     * @param msg         事件消息
     * @param status      事件状态 ("success" 或 "failure")
     */
    private void sendEventToFrontEnd(String utteranceId, String msg, String status) {
        // Errors while building or posting the event are only logged, so the playback thread
        // finishes normally.
        try {
            JSONObject obj = new JSONObject();
            obj.put("utteranceId", utteranceId);
            obj.put("msg", msg);
            obj.put("status", status);
            // The JSON payload holds the keys utteranceId, msg and status as a string.
            GeneralEventData data = new GeneralEventData("ttsAudioPlayFinish", obj.toJSONString());
            EventBus.getDefault().post(data);
        } catch (Exception e) {
            Log.e(TAG, "Failed to send event to frontend: " + e.getMessage(), e);
        }
    }

    /**
     * 停止当前音频播放并删除 tts 目录下的音频文件
     */
    public void stopAudioPlay() {
        // Runs on the caller's thread; cancelling currentTask ends its loop, which then reports
        // the clip as stopped.
        Log.d(TAG, "stopAudioPlay mAudioTrack=" + mAudioTrack);
        synchronized (this) {
            if (currentTask != null) {
                currentTask.cancel(true);
            }
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }

        String path = mContext.getExternalFilesDir("tts").getAbsolutePath();
        File dir = new File(path);
        // Deletes the whole tts folder, so every cached PCM clip must be produced again before it
        // can be played.
        FileUtils.deleteDir(dir);
    }
}
