package org.webrtc.moxtra;

/**
 *  MXAudio edge server information data structure.
 */
public class MXEdgeServerInfo
{
    /** Edge server address */
    public String serverAddr;
}
