package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.ticket.NetworkCheckTask;
import app.ticket.NetworkLiveData;

/**
 * Default-network callback of NetworkLiveData: a network with internet capability is probed on the
 * live data's executor; a lost network posts FALSE.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkLiveData liveData;
    public final int kind;

    public NetworkStateCallback(NetworkLiveData liveData, int kind) {
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkCapabilities caps = liveData.connectivityManager.getNetworkCapabilities(network);
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            liveData.executor.execute(new NetworkCheckTask(this, network, kind));
        }
    }

    @Override
    public void onLost(Network network) {
        liveData.postValue(Boolean.FALSE);
    }
}
