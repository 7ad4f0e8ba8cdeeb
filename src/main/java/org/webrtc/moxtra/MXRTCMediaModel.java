/*
 * Wraps a native audio-conference engine, loaded from the "mxaudio" library, behind a process-wide
 * singleton. createInst must run first: it loads the library, then the private constructor asks
 * native code for a provider handle, passing the two log tracers it just created. Each public
 * command forwards that handle to a native method, and the native side reports progress by calling
 * the public on* methods, which update the conference state and relay to the listener set by
 * setCallback. releaseInst destroys the native provider and drops the singleton, so getInst
 * returns null until createInst runs again.
 */
package org.webrtc.moxtra;

import android.content.Context;
import android.util.Log;

import com.moxtra.mxtp.MXNetworkProxy;
import com.moxtra.mxtracer.MXLogLevel;
import com.moxtra.mxtracer.MXNativeLogTracer;
import com.moxtra.mxtracer.MXServerLogTracer;
import com.moxtra.mxtracer.OnNativeLogListener;
import com.moxtra.mxtracer.OnServerLogListener;

public class MXRTCMediaModel {
    public static class MXRTCExcpetion extends Exception {
        private static final long serialVersionUID = 1L;

        public MXRTCExcpetion(String detailMsg) {
            super(detailMsg);
        }
    }

    /**
     * Guards the load so createInst calls after the first do not load the library again.
     */
    private static boolean gIsLibraryLoaded = false;

    private static MXRTCMediaModel g_inst = null;

    private static final String TAG_LOG = "MXAUDIO_JAVA";

    private MXRTCMediaModelCallback mViewCallback;

    private Context mContext;

    private int mNativeHandle;

    private MXServerLogTracer mServerLogTracer;
    private MXNativeLogTracer mClientLogTracer;

    private AudioConfState mAudioConfState;

    public static void loadSharedLibrary() {
        if (!gIsLibraryLoaded) {
            Log.w(TAG_LOG, "System.loadLibrary");
            System.loadLibrary("mxaudio");
            gIsLibraryLoaded = true;
        }
    }

    /**
     * Returns true whenever it returns; if native creation fails the constructor throws and g_inst
     * stays null, so a later call tries again. A call while an instance exists keeps that instance
     * and ignores the new context.
     */
    public static boolean createInst(Context context) throws MXRTCExcpetion {
        loadSharedLibrary();
        if (g_inst == null) {
            g_inst = new MXRTCMediaModel(context);
        }
        return true;
    }

    public static MXRTCMediaModel getInst() {
        return g_inst;
    }

    /**
     * Clears g_inst even when it was already null; System.gc is only a request to the runtime.
     */
    public static void releaseInst() {
        if (g_inst != null) {
            g_inst.releaseMe();
        }
        g_inst = null;
        System.gc();
    }

    /**
     * A null context is rejected with an exception, and so is a zero handle from native code,
     * which counts as failure.
     */
    private MXRTCMediaModel(Context context) throws MXRTCExcpetion {
        this.mContext = context;
        mServerLogTracer = new MXServerLogTracer();
        mClientLogTracer = new MXNativeLogTracer();

        mAudioConfState = AudioConfState.Audio_None;

        if (context != null) {
            mNativeHandle = NCreateNativeProvider(context,
                    context.getApplicationInfo()
                            .nativeLibraryDir, mServerLogTracer, mClientLogTracer);
            if (mNativeHandle == 0) {
                mClientLogTracer.e(TAG_LOG, "MXRTCMediaModel Can't create Native AudioProivder Object");
                throw new MXRTCExcpetion("Can't create Native AudioProivder Object");

            }
        } else {
            throw new MXRTCExcpetion("Invalid context");
        }
    }

    private void releaseMe() {
        NDestroyNativeProvider(mNativeHandle);
        mViewCallback = null;
        // Zeroing after destroy means any later native call through this object passes 0 rather
        // than the destroyed handle.
        mNativeHandle = 0;
    }

    public void setOnServerLogListener(OnServerLogListener listener) {
        mClientLogTracer.i(TAG_LOG, "setOnServerLogListener listener=" + listener);
        if (mServerLogTracer != null) {
            mServerLogTracer.setOnServerLogListener(listener);
        }
    }

    public void setOnNativeLogListener(OnNativeLogListener listener) {
        mClientLogTracer.i(TAG_LOG, "setOnNativeLogListener listener=" + listener);
        if (mClientLogTracer != null) {
            mClientLogTracer.setOnLogListener(listener);
        }
    }

    public void setNativeLogLevel(MXLogLevel level) {
        mClientLogTracer.i(TAG_LOG, "setNativeLogLevel level=" + level);
        if (mClientLogTracer != null) {
            mClientLogTracer.setLogLevel(level);
        }
    }

    public void setCallback(MXRTCMediaModelCallback listener) {
        mViewCallback = listener;
    }
    
