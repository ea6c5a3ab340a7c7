package app.ticket;

import android.net.Network;

import connectivity.NetworkStateCallback;

/**
 * Both kinds behave the same. They post TRUE when SocketFactorySupplier.hasInternet accepts the
 * network's socket factory, and otherwise post nothing, so FALSE is never sent.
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
                if (SocketFactorySupplier.hasInternet(this.network.getSocketFactory())) {
                    NetworkLiveData liveData = this.owner.liveData;
                    liveData.postValue(Boolean.TRUE);
                }
                break;
            default:
                if (SocketFactorySupplier.hasInternet(this.network.getSocketFactory())) {
                    NetworkLiveData liveData = this.owner.liveData;
                    liveData.postValue(Boolean.TRUE);
                }
        }
    }
}
