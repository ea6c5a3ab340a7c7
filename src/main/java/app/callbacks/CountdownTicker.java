package app.callbacks;

import android.app.Notification;
import android.content.ComponentCallbacks;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.transit.ui.RouteFragment;
import in.norlatix.transit.activities.ConfirmationActivity;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.util.LocationService;
import in.norlatix.transit.util.LocationWorker;
import in.norlatix.transit.util.TicketLocationService;

import java.util.Date;

/**
 * Shared {@link CountDownTimer} subclass used across multiple activities and services.
 * <p>
 * The {@code mode} field determines behaviour:
 * <ul>
 *   <li>0 – {@code ConfirmationActivity}</li>
 *   <li>1 – {@code NewBusViewActivity} (format {@code mm:ss}, checks session expiry)</li>
 *   <li>2 – {@code NewConfirmationActivity} (no-op onTick)</li>
 *   <li>3 – {@code NewValueActivity} (format {@code mm:ss}, checks session expiry)</li>
 *   <li>4 – {@code QRActivity} (dismiss + toast)</li>
 *   <li>5 – {@code QRActivity2} (dismiss + toast)</li>
 *   <li>6 – {@code RouteListActivity} (dismiss progress dialog)</li>
 *   <li>7 – {@code RouteListActivity} (dismiss progress dialog)</li>
 *   <li>8 – {@code RouteListActivity2} (hide loading animation)</li>
 *   <li>9 – {@code RouteFragment} (dismiss progress dialog, set context)</li>
 *   <li>10 – {@code LocationService} (notification countdown, stop service)</li>
 *   <li>11 – {@code LocationWorker} (send ticket location)</li>
 *   <li>other – {@code TicketLocationService} (notification countdown, stop service)</li>
 * </ul>
 */
public final class CountdownTicker extends CountDownTimer {

    /** Determines which activity/behaviour this ticker drives. See class Javadoc. */
    private final int mode;
    /** The activity/service instance. Typed as {@link ComponentCallbacks} since all targets are Activities, Services or Fragments. */
    private final ComponentCallbacks target;

