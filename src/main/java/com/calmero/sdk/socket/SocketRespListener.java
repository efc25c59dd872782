/*
 * Single-method callback that receives a response as a string.
 */
package com.calmero.sdk.socket;

public interface SocketRespListener{
    void response(String resp);
}
