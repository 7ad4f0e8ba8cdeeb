package org.webrtc.moxtra;

/**
 *  MXAudio configuration information data structure.
 */
public class MXAudioConfConfig
{
    /**
     * Connection types are bit flags meant to be OR'ed, e.g. CONN_TYPE_UDP | CONN_TYPE_TCP = 3; 0
     * restricts to neither.
     */
    public static final int CONN_TYPE_ANY = 0;
    public static final int CONN_TYPE_UDP     = 1 << 0;
    public static final int CONN_TYPE_TCP     = 1 << 1;
    
    public static final int MAX_EDGE_SERVER_COUNT = 16;
    
    /** Audio conference meeting id */
    public String meetId;
    
    /** Audio conference server address */
    public String serverAddr;
    
    /** Audio conference token string */
    public String token;
    
    /** Audio conference edge server zone id */
    public String zone;
    
    /** Audio conference roster id */
    public String rosterId;
    
    /** Audio conference udp port */
    public int udpPort;
    
    /** Audio conference tcp port */
    public int tcpPort;
    
    public boolean isPresenter;
    public boolean isMute;
    
    private int edgeServerCount = 0;
    private MXEdgeServerInfo[] edgeServers = new MXEdgeServerInfo[MAX_EDGE_SERVER_COUNT];
    
    public int getEdgeServersCount() {
        return edgeServerCount;
    }
    
    /**
     * Once 16 servers are held, further ones are silently dropped, with no error or replacement.
     */
    public void addEdgeServer(MXEdgeServerInfo edgeServer) {
        if (edgeServerCount >= MAX_EDGE_SERVER_COUNT)
            return;
        edgeServers[edgeServerCount] = edgeServer;
        edgeServerCount++;
    }
    
    /**
     * Returns null for any pos at or beyond the current count.
     */
    public MXEdgeServerInfo getEdgeServerInfo(int pos) {
        if (pos >= edgeServerCount)
            return null;
        return edgeServers[pos];
    }
    
    @Override
    public String toString()
    {
        return "MXAudioConfConfig={MeetId:" + meetId + " serverAddr:" + serverAddr + "]";
    }
}
