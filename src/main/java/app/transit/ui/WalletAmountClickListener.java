/*
 * Checks the amount typed into the wallet fragment and, when the resulting balance stays within
 * the fragment's limits, starts PaymentActivity with the amount as a whole number. Instances built
 * with isAdd false do nothing on tap.
 */
package app.transit.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.PaymentActivity;

public final class WalletAmountClickListener implements View.OnClickListener {
    public final boolean isAdd;
    public final WalletFragment fragment;

    public WalletAmountClickListener(WalletFragment fragment, boolean isAdd) {
        this.fragment = fragment;
        this.isAdd = isAdd;
    }

    @Override
    public final void onClick(View view) {
        WalletFragment fragment = this.fragment;
        boolean isAdd = this.isAdd;
        if (isAdd) {
            fragment.loading = false;
            String textFieldInput = LiveDataUtils.readText(fragment.amountInput);
            if (!textFieldInput.equalsIgnoreCase("")) {
                float newAmount = 0;
                try {
                    // Decimals are accepted but dropped: "150.75" becomes 150, and that integer is
                    // both checked and sent.
                    newAmount = Float.parseFloat(textFieldInput);
                } catch (Exception e) {
                    Toast.makeText(fragment.context, (CharSequence) "Enter correct value.", 0).show();
                    return;
                }
                int intAmount = (int) newAmount;
                // With balance 100 and maxBalance 2000, typing 150 gives 250 and passes; typing
                // 1950 gives 2050 and shows the max toast.
                float newBalance = intAmount + fragment.balance;
                // The two limit branches don't return, so after either toast the field error below
                // is set as well.
                if (newBalance > fragment.maxBalance) {
                    Toast.makeText(fragment.context, (CharSequence) ("Max amount for wallet is " + fragment.maxBalance), 0).show();
                } else if (newBalance < fragment.minBalance) {
                    Toast.makeText(fragment.context, (CharSequence) ("Min amount for wallet is " + fragment.minBalance), 0).show();
                } else {
                    // allow payment
                    Intent intent = new Intent(fragment.requireActivity(), PaymentActivity.class);
                    String callingFrom = fragment.from;
                    // An empty from is sent as "wallet"; any other value is sent as it is and also
                    // closes the hosting activity once the payment screen has started.
                    if (callingFrom.equalsIgnoreCase("")) {
                        callingFrom = "wallet";
                    }
                    intent.putExtra("call_from", callingFrom);
                    intent.putExtra("amount_payable", String.valueOf(intAmount));
                    fragment.startActivity(intent);
                    if (!fragment.from.equalsIgnoreCase("")) {
                        try {
                            fragment.getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
            // Reached for empty input and after either limit toast.
            fragment.amountInput.setError("Enter correct value");
        } else {
            int requestCode = WalletFragment.REQUEST_CODE;
        }

    }
}
