/*
 * Decides whether the device's audio path should use the Java API, from brand and model, SDK level
 * and whether a hardware acoustic echo canceler is available and comes from a listed implementor.
 * The answer is cached in static fields, so only the first call may create a probe AudioRecord and
 * later calls return the stored result.
 */
package org.webrtc.moxtra;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class MXAudioDeviceUtil {
    
    private final static String TAG = "MXAudioDeviceUtil";
    private static final List<String> SUPPORTED_AEC_MODELS =
            Arrays.asList("GT-I9300","GT-I9500", "GT-N7105", "Nexus 4", "Nexus 5", "Nexus 7",
                    "SM-N9005","SM-T310","SM-T800");

    /* Implementors whose hardware AEC is trusted */
    private static final List<String> TRUSTED_IMPLEMENTORS = Arrays.asList("NXP Software Ltd.");
    /**
     * When 0 or more, this takes precedence over the computed result: 1 yields false and any other
     * value yields true.
     */
    private static int useNativeAPI = -1;
    /**
     * Cached result: -1 means not yet computed, 1 means use the Java API, 0 means do not.
     */
    private static int computedUseJavaAPI = -1;
    
    @SuppressLint("NewApi")
    public static boolean shouldUseJavaAPI()
    {
        if (useNativeAPI > -1)
            return useNativeAPI != 1;
        
        if (computedUseJavaAPI > -1)
            return computedUseJavaAPI == 1;
        
        // This device always uses the Java API
        if("Amazon".equals(Build.BRAND) && "SD4930UR".equals(Build.MODEL)) {
            computedUseJavaAPI = 1;
            return true;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            computedUseJavaAPI = 0;
            return false;
        }
        // Exact match on Build.MODEL, so "Nexus 5" with an available echo canceler caches 1 and
        // returns true with no probe, while an unlisted model must pass the probe below.
        int nModelFound = SUPPORTED_AEC_MODELS.indexOf(Build.MODEL);
        if (nModelFound < 0) {
            if (AcousticEchoCanceler.isAvailable()) {
                AcousticEchoCanceler aec = null;
                AudioRecord audioRecord = null;
                try {
                    // Opens a voice-communication capture stream only to get an audio session id,
                    // since the echo canceler is created per session.
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 44100,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            22100);
                    aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (aec != null) {
                        Log.w(TAG, "!!!" + aec.getDescriptor().implementor);
                        for (String implementor : TRUSTED_IMPLEMENTORS)
                        {
                            // Only an implementor equal to a listed entry counts; a null effect or
                            // any other implementor falls through to caching 0.
                            if (implementor.equals(aec.getDescriptor().implementor)) {
                                Log.w(TAG, "!!!Good AEC solution found, so return true.");
                                computedUseJavaAPI = 1;
                                return true;
                            }
                        }
                    }
                } finally {
                    if (audioRecord != null)
                        audioRecord.release();
                    if (aec != null)
                        aec.release();
                }
            }
            computedUseJavaAPI = 0;
            return false;
        } else {
            if (AcousticEchoCanceler.isAvailable()) {
                Log
                        .d(TAG,
                                "Approved for use of hardware acoustic echo canceler.");
                computedUseJavaAPI = 1;
                return true;
            } else {
                computedUseJavaAPI = 0;
                return false;
            }
        }
    }
    
}
