/*
 * Runs the public API the way an app would, under Robolectric, and prints each result and each
 * event instead of asserting them. It checks the Java-API choice and shows that createInst(null)
 * fails. It then creates the singleton, attaches log listeners and itself as callback, and joins a
 * muted conference with two edge servers through a proxy. After that it unmutes, sets echo
 * options, leaves and releases. ShadowMXRTCMediaModel answers the native calls, so join prints its
 * joining and joined events before it returns. Listeners and callback are set before joining, or
 * the join's events and log lines would go unseen.
 */
package org.webrtc.moxtra;

import com.moxtra.mxtp.MXNetworkProxy;
import com.moxtra.mxtracer.MXLogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The library used as an app uses it, under Robolectric, with the engine stand-in of stubs/.
 * Run: mvn -q test -Dtest=AudioConferenceExample
 */
@RunWith(RobolectricTestRunner.class)
public class AudioConferenceExample implements MXRTCMediaModelCallback {
    @Test
    public void run() throws Exception {
        System.out.println("shouldUseJavaAPI: " + MXAudioDeviceUtil.shouldUseJavaAPI());
        try {
            // createInst rejects a null context with MXRTCExcpetion, and getInst stays null
            // afterwards, as MXRTCMediaModelTest checks.
            MXRTCMediaModel.createInst(null);
        } catch (MXRTCMediaModel.MXRTCExcpetion e) {
            System.out.println("createInst(null): " + e.getMessage());
        }
        MXRTCMediaModel.createInst(RuntimeEnvironment.getApplication());
        MXRTCMediaModel model = MXRTCMediaModel.getInst();
        System.out.println("getInst: " + model);

        model.setOnNativeLogListener((level, tag, message) ->
                System.out.println("native log: " + level + " " + tag + " " + message));
        model.setOnServerLogListener(log -> System.out.println("server log: " + log));
        // With the level at WARN, INFO lines are dropped before reaching android.util.Log or the
        // listener, while join's WARN line "joinAudioConference config=..." still passes.
        model.setNativeLogLevel(MXLogLevel.WARN);
        model.setCallback(this);

        MXAudioConfConfig config = new MXAudioConfConfig();
        config.meetId = "100200300";
        config.serverAddr = "conf.example.org";
        config.token = "token-1";
        config.isMute = true;
        // Edge servers are kept in insertion order, and the shadow's join names the first one,
        // edge1, in its server log line instead of serverAddr.
        for (String addr : new String[] {"edge1.example.org", "edge2.example.org"}) {
            MXEdgeServerInfo edge = new MXEdgeServerInfo();
            edge.serverAddr = addr;
            config.addEdgeServer(edge);
        }
        MXNetworkProxy proxy = new MXNetworkProxy();
        proxy.host = "localhost";
        proxy.port = 3128;
        // Under the shadow this prints the server line "join meeting 100200300 at
        // edge1.example.org via proxy localhost:3128", then the joining and joined events, then
        // true.
        System.out.println("joinAudioConference: " + model.joinAudioConference(config, proxy));
        System.out.println("hasAudioConference: " + model.hasAudioConference());
        // isMute was set to true, and the shadow copies config.isMute on join, so this prints
        // true.
        System.out.println("isMuted: " + model.isMuted());
        // The shadow draws the SSRC at random from the unsigned 32-bit range and redraws while it
        // is zero, so the printed value changes from run to run.
        System.out.println("getSSRC: " + model.getSSRC());

        model.unmuteAudio();
        System.out.println("isMuted after unmuteAudio: " + model.isMuted());
        // Both echo setters return the engine's status code, which is 0 under the shadow.
        System.out.println("setEcStatus: " + model.setEcStatus(1));
        System.out.println("setAecmMode: " + model.setAecmMode(3, true));

        // Leaving fires onACStreamStatusLeft, and hasAudioConference then prints false.
        model.leaveAudioConference();
        System.out.println("hasAudioConference after leave: " + model.hasAudioConference());
        MXRTCMediaModel.releaseInst();
        // releaseInst clears the singleton, so this prints null, and createInst is needed again
        // before any further use.
        System.out.println("getInst after releaseInst: " + MXRTCMediaModel.getInst());
    }

    /**
     * Each callback only prints its arguments; the shadow calls joining, joined and left
     * synchronously from inside joinAudioConference and leaveAudioConference.
     */
    public void onACNetworkIndication(int connType, int latency, int lossratio) {
        System.out.println("event: network connType=" + connType + " latency=" + latency + " lossratio=" + lossratio);
    }

    public void onACRostersNetwork(MXRosterNetwork[] rostersNetwork) {
        System.out.println("event: rosters " + Arrays.toString(rostersNetwork));
    }

    public void onACStreamActivedSpeakers(long[] ssrcs) {
        System.out.println("event: active speakers " + Arrays.toString(ssrcs));
    }

    public void onACStreamStatusJoined() {
        System.out.println("event: joined");
    }

    public void onACStreamStatusJoining() {
        System.out.println("event: joining");
    }

    public void onACStreamStatusLeft() {
        System.out.println("event: left");
    }

    public void onACStreamStatusError(int errorCode, int reasonCode) {
        System.out.println("event: error errorCode=" + errorCode + " reasonCode=" + reasonCode);
    }

    public void onACDeviceVolumeLevel(long speaker, long microphone) {
        System.out.println("event: volume speaker=" + speaker + " microphone=" + microphone);
    }
}
