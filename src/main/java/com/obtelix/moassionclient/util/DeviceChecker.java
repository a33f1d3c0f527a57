/*
 * Probes whether the camera and microphone can really be used by briefly opening each one. Any
 * exception counts as unsupported, and whatever was opened is released before returning so the
 * device is free again.
 */
package com.obtelix.moassionclient.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class DeviceChecker {
    /**
     * 检测摄像头支不支持
     */
    public static boolean canOpenCamera() {
        boolean result = true;
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera; the getParameters
            // call that follows then throws, and the result becomes false.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            result = false;
        }
        if (camera != null) {
            camera.release();
        }
        return result;
    }

    /**
     * 检测录音机支不支持
     */
    public static boolean canRecordAudio() {
        boolean result = false;
        AudioRecord audioRecord = null;
        try {
            int frequency = 22050;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    frequency, channelConfig, audioEncoding,
                    AudioRecord.getMinBufferSize(frequency, channelConfig, audioEncoding));

            audioRecord.startRecording();
            // startRecording can fail without throwing and leave the state STOPPED, so the state
            // is checked as well as catching exceptions.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        if (audioRecord != null) {
            audioRecord.release();
        }

        return result;
    }
}