    /**
     * @param target        activity or service that owns this timer
     * @param millisInFuture total millis to count down
     * @param countDownInterval interval ticks fire at
     * @param mode          behaviour mode (see class Javadoc)
     */
    public CountdownTicker(ComponentCallbacks target, long millisInFuture, long countDownInterval, int mode) {
        // onTick fires every countDownInterval and onFinish once after millisInFuture. Each
        // callback casts target to the class for its mode, so a mismatched target and mode throws
        // ClassCastException.
        super(millisInFuture, countDownInterval);
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Modes 0, 2 and 4 to 9 do nothing per tick; any mode not listed, including negatives and
        // values above 11, falls to default.
        switch (mode) {
            // --- Mode 0: ConfirmationActivity — no UI update needed ---
            case 0:
                break;

            // --- Mode 1: NewBusViewActivity — format mm:ss and check session expiry ---
            case 1: {
                NewBusViewActivity a = (NewBusViewActivity) target;
                // Example: 125,400 ms left gives 125 s, shown as "02:05". Minutes are not capped,
                // so 3,600,000 ms shows "60:00".
                long total = millisUntilFinished / 1000;
                long minutes = total / 60;
                long seconds = total % 60;
                // String.format uses the default locale, so the digits follow it.
                String txt = String.format("%02d:%02d", minutes, seconds);
                a.sessionTime.setVisibility(View.VISIBLE);
                a.sessionTime.setText(txt);
                // The session is valid while start plus expiration, in epoch milliseconds, is at
                // or after now. It is checked on every tick, apart from the countdown's own
                // length, so expiry can be reported before onFinish.
                boolean isSessionValid = a.sessionStartTime + a.sessionExpirationTime >= new Date().getTime();
                if (!isSessionValid) {
                    NewBusViewActivity.onSessionExpired(a);
                }
                break;
            }

            // --- Mode 2: NewConfirmationActivity — no-op ---
            case 2:
                break;

            // --- Mode 3: NewValueActivity — format mm:ss and redirect on session expiry ---
            case 3: {
                NewValueActivity a = (NewValueActivity) target;
                long total = millisUntilFinished / 1000;
                long minutes = total / 60;
                long seconds = total % 60;
                String txt = String.format("%02d:%02d", minutes, seconds);
                a.sessionTimeView.setVisibility(View.VISIBLE);
                a.sessionTimeView.setText(txt);
                // Same rule as mode 1, checked on every tick.
                boolean isSessionValid = a.sessionStartTime + a.sessionExpirationTime >= new Date().getTime();
                if (!isSessionValid) {
                    NewValueActivity.onSessionExpired(a);
                }
                break;
            }

            // --- Mode 10: LocationService — update persistent notification with time remaining ---
            case 10: {
                LocationService service = (LocationService) target;
                // The remaining time is written back to the service on every tick, and the text is
                // formatted from that field.
                service.initalGamifyMaxTimeMs = millisUntilFinished;
                long total = service.initalGamifyMaxTimeMs / 1000;
                long minutes = total / 60;
                long seconds = total % 60;
                String txt = "Fetching location updates...\nTime left: " + String.format("%02d:%02d", minutes, seconds);
                service.builder.setContentText(txt);
                service.builder.setOnlyAlertOnce(true);
                Notification notification = service.builder.build();
                // Posting the same id replaces the shown notification, so each tick updates one
                // notification; 101 here and 102 in the default branch keep the two services'
                // notifications apart.
                service.manager.notify(101, notification);
                break;
            }

            // Modes 4–9 — onTick is irrelevant
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;

            // --- Mode 11: LocationWorker — post ticket location every tick ---
            case 11: {
                try {
                    LocationWorker worker = (LocationWorker) target;
                    // The location is sent only while tripType equals the empty string; a null
                    // tripType does not match.
                    if (TextUtils.equals("", worker.tripType)) {
                        LocationWorker.sendTicketLocation(worker, worker.lastLocation);
                    }
                } catch (Exception e) {
                    // Any failure, including a wrong target type, goes to Crashlytics instead of
                    // escaping the callback.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            }

            // --- Other modes: TicketLocationService — same notification update ---
            default: {
                TicketLocationService service = (TicketLocationService) target;
                // Same scheme as mode 10, but with fetchInterval and notification id 102.
                service.fetchInterval = millisUntilFinished;
                long total = service.fetchInterval / 1000;
                long minutes = total / 60;
                long seconds = total % 60;
                String txt = "Fetching location updates...\nTime left: " + String.format("%02d:%02d", minutes, seconds);
                service.notificationBuilder.setContentText(txt);
                service.notificationBuilder.setOnlyAlertOnce(true);
                Notification notification = service.notificationBuilder.build();
                service.notificationManager.notify(102, notification);
                break;
            }
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            // --- Mode 0: ConfirmationActivity — clears the field ---
            case 0:
                ((ConfirmationActivity) target).ticket = null;
                break;

            // --- Mode 1: NewBusViewActivity — session expired ---
            case 1:
                NewBusViewActivity.onSessionExpired((NewBusViewActivity) target);
                break;

            // --- Mode 2: NewConfirmationActivity — poll failed or redirect back ---
            case 2: {
                NewConfirmationActivity a = (NewConfirmationActivity) target;
                // callFrom must be non-null here. From the tickets screen the status is checked
                // again; anywhere else the failure UI is shown and the screen closes.
                if (a.callFrom.equalsIgnoreCase("tickets")) {
                    a.scheduleStatusCheck();
                } else {
                    a.onPollFinished(1);
                    a.bottomButtonsLayout.setVisibility(View.VISIBLE);
                    a.bottomTextLayout.setVisibility(View.GONE);
                    a.tryAgainButton.setVisibility(View.GONE);
                    a.homeButton.setText("Redirecting back");
                    Toast.makeText(a, "Payment not successful. Please try again.", Toast.LENGTH_SHORT).show();
                    // The 1000 ms delay lets the toast and the "Redirecting back" text show before
                    // the screen is left.
                    new Handler().postDelayed(() -> a.onBackPressed(), 1000);
                }
                break;
            }

            // --- Mode 3: NewValueActivity — session expired ---
            case 3:
                NewValueActivity.onSessionExpired((NewValueActivity) target);
                break;

            // --- Mode 4: QRActivity — validate failed ---
            case 4: {
                QRActivity a = (QRActivity) target;
                // The dialog may never have been created, so it is null-checked before dismiss.
                if (a.loadingDialog != null) {
                    a.loadingDialog.dismiss();
                }
                Toast.makeText(a, "Validate failed. Please try again.", Toast.LENGTH_SHORT).show();
                a.onBackPressed();
                break;
            }

            // --- Mode 5: QRActivity2 — validate failed ---
            case 5: {
                QRActivity2 a = (QRActivity2) target;
                if (a.progressDialog != null) {
                    a.progressDialog.dismiss();
                }
                Toast.makeText(a, "Validate failed. Please try again.", Toast.LENGTH_SHORT).show();
                a.onBackPressed();
                break;
            }

            // --- Mode 6: RouteListActivity — dismiss loading dialog ---
            case 6: {
                RouteListActivity a = (RouteListActivity) target;
                if (a.progressDialog != null) {
                    a.progressDialog.dismiss();
                }
                break;
            }

            // --- Mode 7: RouteListActivity — dismiss loading dialog ---
            case 7: {
                RouteListActivity a = (RouteListActivity) target;
                if (a.progressDialog != null) {
                    a.progressDialog.dismiss();
                }
                break;
            }

            // --- Mode 8: RouteListActivity2 — hide loading animation ---
            case 8: {
                in.norlatix.transit.activities.directions.activities.RouteListActivity2 a =
                        (in.norlatix.transit.activities.directions.activities.RouteListActivity2) target;
                a.loadingAnimation.setVisibility(View.GONE);
                break;
            }

            // --- Mode 9: RouteFragment — dismiss progress dialog ---
            case 9: {
                RouteFragment a = (RouteFragment) target;
                if (a.progressDialog != null) {
                    a.progressDialog.dismiss();
                }
                // context is filled from requireContext() only while it is null, so a value already set is
                // kept.
                if (a.context == null) {
                    a.context = a.requireContext();
                }
                break;
            }

            // --- Mode 10: LocationService — stop service ---
            case 10: {
                LocationService service = (LocationService) target;
                service.sendLastKnownLocation();
                // The service itself is passed as the listener to remove before it stops.
                service.locationManager.removeUpdates(service);
                service.stopSelf();
                break;
            }

            // --- Mode 11: LocationWorker — no-op onFinish ---
            case 11:
                break;

            // --- Other modes: TicketLocationService — stop service ---
            default: {
                // Unlike mode 10, no last location is sent before stopping.
                TicketLocationService service = (TicketLocationService) target;
                service.locationManager.removeUpdates(service);
                service.stopSelf();
                break;
            }
        }
    }
}
