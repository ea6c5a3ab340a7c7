package app.ticket;

import android.net.Network;

import androidx.lifecycle.y_2;

import connectivity.NetworkStateCallback;

/**
 * Both kinds behave the same. They post TRUE when d_2.z accepts the network's socket factory, and
 * otherwise post nothing, so FALSE is never sent.
 */
public final class NetworkCheckTask implements Runnable {

    public final int kind;
    public final Network network;
    public final NetworkStateCallback owner;

    public NetworkCheckTask(NetworkStateCallback callback, Network network, int i) {
        this.kind = i;
        this.owner = callback;
        this.network = network;
    }

    @Override
    public final void run() {

        switch(this.kind) {
            case 0:
                if (com.bumptech.glide.d_2.z(this.network.getSocketFactory())) {
                    // owner.liveData must be a NetworkLiveData, or the cast throws.
                    y_2 liveData = (NetworkLiveData) this.owner.liveData;
                    liveData.h(Boolean.TRUE);
                }
                break;
            default:
                if (com.bumptech.glide.d_2.z(this.network.getSocketFactory())) {
                    y_2 liveData = (NetworkLiveData) this.owner.liveData;
                    liveData.h(Boolean.TRUE);
                }
        }
    }
}
