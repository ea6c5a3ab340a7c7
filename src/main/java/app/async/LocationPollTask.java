/*
 * Timer task that does no work on the timer's own thread; each tick posts an ActionRunnable to the
 * service's handler, so the action runs on that handler's thread.
 */
package app.async;

import in.norlatix.transit.services.LocationService;

import java.util.TimerTask;

import app.callbacks.ActionRunnable;

public final class LocationPollTask extends TimerTask {
    public final LocationService service;

    public LocationPollTask(LocationService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.handler.post(new ActionRunnable(this, 5));
    }
}
