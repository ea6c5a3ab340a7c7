/*
 * Observes the pass list result for the all passes screen. It fills the list and count on success,
 * shows the empty state on failure or an empty list, and closes the loading dialog in every case.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.models.pass.AllPasses;

public final class AllPassesObserver implements androidx.lifecycle.Observer {

    public final AllPassesActivity activity;

    public AllPassesObserver(AllPassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        AllPasses allPasses = (AllPasses) obj;
        // A null result or any message other than "Success", compared without case, shows the
        // empty state with a count of 0.
        if (allPasses == null || !allPasses.getMessage().equalsIgnoreCase("Success")) {
            this.activity.noPassLayout.setVisibility(View.VISIBLE);
            this.activity.noPassLayout.findViewById(R.id.tv_noPass).setVisibility(View.VISIBLE);
            this.activity.noPassLayout.findViewById(R.id.rv_pass).setVisibility(View.GONE);
            this.activity.passCountView.setText(this.activity.getResources().getString(R.string.passes_so_far) + "0");
            this.activity.noPassLayout.findViewById(R.id.tv_noPass).setVisibility(View.VISIBLE);
            this.activity.noPassLayout.findViewById(R.id.rv_pass).setVisibility(View.GONE);
        } else {
            // The list is cleared and refilled in place, so the adapter keeps its reference to the
            // same list.
            this.activity.passes.clear();
            this.activity.passes.addAll(allPasses.getPasses());
            this.activity.passesAdapter.notifyDataSetChanged();
            // Example: 3 passes gives the passes_so_far text followed by "3".
            String str = this.activity.getResources().getString(R.string.passes_so_far) + allPasses.getPasses().size();
            this.activity.passCountView.setText(str);
            // A successful but empty reply also shows the no-pass layout.
            if (allPasses.getPasses().size() == 0) {
                this.activity.noPassLayout.setVisibility(View.VISIBLE);
                this.activity.passCountView.setText(str);
                this.activity.noPassLayout.findViewById(R.id.tv_noPass).setVisibility(View.VISIBLE);
                this.activity.noPassLayout.findViewById(R.id.rv_pass).setVisibility(View.GONE);
                this.activity.noPassLayout.findViewById(R.id.tv_noPass).setVisibility(View.VISIBLE);
                this.activity.noPassLayout.findViewById(R.id.rv_pass).setVisibility(View.GONE);
            }
        }
        // Runs after both branches, so the loading dialog closes whether or not the load
        // succeeded.
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
