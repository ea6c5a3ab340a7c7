package app.requests;

/**
 * Holds the screen a live-bus request was made for; RoutesDetailUpdater reads it back.
 */
public final class ApiRequest {
    public final Object owner;

    public ApiRequest(Object owner) {
        this.owner = owner;
    }
}
