/*
 * Runs one of several small deferred actions, chosen by an integer code fixed at construction,
 * against a single stored target object. Each branch casts that target to the one type it expects,
 * so the code and the target must be paired correctly by whoever creates the task. Most branches
 * do a single UI or state change and finish. Code 28 and the default branch instead re-post this
 * same instance on the activity's handler, making a repeating refresh loop that ends only when the
 * activity's flag is cleared.
 */
package app.runner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import in.norlatix.transit.activities.AllTicketsActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.MainActivity;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.models.pass.LastPass;
import in.norlatix.transit.models.pass.LastPassRequest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import callbacks.TaskCallback;
import holder.ActivityHolder;
import app.callbacks.DailyPassObserver;

/**
 * Instances are meant to be handed to a handler or executor; run does nothing by itself until
 * something schedules it.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 6, 7 and 21 to 28 falls into the default
     * stop-refresh branch.
     */
    public final int type;
    /**
     * Receives the cast for the chosen branch, so its runtime class must match what that branch
     * expects or run throws ClassCastException.
     */
    public final Object target;

    /**
     * The caller supplies both the target and its matching code.
     */
    public DispatchTask(Object runnable, int type) {
        this.type = type;
        this.target = runnable;
    }

    /**
     * Fixes the code to 6, so run will finish this broadcast result.
     */
    public DispatchTask(BroadcastReceiver.PendingResult pendingResult) {
        this.type = 6;
        this.target = pendingResult;
    }

    @Override
    public final void run() {
        Object subject = this.target;
        switch (this.type) {
            // Finishing the pending result ends the receiver's asynchronous work; a null result is
            // skipped.
            case 6:
                if (((BroadcastReceiver.PendingResult) subject) != null) {
                    ((BroadcastReceiver.PendingResult) subject).finish();
                    return;
                }
                return;
            // Fails the pending task with a timeout error.
            case 7:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) subject;
                IOException exception = new IOException("TIMEOUT");
                // trySetException returns false if the task already completed, so the warning is
                // logged only when the timeout actually wins.
                if (taskCompletionSource.trySetException(exception)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 21:
                AllTicketsActivity allTicketsActivity = (AllTicketsActivity) subject;
                // Attaches a vertical layout manager before the adapter so the list can lay out
                // its rows.
                allTicketsActivity.ticketsList.setLayoutManager(new LinearLayoutManager(allTicketsActivity.getApplicationContext()));
                allTicketsActivity.ticketsList.setAdapter(allTicketsActivity.ticketsAdapter);
                return;
            case 22:
                // Written for BusViewActivity, which the tree lacks: its search field is NewBusViewActivity's.
                NewBusViewActivity busViewActivity = (NewBusViewActivity) subject;
                busViewActivity.et_stop.requestFocus();
                // Flag 1 is SHOW_IMPLICIT, asking for the keyboard without forcing it.
                NewBusViewActivity.inputMethodManager.showSoftInput(busViewActivity.et_stop, 1);
                return;
            case 23:
                GeneratePassActivity generatePassActivity = (GeneratePassActivity) subject;
                ArrayList items = generatePassActivity.extraItems;
                // Each run appends two more entries, latitude then longitude, as floats to the
                // same list.
                items.add(Float.valueOf((float) generatePassActivity.gpsLocation.getLatitude()));
                items.add(Float.valueOf((float) generatePassActivity.gpsLocation.getLongitude()));
                // A null result is passed on as a null daily pass instead of being dereferenced.
                generatePassActivity.viewModel.fetchLastPass(new LastPassRequest(generatePassActivity.deviceId, items)).observe(generatePassActivity, result -> new DailyPassObserver(generatePassActivity).onChanged(result == null ? null : ((LastPass) result).getDailyPass()));
                return;
            case 24:
                ((MainActivity) subject).backPressedOnce = false;
                return;
            case 25:
                NewBusViewActivity newBusViewActivity = (NewBusViewActivity) subject;
                newBusViewActivity.et_stop.requestFocus();
                NewBusViewActivity.inputMethodManager.showSoftInput(newBusViewActivity.et_stop, 1);
                return;
            case 26:
                ((NewMainActivity) subject).backPressedOnce = false;
                return;
            case 27:
                // Counts down a shared one-element counter, e.g. 3 becomes 2.
                int[] counter = (int[]) ((ActivityHolder) subject).counter;
                counter[0] = counter[0] - 1;
                return;
            case 28:
                RoutesDetailActivity2 routesDetailActivity2 = (RoutesDetailActivity2) subject;
                if (routesDetailActivity2.resumed) {
                    // The match ignores case, so "Bus" or "BUS" fetch buses; any other type
                    // fetches metro.
                    if (routesDetailActivity2.routeType.equalsIgnoreCase("bus")) {
                        routesDetailActivity2.fetchBusesOnRoute(1);
                    } else {
                        routesDetailActivity2.fetchMetroOnRoute(1);
                    }
                    // Re-posts itself, polling every 15 seconds while the activity stays resumed.
                    routesDetailActivity2.handler.postDelayed(this, 15000L);
                    return;
                }
                // Drops any pending copy of this task so the loop stops.
                routesDetailActivity2.handler.removeCallbacks(this);
                return;
            default:
                StopsViewActivity2 stopsViewActivity2 = (StopsViewActivity2) subject;
                if (stopsViewActivity2.isRefreshing) {
                    stopsViewActivity2.fetchBuses(stopsViewActivity2.stopId);
                    // Repeats at the activity's own interval until refreshing is turned off.
                    stopsViewActivity2.handler.postDelayed(this, stopsViewActivity2.refreshIntervalMs);
                    return;
                } else {
                    stopsViewActivity2.handler.removeCallbacks(this);
                    return;
                }
        }
    }
}
