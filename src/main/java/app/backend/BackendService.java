package app.backend;

/** Retrofit service of ServiceDispatcher type 11; no caller uses an endpoint of it. */
public interface BackendService {
}
