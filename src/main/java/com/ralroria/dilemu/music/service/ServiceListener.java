/*
 * Callback that receives the service proxy once a bind connects.
 */
package com.ralroria.dilemu.music.service;

import com.ralroria.dilemu.IMusicService;

public interface ServiceListener {
    void onServiceBound(IMusicService s);
}
