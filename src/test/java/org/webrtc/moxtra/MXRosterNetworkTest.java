/*
 * Checks that MXRosterNetwork's last constructor argument, a native quality code from 0 to 3,
 * selects Good, Medium, Weak or Bad, and that toString shows every field.
 */
package org.webrtc.moxtra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MXRosterNetworkTest {
    @Test
    public void nativeCodeGivesQualityAndLabel() {
        String[] labels = {"Good", "Medium", "Weak", "Bad"};
        for (int code = 0; code < labels.length; code++) {
            // By toString, the arguments are ssrc 7, udpLossRate 1, tcpLatency 2 and jitter 3,
            // followed by the code.
            MXRosterNetwork network = new MXRosterNetwork(7, 1, 2, 3, code);
            // The enum name is the label prefixed with AudioQuality, so code 2 gives
            // AudioQualityWeak.
            assertEquals("AudioQuality" + labels[code], network.quality.name());
            assertEquals("<<ssrc = 7, udpLossRate = 1, tcpLatency = 2, jitter = 3, quality = " + labels[code]
                    + ">>", network.toString());
        }
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void codeOutsideQualitiesThrows() {
        // Code 4 is one past the four qualities and indexes beyond them.
        new MXRosterNetwork(7, 1, 2, 3, 4);
    }
}
