/*
 * Resets the stop label picker to the no-label state when tapped. It hides the custom label input
 * and its row, writes "none" into slot 0 of the label array, gives all four chip layouts the same
 * untinted background with black text, and restores their padding. "none" is the value that
 * DialogActionClickListener's action 0 turns into saving an empty label, so this tap followed by
 * that save removes a stop's label.
 */
package app.directions.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import androidx.core.graphics.drawable.DrawableCompat;

public final class ClearLabelClickListener implements View.OnClickListener {
    public ClearLabelClickListener(NewDirectionsActivity newDirectionsActivity, EditText labelEditText, TableRow labelRow, String[] labels, Drawable background, RelativeLayout firstLayout, RelativeLayout secondLayout, RelativeLayout thirdLayout, RelativeLayout fourthLayout, TextView firstLabel, TextView secondLabel, TextView thirdLabel, int padding) {
        this.activity = newDirectionsActivity;
        this.labelEditText = labelEditText;
        this.labelRow = labelRow;
        this.labels = labels;
        this.background = background;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.padding = padding;
    }

    public final NewDirectionsActivity activity;
    public final EditText labelEditText;
    public final TableRow labelRow;
    /**
     * Single-slot holder for the chosen label. Only index 0 is read or written, so listeners built
     * with the same array share one mutable value.
     */
    public final String[] labels;
    public final Drawable background;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final int padding;

    @Override
    public final void onClick(View v) {
        int zeroValue = NewDirectionsActivity.ZERO_VALUE;
        activity.getClass();
        labelEditText.setVisibility(8);
        labelRow.setVisibility(8);
        labels[0] = "none";
        Drawable drawable = background;
        // Clearing the tint removes any colour applied to this drawable. The same object is then
        // set on all four layouts, so none of them stands out as selected.
        DrawableCompat.setTintList(drawable, null);
        firstLayout.setBackground(drawable);
        secondLayout.setBackground(drawable);
        thirdLayout.setBackground(drawable);
        fourthLayout.setBackground(drawable);
        firstLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
        secondLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
        thirdLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
        // setBackground can replace a view's padding with the drawable's own padding, so the
        // padding is set again after the background change to keep the chips the same size.
        fourthLayout.setPadding(padding, padding, padding, padding);
        firstLayout.setPadding(padding, padding, padding, padding);
        secondLayout.setPadding(padding, padding, padding, padding);
        thirdLayout.setPadding(padding, padding, padding, padding);
    }
}
