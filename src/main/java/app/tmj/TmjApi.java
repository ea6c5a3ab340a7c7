package app.tmj;

/** Retrofit service of the track-my-journey client (ServiceDispatcher type 10); no caller uses an endpoint of it. */
public interface TmjApi {
}
