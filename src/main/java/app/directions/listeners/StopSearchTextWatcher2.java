/*
 * Watches one of the route list screen's two stop fields, with mode 0 for the source and any other
 * value for the destination. Each edit shows or hides the result list depending on whether the
 * field is empty. An empty field before the edit also clears the stop list. A search is scheduled
 * only when the new text ends with a space. The one pending runnable lives on the activity, so
 * each new trigger replaces the one before it.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity;

import app.util.LiveDataUtils;

public final class StopSearchTextWatcher2 implements TextWatcher {
    /**
     * Chooses the field to watch: 0 for the source, anything else for the destination.
     */
    public final int mode;
    public final RouteListActivity activity;

    public StopSearchTextWatcher2(RouteListActivity routeListActivity, int size) {
        this.mode = size;
        this.activity = routeListActivity;
    }

    /**
     * Left empty, so all work is done in the two callbacks below.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        int mode;
        RouteListActivity activity;
        mode = this.mode;
        activity = this.activity;



        switch (mode) {
            case 0:
                // beforeTextChanged runs before the edit lands, so this check sees the text from
                // before it. When that text was empty, the list is hidden and the stored stops are
                // cleared.
                if (LiveDataUtils.isTextEqualTo(activity.sourceEditText, "")) {
                    activity.routesListView.setVisibility(View.GONE);
                    activity.allStops.clear();
                    activity.routesListAdapter.notifyDataSetChanged();
                } else {
                    activity.routesListView.setVisibility(View.VISIBLE);
                }
                break;
            default:

                if (LiveDataUtils.isTextEqualTo(activity.destinationEditText, "")) {
                    activity.routesListView.setVisibility(View.GONE);
                    activity.allStops.clear();
                    activity.routesListAdapter.notifyDataSetChanged();
                } else {
                    activity.routesListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        int mode;
        RouteListActivity activity;
        mode = this.mode;
        activity = this.activity;
        
        String pendingText;

        int n4 = 0;
        switch (mode) {
            case 0:
                // By now the edit has landed, so the list's visibility follows the new text.
                // pendingIndex records which field the next search is for.
                if (LiveDataUtils.isTextEqualTo(activity.sourceEditText, "")) {
                    activity.routesListView.setVisibility(View.GONE);
                } else {
                    activity.pendingIndex = 0;
                    activity.routesListView.setVisibility(View.VISIBLE);
                }

                // A search is only considered when the text ends with a space. For example, typing
                // "Central " triggers one and "Central" does not.
                if (charSequence.length() <= 0) break;
                n4 = charSequence.length() + -1;
                if (charSequence.charAt(n4) != ' ') break;
                // Any search still waiting is cancelled first, so only the latest text can run.
                activity.handler.removeCallbacks(activity.pendingAction);
                pendingText = LiveDataUtils.getTextString(activity.sourceEditText);
                // Text equal to the last pending text, ignoring case and when that text is not
                // empty, schedules nothing. Because the removal above has already run, nothing is
                // left waiting in that case.
                if (activity.pendingText.equalsIgnoreCase(pendingText) && !activity.pendingText.equalsIgnoreCase("")) {
                    return;
                }
                try {
                    // The runnable is tagged 1 for the source field and is kept in pendingAction
                    // so the next trigger can cancel it. It runs 100 ms later on the activity's
                    // handler.
                    DispatchRunnable runnable3 = new DispatchRunnable(1, this, pendingText);
                    activity.pendingAction = runnable3;

                    activity.handler.postDelayed(runnable3, (long)100);
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    
                    return;
                }
            default:


                if (LiveDataUtils.isTextEqualTo(activity.destinationEditText, "")) {
                    activity.routesListView.setVisibility(View.GONE);
                } else {
                    // Same steps as the source branch, for the destination field, with
                    // pendingIndex set to 1.
                    activity.pendingIndex = 1;
                    activity.routesListView.setVisibility(View.VISIBLE);
                }

                if (charSequence.length() <= 0) break;
                n4 = charSequence.length() + -1;
                if (charSequence.charAt(n4) != ' ') break;
                activity.handler.removeCallbacks(activity.pendingAction);
                pendingText = LiveDataUtils.getTextString(activity.destinationEditText);
                if (activity.pendingText.equalsIgnoreCase(pendingText) && !activity.pendingText.equalsIgnoreCase("")) {
                    return;
                }
                try {
                    // The destination search runnable is tagged 2 and is delayed by the same 100
                    // ms.
                    DispatchRunnable runnable3 = new DispatchRunnable(2, this, pendingText);
                    activity.pendingAction = runnable3;

                    activity.handler.postDelayed(runnable3, (long)100);
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    
                    return;
                }
        }
    }
}
