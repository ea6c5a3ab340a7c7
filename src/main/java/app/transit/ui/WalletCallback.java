/*
 * Handles the wallet screen's scroll events and three server responses, picking the job from the
 * mode given at construction: 0 for scrolling, 1 for user info, 2 for wallet activation, and 3 or
 * any other value for wallet parameters. Each response branch writes into the owning
 * WalletFragment's fields and views; on failure or a null response it shows a toast with the
 * server's description or a fixed message.
 */
package app.transit.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.models.wallet.UserInfoResponse;
import in.norlatix.transit.models.wallet.WalletParameters;

public final class WalletCallback implements NestedScrollView.OnScrollChangeListener, Observer {

    public final int mode;

    public final WalletFragment owner;

    public WalletCallback(WalletFragment walletFragment, int i) {
        this.mode = i;
        this.owner = walletFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int i, int oldScrollX, int i2) {
        // i is the new vertical offset; it equals child height minus viewport height only when the
        // view sits at its very end. Example: content 2400 px tall in an 1800 px view triggers at
        // offset 600.
        int i3 = WalletFragment.REQUEST_CODE;
        // Reaching the bottom of the list loads the next page of transactions.
        if (i == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            WalletFragment walletFragment = this.owner;
            // page is advanced here even if loadTransactions then skips the request because
            // loading is set.
            int i4 = walletFragment.page + 1;
            walletFragment.page = i4;
            walletFragment.loadTransactions(i4);
        }
        // i is the new offset and i2 the previous one: the small balance text shows while
        // scrolling down and is GONE when the offset stays the same or goes up.
        this.owner.currentBalanceText.setVisibility(i <= i2 ? 8 : 0);
    }

    @Override
    public final void onChanged(Object obj) {
        Context context;
        String description;
        Context context2;
        String description2;
        switch (this.mode) {
            case 1:
                UserInfoResponse userInfoResponse = (UserInfoResponse) obj;
                if (userInfoResponse != null) {
                    int i2 = WalletFragment.REQUEST_CODE;
                    // Only a status of "Success", in any letter case, counts; any other status
                    // falls through to a zero balance display and a toast of the server's
                    // description.
                    if (userInfoResponse.getStatus().equalsIgnoreCase("Success")) {
                        this.owner.balance = userInfoResponse.getData().getBalance();
                        String str = this.owner.getResources().getString(R.string.rupees) + userInfoResponse.getData().getBalance();
                        // A negative balance turns the text red. Otherwise the layout's text_black
                        // is restored.
                        if (userInfoResponse.getData().getBalance() < 0.0f) {
                            this.owner.balanceText.setTextColor(ResourcesCompat.getColor(this.owner.context.getResources(), R.color.red_bus, null));
                        } else {
                            this.owner.balanceText.setTextColor(ResourcesCompat.getColor(this.owner.context.getResources(), R.color.text_black, null));
                        }
                        this.owner.balanceText.setText(str);
                        this.owner.currentBalanceText.setText("(" + str + ")");
                        this.owner.balanceText.setVisibility(0);
                        // The headroom is maxBalance minus balance, cut to an int: 200 minus 35.5
                        // gives 164.5, shown as 164.
                        this.owner.limitText.setText(this.owner.context.getResources().getString(R.string.you_can_add_upto, Integer.valueOf((int) (this.owner.maxBalance - this.owner.balance))));
                        return;
                    }
                    // The balance views show zero, but the balance field keeps its previous value.
                    String str2 = this.owner.getResources().getString(R.string.rupees) + "0";
                    this.owner.balanceText.setText(str2);
                    this.owner.currentBalanceText.setText("(" + str2 + ")");
                    context2 = this.owner.context;
                    description2 = userInfoResponse.getDescription();
                } else {
                    context2 = this.owner.context;
                    description2 = "Unable to fetch wallet details.";
                }
                Toast.makeText(context2, description2, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                UserInfoResponse userInfoResponse2 = (UserInfoResponse) obj;
                if (userInfoResponse2 != null) {
                    int i3 = WalletFragment.REQUEST_CODE;
                    // Activation counts only on a "Success" status; otherwise the server's
                    // description is shown and nothing is stored.
                    if (userInfoResponse2.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(this.owner.context, "Wallet activated successfully.", Toast.LENGTH_SHORT).show();
                        // is_active is persisted so that later screens skip activation, and wallet
                        // info is then loaded straight away. The continue button and amount field,
                        // disabled while inactive, are enabled unless top-up is not allowed.
                        this.owner.prefsEditor.putBoolean("is_active", true);
                        this.owner.prefsEditor.apply();
                        this.owner.isActive = true;
                        View walletView = this.owner.getView();
                        // getView is null once the fragment's view is destroyed, so the controls
                        // are touched only while it exists; a missing allow_wallet_top_up
                        // preference counts as allowed.
                        if (walletView != null && this.owner.prefs.getBoolean("allow_wallet_top_up", true)) {
                            View continueButton = walletView.findViewById(R.id.btn_continue);
                            continueButton.setEnabled(true);
                            continueButton.setClickable(true);
                            this.owner.amountInput.setEnabled(true);
                            this.owner.amountInput.setFocusableInTouchMode(true);
                        }
                        // loadWalletInfo hides the activation layout and requests the balance and
                        // the current transaction page.
                        this.owner.loadWalletInfo();
                        return;
                    }
                    context = this.owner.context;
                    description = userInfoResponse2.getDescription();
                } else {
                    context = this.owner.context;
                    description = "Unable to activate wallet.";
                }
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                return;
            default:
                WalletParameters walletParameters2 = (WalletParameters) obj;
                // The response is stored even when null or failed; applyParameters(null) then
                // falls back to built-in amounts and limits.
                this.owner.parameters = walletParameters2;
                if (walletParameters2 != null) {
                    if (walletParameters2.getStatus().equalsIgnoreCase("success")) {
                        this.owner.applyParameters(walletParameters2);
                        return;
                    }
                    this.owner.applyParameters(null);
                    context = this.owner.context;
                    description = walletParameters2.getDescription();
                } else {
                    this.owner.applyParameters(null);
                    context = this.owner.context;
                    description = "Some error occurred.";
                }
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
