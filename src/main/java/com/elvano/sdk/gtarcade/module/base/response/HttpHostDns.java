/*
 * Pairs a server host name with the other address the server gives for it.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * A fallback address for a server host.
 */
public class HttpHostDns implements Serializable {

    private static final long serialVersionUID = 6411592741087236110L;

    /**
     * Read-only, with no setters, so both values come only from the parsed reply.
     */
    private String host;

    private String dns;

    public String getHost() {
        return host;
    }

    public String getDns() {
        return dns;
    }
}
