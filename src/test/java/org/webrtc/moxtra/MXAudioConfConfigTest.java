/*
 * Checks that MXAudioConfConfig keeps added edge servers in insertion order and caps their number
 * at MAX_EDGE_SERVER_COUNT, which is expected to be 16.
 */
package org.webrtc.moxtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MXAudioConfConfigTest {
    @Test
    public void edgeServersKeepOrderUpToSixteen() {
        MXAudioConfConfig config = new MXAudioConfConfig();
        // One past the cap, so the seventeenth add must be ignored.
        MXEdgeServerInfo[] added = new MXEdgeServerInfo[MXAudioConfConfig.MAX_EDGE_SERVER_COUNT + 1];
        for (int i = 0; i < added.length; i++) {
            added[i] = new MXEdgeServerInfo();
            config.addEdgeServer(added[i]);
        }
        assertEquals(16, config.getEdgeServersCount());
        for (int i = 0; i < 16; i++) {
            assertSame(added[i], config.getEdgeServerInfo(i));
        }
        // Index 16, past the last kept server, yields null rather than throwing, as does index 0
        // of an empty config.
        assertNull(config.getEdgeServerInfo(16));
        assertNull(new MXAudioConfConfig().getEdgeServerInfo(0));
    }
}
