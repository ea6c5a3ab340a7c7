/*
 * Clears the stop search field when its right-hand button is clicked, but only while that button
 * shows the cross icon set when the search opens; with the search icon showing, a click leaves the
 * text alone.
 */
package app.transit.ui;

import android.view.View;

import in.norlatix.transit.R;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final StopsFragment fragment;

    public ClearSearchClickListener(StopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StopsFragment fragment = this.fragment;
        if (fragment.clearButton.getDrawable().getConstantState().equals(fragment.getResources().getDrawable(R.drawable.ic_cross).getConstantState()))
            fragment.stopSearchView.setText("");
    }
}
