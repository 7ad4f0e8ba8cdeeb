package com.moxtra.mxtp;

/**
 *  Network proxy information data structure.
 */
public class MXNetworkProxy
{
    /** Proxy host name or address */
    public String host;

    /** Proxy port */
    public int port;
}
