package org.webrtc.moxtra;

import android.content.Context;

import com.moxtra.mxtp.MXNetworkProxy;
import com.moxtra.mxtracer.MXNativeLogTracer;
import com.moxtra.mxtracer.MXServerLogTracer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Random;

/**
 * Stand-in for the native audio engine "mxaudio", which can't be had here: a Robolectric shadow
 * that runs MXRTCMediaModel's native methods. It is not that engine: it has no audio device, codec
 * or conference protocol; it only keeps the state that the model asks for and calls the model back
 * as the engine does.
 */
@Implements(MXRTCMediaModel.class)
public class ShadowMXRTCMediaModel {
    private static final Random RANDOM = new Random();
    private static int lastHandle = 0;

    @RealObject
    private MXRTCMediaModel model;

    private MXServerLogTracer serverTracer;
    private boolean muted;
    private long ssrc;

    @Implementation
    protected int NCreateNativeProvider(Context context, String nativeLibraryDir,
            MXServerLogTracer serverTracer, MXNativeLogTracer clientTracer) {
        this.serverTracer = serverTracer;
        return ++lastHandle;
    }

    @Implementation
    protected void NDestroyNativeProvider(int nativeHandle) {
    }

    @Implementation
    protected boolean NJoinAudio(int nativeHandle, MXAudioConfConfig config, MXNetworkProxy proxy) {
        model.onACStreamStatusJoining();
        muted = config.isMute;
        MXEdgeServerInfo edge = config.getEdgeServerInfo(0);
        String addr = edge != null ? edge.serverAddr : config.serverAddr;
        serverTracer.log("join meeting " + config.meetId + " at " + addr
                + (proxy != null ? " via proxy " + proxy.host + ":" + proxy.port : ""));
        do {
            ssrc = RANDOM.nextInt() & 0xFFFFFFFFL;
        } while (ssrc == 0);
        model.onACStreamStatusJoined();
        return true;
    }

    @Implementation
    protected void NLeaveAudio(int nativeHandle) {
        model.onACStreamStatusLeft();
    }

    @Implementation
    protected void NMuteAudio(int nativeHandle) {
        muted = true;
    }

    @Implementation
    protected void NUnmuteAudio(int nativeHandle) {
        muted = false;
    }

    @Implementation
    protected boolean NIsMuted(int nativeHandle) {
        return muted;
    }

    @Implementation
    protected long NGetSSRC(int nativeHandle) {
        return ssrc;
    }

    @Implementation
    protected int NSetEcStatus(int nativeHandle, int ecMode) {
        return 0;
    }

    @Implementation
    protected int NSetAecmMode(int nativeHandle, int aecmMode, boolean enableCNG) {
        return 0;
    }
}
