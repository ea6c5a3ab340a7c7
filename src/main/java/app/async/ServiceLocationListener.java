/*
 * Receives location updates for one of three services, chosen by kind. Kind 1 forwards each fix to
 * a LocationService, and kind 0 works on ForegroundLocationService's pending items. Any other kind
 * builds a timestamped, rounded position and submits it through a ticket location service's game
 * service, with the reply handled by a ServiceCallback. The service passed in must be the type
 * that its kind casts to, or the first update throws a ClassCastException.
 */
package app.async;

import android.app.Service;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;

import app.ticket.ServiceCallback;
import app.util.LiveDataUtils;
import in.norlatix.transit.models.gamify.request.TicketLocationRequest;
import in.norlatix.transit.networking.GameServiceRepository;
import in.norlatix.transit.services.ForegroundLocationService;
import in.norlatix.transit.util.LocationService;
import in.norlatix.transit.util.TicketLocationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class ServiceLocationListener implements LocationListener {
    public final int kind;
    public final Service service;

    public ServiceLocationListener(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onLocationChanged(Location location) {
        SimpleDateFormat sdf = null;
        switch (this.kind) {
            case 0:
                // Any pending item ends in an exception
                Iterator iterator = ForegroundLocationService.pendingItems.iterator();
                if (iterator.hasNext()) {
                    LiveDataUtils.consume(iterator.next());
                    throw null;
                }
                break;
            case 1:
                LocationService locationService = (LocationService) this.service;
                locationService.sendLocation(location);
                break;
            default:
                TicketLocationService ticketLocationService = (TicketLocationService) this.service;
                // From API 24 the XXX pattern gives an ISO offset such as +05:30 or Z. Older
                // levels fall back to Z, which gives +0530, and the string is adjusted below.
                if (Build.VERSION.SDK_INT >= 24) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                }

                // Uses the device's default zone, so the offset in the string follows the device
                // setting.
                sdf.setTimeZone(TimeZone.getDefault());
                long time = location.getTime();
                String strDate = sdf.format(new Date(time));
                // Brings the older output into ISO form. For example, ...+0000 becomes ...Z, and
                // ...+0530 becomes ...+05:30 by putting a colon before the last two characters.
                if (Build.VERSION.SDK_INT < 24) {
                    strDate = strDate.endsWith("+0000") ? strDate.substring(0, strDate.length() - 5) + "Z"
                            : strDate.substring(0, strDate.length() - 2) + ":" + strDate.substring(strDate.length() - 2);
                }
                List positions = new ArrayList();
                double lat = LocationService.roundCoordinate(location.getLatitude());
                double lng = LocationService.roundCoordinate(location.getLongitude());
                // Accuracy is truncated to whole metres, for example 12.9 becomes 12.
                int accuracy = (int) location.getAccuracy();
                positions.add(new TicketLocationRequest(lat, lng, accuracy, strDate, null));
                GameServiceRepository gameServiceRepository = ticketLocationService.repository;
                ServiceCallback callback = new ServiceCallback(ticketLocationService, 1);
                // Sends a one-element list. The call is enqueued, so the reply arrives later in
                // ServiceCallback rather than inside this method.
                gameServiceRepository.gameService.submitTicketLocations((ArrayList) positions).enqueue(callback);
                break;
        }
    }
}
