/*
 * On each edit, recolours the coupon activity's apply label according to the current coupon field
 * text.
 */
package app.directions.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.CouponsActivity;

// Switches the text colour between grey and blue depending on whether the coupon input is empty.
public final class CouponsTextWatcher implements TextWatcher {
    public final CouponsActivity activity;

    public CouponsTextWatcher(CouponsActivity couponsActivity) {
        this.activity = couponsActivity;
    }

    /**
     * Left empty because all the work happens in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int oldCount, int count) {
        CouponsActivity couponsActivity = this.activity;
        TextView textView = couponsActivity.applyText;
        // Reads couponInput rather than s and trims it, so a field holding only spaces, such as "
        // ", still counts as empty and gives grey.
        int colorRes = (couponsActivity.couponInput.getText().toString().trim().length() == 0)
                ? R.color.text_grey : R.color.norlatix_logo_blue;
        textView.setTextColor(ContextCompat.getColor(couponsActivity, colorRes));
    }
}
