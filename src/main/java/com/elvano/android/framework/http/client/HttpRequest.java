/*
 * Lists the HTTP methods a request can use: GET or POST.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
