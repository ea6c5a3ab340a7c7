/*
 * Selects one of the stop label chips. Each tap writes Home, Work or Others into slot 0 of the
 * label array, the strings that DialogActionClickListener action 0 expects. It then restyles the
 * four chip layouts and resets their padding. Only Others shows the custom label input and, after
 * a short delay, focuses it and opens the keyboard; Home and Work hide it. The three branches
 * differ only in the label text, the tint colour and whether the input shows, so a styling change
 * usually has to be made in all three.
 */
package app.directions.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import androidx.core.graphics.drawable.DrawableCompat;

public final class LabelChipClickListener implements View.OnClickListener {
    /**
     * Each tap restyles only the views passed here, so every chip's listener needs the same set
     * for the chips to stay consistent.
     */
    public LabelChipClickListener(NewDirectionsActivity newDirectionsActivity, EditText labelEditText, TableRow labelRow, String[] labels, Drawable selectedBackground, Drawable unselectedBackground, RelativeLayout firstLayout, RelativeLayout secondLayout, RelativeLayout thirdLayout, RelativeLayout fourthLayout, TextView firstLabel, TextView secondLabel, TextView thirdLabel, int padding, int action) {
        this.action = action;
        this.activity = newDirectionsActivity;
        this.labelEditText = labelEditText;
        this.labelRow = labelRow;
        this.labels = labels;
        this.selectedBackground = selectedBackground;
        this.unselectedBackground = unselectedBackground;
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
    public final String[] labels;
    /**
     * Drawable that every branch gives, with its tint cleared, to the second, third and fourth
     * layouts.
     */
    public final Drawable selectedBackground;
    /**
     * Drawable tinted per branch and set only on firstLayout. It is mutated before tinting so the
     * colour stays on this instance and not on state shared with other drawables from the same
     * resource.
     */
    public final Drawable unselectedBackground;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final int padding;
    public final int action;

    @Override
    public final void onClick(View v) {
        // action tells which label chip was tapped: 0 home, 1 work, otherwise a custom label
        switch (this.action) {
            case 0: {
                int zeroValue = NewDirectionsActivity.ZERO_VALUE;
                activity.getClass();
                this.labelEditText.setVisibility(8);
                this.labelRow.setVisibility(8);
                this.labels[0] = "Home";
                DrawableCompat.setTintList(this.selectedBackground, null);
                // Whichever chip was tapped, firstLayout gets the coloured drawable and white
                // text. The other three layouts get the plain drawable, and the second and third
                // labels turn black.
                DrawableCompat.setTint(this.unselectedBackground.mutate(), activity.getResources().getColor(R.color.comfort_green));
                this.firstLayout.setBackground(this.unselectedBackground);
                this.secondLayout.setBackground(this.selectedBackground);
                this.thirdLayout.setBackground(this.selectedBackground);
                this.fourthLayout.setBackground(this.selectedBackground);
                this.firstLabel.setTextColor(activity.getResources().getColor(android.R.color.white));
                this.secondLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                this.thirdLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                // Padding is reapplied after the backgrounds change because setBackground may
                // replace it with the drawable's padding. The order of these four calls differs
                // between branches but gives the same result.
                this.firstLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.fourthLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.secondLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.thirdLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                return;
            }
            case 1: {
                int zeroValue = NewDirectionsActivity.ZERO_VALUE;
                activity.getClass();
                this.labelEditText.setVisibility(8);
                this.labelRow.setVisibility(8);
                // Same steps as Home; only the stored label and the tint colour differ.
                this.labels[0] = "Work";
                DrawableCompat.setTintList(this.selectedBackground, null);
                DrawableCompat.setTint(this.unselectedBackground.mutate(), activity.getResources().getColor(R.color.metro_red));
                this.firstLayout.setBackground(this.unselectedBackground);
                this.secondLayout.setBackground(this.selectedBackground);
                this.thirdLayout.setBackground(this.selectedBackground);
                this.fourthLayout.setBackground(this.selectedBackground);
                this.firstLabel.setTextColor(activity.getResources().getColor(android.R.color.white));
                this.secondLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                this.thirdLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                this.secondLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.fourthLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.firstLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.thirdLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                return;
            }
            default: {
                int zeroValue = NewDirectionsActivity.ZERO_VALUE;
                activity.getClass();
                // Others is the only choice that shows the input. DialogActionClickListener reads
                // the typed text only for Others and rejects it when empty.
                this.labelEditText.setVisibility(0);
                this.labelRow.setVisibility(View.VISIBLE);
                // Capital-O "Others" still matches the case-insensitive "others" test when saving.
                this.labels[0] = "Others";
                DrawableCompat.setTintList(this.selectedBackground, null);
                DrawableCompat.setTint(this.unselectedBackground.mutate(), activity.getResources().getColor(R.color.comfort_yellow));
                this.firstLayout.setBackground(this.unselectedBackground);
                this.secondLayout.setBackground(this.selectedBackground);
                this.thirdLayout.setBackground(this.selectedBackground);
                this.fourthLayout.setBackground(this.selectedBackground);
                this.firstLabel.setTextColor(activity.getResources().getColor(android.R.color.white));
                this.secondLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                this.thirdLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                this.thirdLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.fourthLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.secondLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                this.firstLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
                // 200 ms later the label input takes focus and the keyboard opens. The Handler is
                // not kept, so the post still runs if another chip is tapped within that time.
                new Handler().postDelayed(() -> {
                    // Focus comes first because showSoftInput acts on the view that has focus.
                    labelEditText.requestFocus();
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(labelEditText, InputMethodManager.SHOW_IMPLICIT);
                }, 200L);
                return;
            }
        }
    }
}
