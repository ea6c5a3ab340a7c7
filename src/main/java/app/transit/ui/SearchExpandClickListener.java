/*
 * Handles the back button of the stops search by undoing what tapping the search field does in
 * StopsFragment. It hides the keyboard, drops the sheet to half-expanded and hides the back
 * button. It also restyles the search field and the right-hand button, whose icon goes back to
 * search, so ClearSearchClickListener stops clearing text.
 */
package app.transit.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.content.res.ResourcesCompat;
import in.norlatix.transit.R;

public final class SearchExpandClickListener implements View.OnClickListener {
    public final StopsFragment fragment;

    public SearchExpandClickListener(StopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StopsFragment fragment = this.fragment;
        InputMethodManager inputManager;
        try {
            Activity context = fragment.requireActivity();
            inputManager = (InputMethodManager)context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // With nothing focused, a new View stands in so getWindowToken is called on a non-null
            // object.
            View currentFocusedView = context.getCurrentFocus();
            if (currentFocusedView == null)
                currentFocusedView = new View(context);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
        fragment.peekHeight = 4;
        fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        fragment.backButton.setVisibility(View.GONE);
        fragment.stopSearchView.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.border_autocomplete, null));
        // Horizontal padding comes from standard_16 and vertical padding from standard_8, both
        // read as pixel offsets.
        fragment.stopSearchView.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.standard_16), fragment.getResources().getDimensionPixelOffset(R.dimen.standard_8), fragment.getResources().getDimensionPixelOffset(R.dimen.standard_16), fragment.getResources().getDimensionPixelOffset(R.dimen.standard_8));
        RelativeLayout.LayoutParams autoCompleteParams = new RelativeLayout.LayoutParams(fragment.stopSearchView.getLayoutParams());
        // Converts 16 dp to pixels; at a density of 2.0 that is 32 px. The value is used for the
        // left, top and right margins of both views, with no bottom margin.
        int defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, fragment.getResources().getDisplayMetrics());
        autoCompleteParams.setMargins(defaultMargin, defaultMargin, defaultMargin, 0);
        fragment.stopSearchView.setLayoutParams(autoCompleteParams);
        RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(fragment.clearButton.getLayoutParams());
        clearButtonParams.setMargins(defaultMargin, defaultMargin, defaultMargin, 0);
        clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fragment.clearButton.setLayoutParams(clearButtonParams);
        fragment.clearButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_search));
    }
}
