package app.ticket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import connectivity.NetworkStateCallback;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracks internet connectivity with a ConnectivityManager callback that is registered in onActive()
 * and removed in onInactive().
 */
public final class NetworkLiveData extends MutableLiveData<Boolean> {
    public final ConnectivityManager connectivityManager;
    public NetworkStateCallback networkCallback;
    public static final int DEFAULT_KIND = 0;
    public final HashSet pending = new HashSet();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public NetworkLiveData(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final void onActive() {
        // A fresh callback on each onActive() means onInactive() always unregisters the latest one.
        networkCallback = new NetworkStateCallback(NetworkLiveData.this,1);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        // From API 24 the default-network callback is used. Older versions register for any
        // network with internet capability, the only use of networkRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            this.connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }

    }

    @Override
    public final void onInactive() {
        // Must follow onActive(), because unregistering a null or unregistered callback throws.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
