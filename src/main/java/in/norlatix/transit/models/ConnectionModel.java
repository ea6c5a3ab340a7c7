/*
 * Pairs an int connection type with a connected flag, both set once by the constructor and never
 * changed afterwards.
 */
package in.norlatix.transit.models;

public class ConnectionModel {
    private int type;

    private boolean isConnected;

    public ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }

    public boolean getIsConnected() {
        return isConnected;
    }
}