    /**
     * Joining is set by joinAudioConference, Joined by the engine's onACStreamStatusJoined and Left
     * by leaveAudioConference or the engine's onACStreamStatusLeft. hasAudioConference reports true
     * while joining or joined.
     */
    enum AudioConfState {
        Audio_None,
        Audio_Left,
        Audio_Joining,
        Audio_Joined 
    }
    
    /**
     * True only for Joining and Joined; the initial None and the Left state both give false.
     */
    public boolean hasAudioConference() {
        return (mAudioConfState == AudioConfState.Audio_Joining 
                || mAudioConfState == AudioConfState.Audio_Joined );
    }

    public boolean joinAudioConference(MXAudioConfConfig config, MXNetworkProxy proxy) {
        mClientLogTracer.w(TAG_LOG, "joinAudioConference config=" + config.toString());
        // Set before the native call and kept whatever NJoinAudio returns, so hasAudioConference
        // reports true until leaveAudioConference or onACStreamStatusLeft moves the state to Left.
        // Logging config.toString() requires a non-null config.
        mAudioConfState = AudioConfState.Audio_Joining;
        return NJoinAudio(mNativeHandle, config, proxy);
    }

    public void leaveAudioConference() {
        mClientLogTracer.w(TAG_LOG, "leaveAudioConference");
        // Marked Left before the native leave is issued, so hasAudioConference turns false at
        // once.
        mAudioConfState = AudioConfState.Audio_Left;
        NLeaveAudio(mNativeHandle);
    }

    public void muteAudio() {
        mClientLogTracer.w(TAG_LOG, "muteAudio");
        NMuteAudio(mNativeHandle);
    }

    public void unmuteAudio() {
        mClientLogTracer.w(TAG_LOG, "unmuteAudio");
        NUnmuteAudio(mNativeHandle);
    }

    public boolean isMuted() {
        return NIsMuted(mNativeHandle);
    }

    public long getSSRC() {
        return NGetSSRC(mNativeHandle);
    }

    public int setEcStatus(int ecMode) {
        return NSetEcStatus(mNativeHandle, ecMode);
    }

    public int setAecmMode(int aecmMode, boolean enableCNG) {
        return NSetAecmMode(mNativeHandle, aecmMode, enableCNG);
    }

    private native int NCreateNativeProvider(Context context, String nativeLibraryDir, MXServerLogTracer serverTracer,
            MXNativeLogTracer clientTracer);

    private native void NDestroyNativeProvider(int nativeHandle);

    private native boolean NJoinAudio(int nativeHandle, MXAudioConfConfig config, MXNetworkProxy proxy);

    private native void NLeaveAudio(int nativeHandle);

    private native void NMuteAudio(int nativeHandle);

    private native void NUnmuteAudio(int nativeHandle);

    private native int NSetEcStatus(int nativeHandle, int ecMode);

    private native int NSetAecmMode(int nativeHandle, int aecmMode, boolean enableCNG);

    private native boolean NIsMuted(int nativeHandle);

    private native long NGetSSRC(int nativeHandle);

    //Callback
    public void onACNetworkIndication(int connType, int latency, int lossratio) {
        // Each callback checks mViewCallback first, so events arriving before setCallback or after
        // releaseInst reach no listener.
        if (mViewCallback != null) {
            mViewCallback.onACNetworkIndication(connType, latency, lossratio);
        }
    }

    public void onACRostersNetwork(MXRosterNetwork[] rostersNetwork) {
        if (mViewCallback != null) {
            mViewCallback.onACRostersNetwork(rostersNetwork);
        }
    }

    public void onACStreamActivedSpeakers(long[] ssrcs) {
        mClientLogTracer.i(TAG_LOG, "onACStreamActivedSpeakers ");
        if (mViewCallback != null) {
            mViewCallback.onACStreamActivedSpeakers(ssrcs);
        }
    }

    public void onACStreamStatusJoined() {
        mClientLogTracer.i(TAG_LOG, "onACStreamStatusJoined ");
        // The only place the state becomes Joined; the Joining callback below leaves it unchanged
        // because joinAudioConference already set Joining.
        mAudioConfState = AudioConfState.Audio_Joined;
        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusJoined();
        }
    }

    public void onACStreamStatusJoining() {
        mClientLogTracer.i(TAG_LOG, "onACStreamStatusJoining ");
        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusJoining();
        }
    }

    public void onACStreamStatusLeft() {
        mClientLogTracer.i(TAG_LOG, "onACStreamStatusLeft ");
        // Setting Left here makes hasAudioConference return false even when no
        // leaveAudioConference call was made.
        mAudioConfState = AudioConfState.Audio_Left;
        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusLeft();
        }
    }

    public void onACStreamStatusError(int errorCode, int reasonCode) {
        mClientLogTracer.i(TAG_LOG, "onACStreamStatusError ");
        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusError(errorCode, reasonCode);
        }
    }

    public void onACDeviceVolumeLevel(long speaker, long microphone) {
        mClientLogTracer.i(TAG_LOG, "onACDeviceVolumeLevel ");
        if (mViewCallback != null) {
            mViewCallback.onACDeviceVolumeLevel(speaker, microphone);
        }

    }

}
