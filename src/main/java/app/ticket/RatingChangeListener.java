/*
 * Rebuilds the feedback chips each time the RatingBar that FeedbackFragment.populateForm created
 * changes. It keeps the views, form data and name-to-index map that populateForm passed in. For
 * each change it finds the form entry named "rating_N" for the chosen star count, shows that
 * entry's display name, and turns each of its values into a check box chip in the flexbox.
 */
package app.ticket;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import androidx.core.content.res.ResourcesCompat;
import in.norlatix.transit.R;
import in.norlatix.transit.models.feedback.FormResponse;
import utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * Entry name to index in data, built by populateForm over the same list.
     */
    public final HashMap indexMap;
    public final EditText description;
    public final ArrayList data;
    public final TextView submitView;
    public final FlexboxLayout flexLayout;
    public final FeedbackFragment fragment;
    public final TextView displayView;
    public final Drawable buttonDrawable;
    /**
     * Pixel value of 8 dp computed by populateForm; half of it pads each chip, and the full value
     * is each chip's right and bottom margin.
     */
    public final int padding;

    public RatingChangeListener(FeedbackFragment fragment, FlexboxLayout flexboxLayout, TextView submitView, EditText editText, TextView displayView, ArrayList data, HashMap indexMap, int padding, Drawable buttonDrawable) {
        this.fragment = fragment;
        this.flexLayout = flexboxLayout;
        this.submitView = submitView;
        this.description = editText;
        this.displayView = displayView;
        this.data = data;
        this.indexMap = indexMap;
        this.padding = padding;
        this.buttonDrawable = buttonDrawable;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The flexbox, submit button and description are shown on every change, including a change
        // to zero.
        flexLayout.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);
        // Old chips are removed first, so switching ratings never stacks two sets of options.
        flexLayout.removeAllViews();
        // A zero rating only shows a message and leaves the flexbox empty.
        if (rating == 0.0F) {
            DialogUtils.showMessage(fragment.context, "Rating cannot be 0.");
        } else {
            // With step size 1 the rating is whole, so 4.0 gives the key "rating_4".
            int stars = (int) rating;
            String key = "rating_" + stars;
            // Requires an entry named "rating_N" for every reachable star count N, because the
            // Integer from the map is unboxed.
            int index = (Integer) indexMap.get(key);
            String displayName = ((FormResponse.Data) data.get(index)).getDisplay_name();
            displayView.setText(displayName);
            // the options shown belong to the form entry of the chosen rating
            List<String> values = ((FormResponse.Data) data.get((Integer) indexMap.get("rating_" + stars))).getValues();
            for (int j = 0; j < values.size(); j++) {
                String name = values.get(j);
                CheckBox checkBox = new CheckBox(fragment.context);
                checkBox.setText(name);
                checkBox.setTag(name);
                checkBox.setChecked(false);
                checkBox.setTextSize(16);
                int horizontalPadding = padding / 2;
                checkBox.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
                Resources resources = fragment.getResources();
                checkBox.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bus_number, null));

                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, padding, padding);
                checkBox.setLayoutParams(layoutParams);
                // The same transparent drawable is shared by every chip to hide its check mark.
                checkBox.setButtonDrawable(buttonDrawable);
                flexLayout.addView(checkBox);
            }
        }
    }
}
