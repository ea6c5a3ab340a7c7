package app.ticket;

import android.net.Network;

import java.util.function.Supplier;

/**
 * Evaluates on every get call, using this network's current socket factory.
 */
public final class SocketFactorySupplier implements Supplier {
    public final Network network;

    public SocketFactorySupplier(Network network) {
        this.network = network;
    }

    @Override
    public final Object get() {
        return com.bumptech.glide.d_2.z(this.network.getSocketFactory());
    }
}
