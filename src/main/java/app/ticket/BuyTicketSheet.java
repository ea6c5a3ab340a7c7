/*
 * Bottom sheet that offers transit actions such as buying a ticket or a daily pass, tracking, maps
 * and past journeys. onCreate caches the context and sets up shared analytics. onCreateView reads
 * the purchase flags, device id and category from preferences, greys out unavailable buy rows and
 * gives each option row an indexed OptionClickListener. Those listeners call back into the methods
 * here, which share lastIntent and dismiss the sheet before moving on.
 */
package app.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.AnalyticsHolder;
import androidx.core.content.ContextCompat;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class BuyTicketSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public Context context;
    /**
     * Read from preferences in onCreateView and empty if never stored; it is passed on to the
     * past-journey screen.
     */
    public String deviceId;
    /**
     * "P" when the stored gender equals female ignoring case, otherwise "G"; it decides which
     * availability flag gates a single ticket.
     */
    public String category;
    /**
     * These three flags stay null until onCreateView runs, so startPurchase must not be reached
     * earlier, or unboxing throws NullPointerException.
     */
    public Boolean ticketAvail;
    public Boolean dailyPassAvail;
    public Boolean pinkTicketAvail;
    /**
     * Holds the most recent intent built here or by OptionClickListener; each builder overwrites
     * it.
     */
    public Intent lastIntent;

    /**
     * The event name is the clicked item, and the bundle also carries fixed activity and fragment
     * labels. Nothing is logged while the shared analytics instance is still null.
     */
    public final void logClick(String clicked_item) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", "NewMainActivity");
        bundle.putString("fragment", "SeeAllDialogFragment");
        bundle.putString("clicked_item", clicked_item);
        FirebaseAnalytics analytics = AnalyticsHolder.analytics;
        if (analytics != null) {
            analytics.logEvent(clicked_item, bundle);
        }
    }

    /**
     * A daily pass checks only dailyPassAvail, while a single ticket checks the flag for the
     * category. For example, category P with pinkTicketAvail false shows the toast even if
     * ticketAvail is true.
     */
    public final void startPurchase(boolean isDailyPass) {
        if (isDailyPass) {
            if (dailyPassAvail) {
                openQrScreen(true);
            } else {
                Toast.makeText(context, "Buying pass is currently not available. Please try again later.", Toast.LENGTH_LONG).show();
            }
        } else {
            // "G" uses the general ticket flag, "P" the pink ticket flag
            if ((category.equalsIgnoreCase("G") ? ticketAvail : pinkTicketAvail)) {
                openQrScreen(false);
            } else {
                Toast.makeText(context, "Buying ticket is currently not available. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A daily pass goes to QRActivity with buyType daily_pass and a ticket goes to QRActivity2
     * with buyType ticket. Both get the category and all three flags, so the next screen sees the
     * same availability.
     */
    public final void openQrScreen(boolean isDailyPass) {
        if (isDailyPass) {
            lastIntent = new Intent(context, QRActivity.class);
            lastIntent.putExtra("buyType", "daily_pass");
        } else {
            lastIntent = new Intent(context, QRActivity2.class);
            lastIntent.putExtra("buyType", "ticket");
        }
        lastIntent.putExtra("isConnected", true);
        lastIntent.putExtra("category", category);
        lastIntent.putExtra("ticket_avail", ticketAvail);
        lastIntent.putExtra("pink_ticket_avail", pinkTicketAvail);
        lastIntent.putExtra("daily_pass_avail", dailyPassAvail);
        lastIntent.putExtra("permission", true);
        this.dismiss();
        this.startActivity(lastIntent);
    }

    /**
     * Opens the tracking screen with fixed entry and mode extras; both the bus and the metro
     * tracking options use it.
     */
    public final void openDalnoRel() {
        lastIntent = new Intent(context, DalnoRelActivity.class);
        lastIntent.putExtra("entry", "direct");
        lastIntent.putExtra("mode", "bus");
        this.dismiss();
        this.startActivity(lastIntent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        context = requireContext();
        // The analytics instance lives in a static holder, so it is created once and later sheets
        // reuse it.
        if (isAdded()) {
            if (AnalyticsHolder.analytics == null) {
                AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(context);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottom_dialog_layout, viewGroup, false);

        RelativeLayout header = inflate.findViewById(R.id.rl_new_3);
        RelativeLayout footer = inflate.findViewById(R.id.rl_new_14);

        Objects.requireNonNull(header);
        Objects.requireNonNull(footer);

        // Missing keys fall back to false flags and to gender male, so with no stored data every
        // buy row is greyed and the category is G.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        deviceId = sharedPreferences.getString("device_id", "");
        ticketAvail = sharedPreferences.getBoolean("ticket_avail", false);
        dailyPassAvail = sharedPreferences.getBoolean("daily_pass_avail", false);
        pinkTicketAvail = sharedPreferences.getBoolean("pink_ticket_avail", false);
        category = sharedPreferences.getString("gender", "male").equalsIgnoreCase("female") ? "P" : "G";

        RelativeLayout btnBuySingle = inflate.findViewById(R.id.rl_1);
        RelativeLayout buy5 = inflate.findViewById(R.id.rl_5);

        // Only the flag that matches the category tints the single-ticket row, while the
        // daily-pass row follows dailyPassAvail alone. Tinting changes only the colour; a click
        // still reaches startPurchase, which shows the toast.
        if (!ticketAvail && category.equalsIgnoreCase("G")) {
            btnBuySingle.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled)));
        }

        if (!dailyPassAvail) {
            buy5.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled)));
        }

        if (!pinkTicketAvail && category.equalsIgnoreCase("P")) {
            btnBuySingle.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled)));
        }

        RelativeLayout rl_main_1 = inflate.findViewById(R.id.rl_main_1);
        RelativeLayout rl_main_3 = inflate.findViewById(R.id.rl_main_3);
        RelativeLayout rl_main_5 = inflate.findViewById(R.id.rl_main_5);
        RelativeLayout rl_main_6 = inflate.findViewById(R.id.rl_main_6);
        RelativeLayout rl_main_7 = inflate.findViewById(R.id.rl_main_7);
        RelativeLayout rl_main_11 = inflate.findViewById(R.id.rl_main_11);
        RelativeLayout rl_main_12 = inflate.findViewById(R.id.rl_main_12);
        RelativeLayout rl_main_13 = inflate.findViewById(R.id.rl_main_13);
        RelativeLayout rl_main_14 = inflate.findViewById(R.id.rl_main_14);
        RelativeLayout rl_main_15 = inflate.findViewById(R.id.rl_main_15);

        // INVISIBLE hides the games row but keeps its space in the layout, and its listener is
        // still attached below.
        if (!sharedPreferences.getBoolean("isGamifyEnabled", false)) {
            rl_main_15.setVisibility(View.INVISIBLE);
        }

        // Each index selects one branch of OptionClickListener.onClick, so any change to rows or
        // indexes here must match that switch.
        rl_main_1.setOnClickListener(new OptionClickListener(this, 0));
        rl_main_3.setOnClickListener(new OptionClickListener(this, 1));
        rl_main_5.setOnClickListener(new OptionClickListener(this, 2));
        rl_main_6.setOnClickListener(new OptionClickListener(this, 3));
        rl_main_7.setOnClickListener(new OptionClickListener(this, 4));
        rl_main_11.setOnClickListener(new OptionClickListener(this, 5));
        rl_main_12.setOnClickListener(new OptionClickListener(this, 6));
        rl_main_13.setOnClickListener(new OptionClickListener(this, 7));
        rl_main_14.setOnClickListener(new OptionClickListener(this, 8));
        rl_main_15.setOnClickListener(new OptionClickListener(this, 9));

        return inflate;
    }

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }
}
