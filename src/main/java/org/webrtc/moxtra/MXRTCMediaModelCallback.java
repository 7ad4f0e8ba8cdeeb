package org.webrtc.moxtra;

/**
 * Receives the audio conference events that MXRTCMediaModel forwards from the native engine.
 */
public interface MXRTCMediaModelCallback {
    void onACNetworkIndication(int connType, int latency, int lossratio);

    void onACRostersNetwork(MXRosterNetwork[] rostersNetwork);

    void onACStreamActivedSpeakers(long[] ssrcs);

    void onACStreamStatusJoined();

    void onACStreamStatusJoining();

    void onACStreamStatusLeft();

    void onACStreamStatusError(int errorCode, int reasonCode);

    void onACDeviceVolumeLevel(long speaker, long microphone);
}
