/*
 * Records 16 kHz mono 16-bit microphone audio as raw PCM into a file path fixed when the singleton
 * is first created. startRecordAudio starts the AudioRecord, sets isRecording and starts a new
 * thread that opens the file and copies buffers into it while isRecording is true. stopRecordAudio
 * clears that flag and stops the recorder, which ends the loop and closes the file. releaseInstance
 * stops any recording, releases the recorder and clears the singleton, so the next getInstance can
 * take a new path.
 */
package com.galladex.hznet.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    private static String TAG = "AudioRecorder";
    private static AudioRecorder mInstance = null;

    private volatile boolean isRecording;
    private String mAudioFilePath = null;
    private AudioRecord mAudioRecord;
    private Context mContext;
    private Handler mHandler = null;

    int SAMPLE_RATE = 16000;
    int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The minimum record buffer for these settings, also used as the chunk size of each read.
     */
    int BUFFER_SIZE = AudioRecord.getMinBufferSize(this.SAMPLE_RATE, this.CHANNEL_CONFIG, this.AUDIO_FORMAT);

    private AudioRecorder(Context context, Handler handler, final String audioFilePath) {
        this.isRecording = false;
        this.mAudioFilePath = audioFilePath;
        // Only the path and the recorder are kept; context and handler are not stored.
        this.mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.SAMPLE_RATE, this.CHANNEL_CONFIG, this.AUDIO_FORMAT, this.BUFFER_SIZE);
    }

    /**
     * 获取单例实例
     *
     * @param context 应用上下文
     * @param handler Handler
     * @param audioFilePath 录音文件路径
     * @return AudioRecorder 实例
     */
    public static AudioRecorder getInstance(Context context, Handler handler, final String audioFilePath) {
        // The path given on the first call stays until releaseInstance; paths passed on later
        // calls are ignored.
        if (mInstance == null) {
            synchronized (AudioRecorder.class) {
                if (mInstance == null) {
                    mInstance = new AudioRecorder(context, handler, audioFilePath);
                }
            }
        }
        return mInstance;
    }

    /**
     * 释放录音器资源
     */
    public static void releaseInstance() {
        if (mInstance != null) {
            if (mInstance.mAudioRecord != null) {
                mInstance.stopRecordAudio();
                mInstance.mAudioRecord.release();
                mInstance.mAudioRecord = null;
            }
            mInstance = null;
        }
    }

    /**
     * 开始录制音频
     */
    public void startRecordAudio() {
        if (mAudioRecord == null) {
            Log.e(TAG, "mAudioRecord not init");
            return;
        }
        // Each call starts a new thread; nothing checks whether a recording thread is already
        // running. The flag is set before the thread starts, so a stop that follows at once ends
        // it, and the thread keeps its own reference, as releaseInstance clears the field.
        AudioRecord audioRecord = mAudioRecord;
        mAudioRecord.startRecording();
        isRecording = true;
        new Thread(() -> {
            Log.d(TAG, "startRecordAudio currentThread name " + Thread.currentThread().getName());
            byte[] buffer = new byte[BUFFER_SIZE];

            FileOutputStream fos = null;
            try {
                File audioFile = new File(mAudioFilePath);
                // Opening the file truncates any earlier recording at this path.
                fos = new FileOutputStream(audioFile);
            } catch (IOException e) {
                Log.e(TAG, "File not found for recording", e);
                return;
            }

            while (isRecording) {
                // read blocks until audio is available; zero or negative results, which are error
                // codes, are skipped.
                int bytesRead = audioRecord.read(buffer, 0, buffer.length);
                if (bytesRead > 0) {
                    try {
                        fos.write(buffer, 0, bytesRead);
                    } catch (IOException e) {
                        Log.e(TAG, "Error writing to file", e);
                    }
                }
            }

            try {
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing file", e);
            }
        }).start();
    }

    /**
     * 停止录制音频
     */
    public void stopRecordAudio() {
        // Clearing the flag first lets the loop exit after its current read, and that thread then
        // closes the file.
        isRecording = false;
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
    }
}
