/*
 * Handles taps on the wallet screen: modes 0 to 2 copy one preset amount from the fragment's
 * amounts list into the amount field, and any other mode opens WalletFaqsActivity with the FAQs
 * address from the fragment's parameters.
 */
package app.transit.ui;

import android.content.Intent;
import android.view.View;

import in.norlatix.transit.activities.WalletFaqsActivity;

import java.util.ArrayList;

public final class WalletClickListener implements View.OnClickListener {
    public final int mode;
    public final WalletFragment owner;

    public WalletClickListener(WalletFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WalletFragment fragment0 = this.owner;
                ArrayList amounts0 = fragment0.amounts;
                int size0 = amounts0.size();
                // Mode 0 reads index 0, mode 1 index 1 and mode 2 index 2; an empty list leaves
                // the field as it is.
                if (size0 != 0) {
                    // Presets are stored as Integer, so an entry of 50 is written to the field as
                    // "50" with no decimal part.
                    float amount0 = ((Integer) fragment0.amounts.get(0)).intValue();
                    fragment0.amountInput.setText(String.valueOf((int) amount0));
                }
                break;
            case 1:
                WalletFragment fragment1 = this.owner;
                ArrayList amounts1 = fragment1.amounts;
                int size1 = amounts1.size();
                if (size1 != 0) {
                    float amount1 = ((Integer) fragment1.amounts.get(1)).intValue();
                    fragment1.amountInput.setText(String.valueOf((int) amount1));
                }
                break;
            case 2:
                WalletFragment fragment2 = this.owner;
                ArrayList amounts2 = fragment2.amounts;
                int size2 = amounts2.size();
                if (size2 != 0) {
                    float amount2 = ((Integer) fragment2.amounts.get(2)).intValue();
                    fragment2.amountInput.setText(String.valueOf((int) amount2));
                }
                break;
            default:
                int requestCode = WalletFragment.REQUEST_CODE;
                WalletFragment fragment = this.owner;
                Intent intent = new Intent(fragment.requireActivity(), WalletFaqsActivity.class);
                // With no parameters loaded the extra is null, so WalletFaqsActivity receives no
                // address.
                String faqsUrl = fragment.parameters != null ? fragment.parameters.getData().getFaqs_url() : null;
                intent.putExtra("url", faqsUrl);
                fragment.startActivity(intent);
        }

    }
}
