/*
 * Tests MXRTCMediaModel's singleton life cycle, join and leave, mute and echo settings, event
 * forwarding and log routing, with ShadowMXRTCMediaModel answering native calls synchronously.
 * Each test creates the instance and attaches a recording callback in create, and release drops
 * the instance after the test. Events are compared as lists of method name followed by arguments,
 * in the order the callback received them.
 */
package org.webrtc.moxtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.moxtra.mxtp.MXNetworkProxy;
import com.moxtra.mxtracer.MXLogLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MXRTCMediaModelTest {
    /**
     * Shared by the callback proxy and the assertions, with one entry per callback call.
     */
    private final List<List<Object>> events = new ArrayList<>();
    private MXRTCMediaModel model;

    /** Records each event as its method's name followed by its arguments. */
    private final MXRTCMediaModelCallback callback = (MXRTCMediaModelCallback) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {MXRTCMediaModelCallback.class}, (proxy, method, args) -> {
                // The method name comes first, so an event without arguments is a one-element
                // list.
                List<Object> event = new ArrayList<>(Arrays.asList(method.getName()));
                // The proxy passes null, not an empty array, for methods such as
                // onACStreamStatusJoined that take no arguments.
                if (args != null) {
                    event.addAll(Arrays.asList(args));
                }
                events.add(event);
                // Every callback method returns void, so null is the only result needed.
                return null;
            });

    @Before
    public void create() throws Exception {
        MXRTCMediaModel.createInst(RuntimeEnvironment.getApplication());
        model = MXRTCMediaModel.getInst();
        model.setCallback(callback);
    }

    @After
    public void release() {
        // Releasing after every test lets the next createInst build a fresh instance, which the
        // shadow gives a new handle.
        MXRTCMediaModel.releaseInst();
    }

    /**
     * No edge server is added here, so the shadow's join log falls back to serverAddr.
     */
    private static MXAudioConfConfig config(boolean mute) {
        MXAudioConfConfig config = new MXAudioConfConfig();
        config.meetId = "meet-1";
        config.serverAddr = "conf.example.org";
        config.isMute = mute;
        return config;
    }

    @Test
    public void createGetRelease() throws Exception {
        // A second createInst while an instance exists must keep that instance, not replace it.
        MXRTCMediaModel.createInst(RuntimeEnvironment.getApplication());
        assertSame(model, MXRTCMediaModel.getInst());
        MXRTCMediaModel.releaseInst();
        assertNull(MXRTCMediaModel.getInst());
        try {
            MXRTCMediaModel.createInst(null);
            fail();
        } catch (MXRTCMediaModel.MXRTCExcpetion expected) {
            assertNull(MXRTCMediaModel.getInst());
        }
    }

    @Test
    public void joinAndLeave() {
        assertFalse(model.hasAudioConference());
        // Join fires joining then joined before it returns true, so both events are already
        // recorded.
        assertTrue(model.joinAudioConference(config(false), null));
        assertEquals(Arrays.asList(Arrays.asList("onACStreamStatusJoining"), Arrays.asList("onACStreamStatusJoined")),
                events);
        assertTrue(model.hasAudioConference());
        // The shadow redraws a zero SSRC, so a joined conference reports a nonzero one.
        assertNotEquals(0, model.getSSRC());
        model.leaveAudioConference();
        assertEquals(Arrays.asList("onACStreamStatusLeft"), events.get(2));
        assertFalse(model.hasAudioConference());
        // Calling the left callback directly, as the engine would on its own, must also clear
        // hasAudioConference.
        model.joinAudioConference(config(false), null);
        model.onACStreamStatusLeft();
        assertFalse(model.hasAudioConference());
    }

    @Test
    public void muteAndEcho() {
        model.joinAudioConference(config(true), null);
        // The mute state starts from config.isMute and then follows muteAudio and unmuteAudio.
        assertTrue(model.isMuted());
        model.unmuteAudio();
        assertFalse(model.isMuted());
        model.muteAudio();
        assertTrue(model.isMuted());
        assertEquals(0, model.setEcStatus(1));
        assertEquals(0, model.setAecmMode(2, true));
    }

    @Test
    public void eventsReachCallbackUntilRelease() {
        MXRosterNetwork[] rosters = {new MXRosterNetwork(1, 2, 3, 4, 0)};
        // 4294967295 is the largest unsigned 32-bit value, so SSRCs above Integer.MAX_VALUE must
        // pass through as long.
        long[] ssrcs = {5L, 4294967295L};
        model.onACNetworkIndication(3, 40, 2);
        model.onACRostersNetwork(rosters);
        model.onACStreamActivedSpeakers(ssrcs);
        model.onACStreamStatusError(7, 8);
        model.onACDeviceVolumeLevel(9L, 10L);
        // List equality compares arrays by reference, so this passes only if the model forwards
        // the same rosters and ssrcs arrays it received.
        assertEquals(Arrays.asList(Arrays.asList("onACNetworkIndication", 3, 40, 2),
                Arrays.asList("onACRostersNetwork", rosters), Arrays.asList("onACStreamActivedSpeakers", ssrcs),
                Arrays.asList("onACStreamStatusError", 7, 8), Arrays.asList("onACDeviceVolumeLevel", 9L, 10L)),
                events);
        // The released model object still exists, but its events must no longer reach the
        // callback.
        MXRTCMediaModel.releaseInst();
        events.clear();
        model.onACStreamStatusJoined();
        model.onACStreamStatusLeft();
        model.onACStreamStatusError(1, 2);
        assertTrue(events.isEmpty());
    }

    @Test
    public void logsReachListenersAtOrAboveLevel() {
        List<String> lines = new ArrayList<>();
        List<String> serverLines = new ArrayList<>();
        model.setOnNativeLogListener((level, tag, message) -> lines.add(level + " " + tag + " " + message));
        model.setOnServerLogListener(serverLines::add);
        model.setNativeLogLevel(MXLogLevel.WARN);
        // Drops any line written while listeners and level were being set, so only the join's
        // lines are counted.
        lines.clear();
        MXAudioConfConfig config = config(false);
        MXEdgeServerInfo edge = new MXEdgeServerInfo();
        edge.serverAddr = "edge.example.org";
        config.addEdgeServer(edge);
        MXNetworkProxy proxy = new MXNetworkProxy();
        proxy.host = "localhost";
        proxy.port = 3128;
        model.joinAudioConference(config, proxy);
        // Exactly one line passes the WARN level: join's own line with the config's toString,
        // under the tag MXAUDIO_JAVA.
        assertEquals(Arrays.asList("WARN MXAUDIO_JAVA joinAudioConference config=" + config), lines);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MXAUDIO_JAVA");
        // The last MXAUDIO_JAVA entry in ShadowLog must carry the same text at Log.WARN priority,
        // as MXNativeLogTracer writes both from one call.
        ShadowLog.LogItem item = logs.get(logs.size() - 1);
        assertEquals(Log.WARN, item.type);
        assertEquals(lines.get(0), "WARN MXAUDIO_JAVA " + item.msg);
        // The shadow's join writes one server line naming the meeting, the first edge server in
        // place of serverAddr, and the proxy as host:port.
        assertEquals(1, serverLines.size());
        String serverLine = serverLines.get(0);
        assertTrue(serverLine, serverLine.contains("meet-1") && serverLine.contains("edge.example.org")
                && serverLine.contains("localhost:3128"));
    }
}
