package app.ticket;

import android.net.Network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.Supplier;

import javax.net.SocketFactory;

/**
 * Evaluates on every get call, using this network's current socket factory.
 */
public final class SocketFactorySupplier implements Supplier {
    public final Network network;

    public SocketFactorySupplier(Network network) {
        this.network = network;
    }

    /** True when a socket from the factory reaches the tickets server, which initUser calls next, within 1.5 s. */
    public static boolean hasInternet(SocketFactory factory) {
        try (Socket socket = factory.createSocket()) {
            socket.connect(new InetSocketAddress("tickets.transitapp.example", 443), 1500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final Object get() {
        return hasInternet(this.network.getSocketFactory());
    }
}
