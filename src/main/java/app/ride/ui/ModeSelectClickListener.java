/*
 * Click listener for the bike and auto choices in the result detail list. It records the chosen
 * mode in the adapter's highlightMode and swaps the two layouts' backgrounds, so only the tapped
 * one looks selected. Kind 0 selects "bike", and any other value selects "auto".
 */
package app.ride.ui;

import android.view.View;
import android.widget.LinearLayout;

import in.norlatix.transit.R;

public final class ModeSelectClickListener implements View.OnClickListener {
    public final LinearLayout selectedLayout;
    public final LinearLayout otherLayout;
    public final ResultDetailsAdapter owner;
    public final int kind;

    public ModeSelectClickListener(ResultDetailsAdapter resultDetailsAdapter, LinearLayout selectedLayout, LinearLayout otherLayout, int headerIdx) {
        this.kind = headerIdx;
        this.owner = resultDetailsAdapter;
        this.selectedLayout = selectedLayout;
        this.otherLayout = otherLayout;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The leg listeners read highlightMode at click time and pass it to
                // handleLegAction, so this choice affects every later leg action.
                owner.highlightMode = "bike";
                selectedLayout.setBackgroundResource(R.drawable.grey_round_box_with_border_selected);
                otherLayout.setBackgroundResource(R.drawable.grey_round_box_with_border);
                break;
            default:
                owner.highlightMode = "auto";
                selectedLayout.setBackgroundResource(R.drawable.grey_round_box_with_border_selected);
                otherLayout.setBackgroundResource(R.drawable.grey_round_box_with_border);
        }
    }
}
