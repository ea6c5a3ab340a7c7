/*
 * Builds the ticket home tab: it greets the user by saved name, picks a ticket category from the
 * saved gender, and greys out or restores the ticket and pass entries on each resume from
 * availability flags and a message kept in the shared preferences file. While resumed it listens
 * to the Firebase "notifications" node through TicketStatusListener, which switches the bell icon
 * by comparing notification times with the stored last check. requestLocation handles the location
 * and camera permissions and the provider state before asking for the last known position. Fields
 * such as context, prefs, notificationIcon and dateFormat are public because the listener classes
 * read them.
 */
package app.transit.ui;

import app.callbacks.LocationUpdateCallback;
import app.support.ActionClickListener;
import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import in.norlatix.transit.activities.LanguageActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.SnackbarContentLayout;

import in.norlatix.transit.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TicketFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    public Location location;
    /**
     * Set by requestLocation; true only when both fine location and camera were granted at the
     * last check.
     */
    public boolean hasLocationPermission;
    /**
     * Starts true and turns false only when requestLocation finds both the GPS and network
     * providers disabled.
     */
    public boolean locationEnabled = true;
    public SharedPreferences prefs;
    public Boolean ticketAvail;
    public Boolean pinkTicketAvail;
    public Boolean dailyPassAvail;
    public String ticketMsg;
    public TextView ticketMsgView;
    public Boolean hasNewNotification;
    public String lastCheckTime;
    /**
     * Parses the "dd/MM/yy HH:mm" strings that TicketStatusListener compares: the stored last
     * check and each notification time.
     */
    public final SimpleDateFormat dateFormat;
    public ImageView notificationIcon;
    public String lastNotificationTime;
    public ImageView infoIcon;
    public Location lastLocation;
    public FusedLocationProviderClient locationClient;
    public DatabaseReference notificationRepo;
    public Context context;
    public RelativeLayout buyTicketLayout;
    public RelativeLayout ticketMsgLayout;
    public boolean ready;
    /**
     * Either "P" or "G", set in onCreateView from the saved gender; onResume uses it to decide
     * which availability flag gates the buy-ticket entry.
     */
    public String ticketCategory;
    public TextView ticketLabel;
    public TextView passLabel;
    public ImageView icon1;
    public ImageView icon2;
    public final LocationUpdateCallback notificationCallback;
    public String deviceId;
    /**
     * Starts true and is overwritten on each resume from the isInternet argument when arguments
     * exist.
     */
    public Boolean internetAvailable = true;
    public FrameLayout fragmentFrame;
    /**
     * Non-null only between onResume and onPause, so resume and pause cycles don't pile up
     * listeners on the database.
     */
    private TicketStatusListener notificationListener;
    /**
     * Height of the message banner as laid out, captured once so onResume can restore it after it
     * has been collapsed to zero.
     */
    private int ticketMsgHeight;

    /**
     * All three availability flags start false and the message empty, so the screen reads as
     * unavailable until onResume loads the preferences.
     */
    public TicketFragment() {
        this.ticketAvail = false;
        this.dailyPassAvail = false;
        this.pinkTicketAvail = false;
        this.ticketMsg = "";
        new HashMap<>();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        this.dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);
        this.notificationCallback = new LocationUpdateCallback(this, 18);
    }

    /**
     * Called by TicketStatusListener when a notification is newer than the last check; it sets the
     * flag and swaps in the dotted bell. It uses context and notificationIcon, so it only works
     * after onAttach and onCreateView.
     */
    public static void markNotificationUnread(TicketFragment ticketFragment) {
        ticketFragment.hasNewNotification = true;
        ticketFragment.notificationIcon.setImageDrawable(ticketFragment.context.getDrawable(R.drawable.ic_bell_dot));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resource and preference lookups; onCreateView opens prefs through it, so
        // attachment must come first.
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket, container, false);
        // Same preferences file FeedbackFragment opens; missing keys give "" for device_id and
        // name and "male" for gender.
        this.prefs = this.context.getSharedPreferences("NorlatixPreferences", 0);
        this.deviceId = this.prefs.getString("device_id", "");
        String gender = this.prefs.getString("gender", "male");
        this.locationClient = LocationServices.getFusedLocationProviderClient(v.getContext());
        this.lastLocation = new Location(LocationManager.GPS_PROVIDER);
        FirebaseDatabase manager = FirebaseDatabase.getInstance();
        manager.getReference("feedback");
        manager.getReference("complaints");
        // Only the notifications reference is kept; onResume and onPause add and remove the
        // listener on it.
        this.notificationRepo = manager.getReference("notifications");
        this.ticketMsgLayout = v.findViewById(R.id.rv_ticket_msg);
        // Read here, before any resume changes the params, so it holds the original layout height.
        this.ticketMsgHeight = this.ticketMsgLayout.getLayoutParams().height;
        RelativeLayout viewTicketLayout = v.findViewById(R.id.rv_view_ticket);
        RelativeLayout viewPassLayout = v.findViewById(R.id.rv_view_pass);
        RelativeLayout languageLayout = v.findViewById(R.id.rv_language);
        RelativeLayout settingsLayout = v.findViewById(R.id.rv_settings);
        this.buyTicketLayout = v.findViewById(R.id.rv_buy_ticket);
        RelativeLayout buyPassLayout = v.findViewById(R.id.rv_buy_pass);
        this.fragmentFrame = v.findViewById(R.id.fragment_frame);
        this.infoIcon = v.findViewById(R.id.iv_info);
        this.icon1 = v.findViewById(R.id.iv_icon_1);
        this.icon2 = v.findViewById(R.id.iv_icon2);
        this.notificationIcon = v.findViewById(R.id.iv_notification);
        FloatingActionButton settingsButton = v.findViewById(R.id.fabSettings);
        FloatingActionButton trackButton = v.findViewById(R.id.fabTrack);
        settingsButton.setVisibility(View.GONE);
        // Each clickable view gets its own HomeButtonClickListener mode, from 0 for the track
        // button to 9 for the info icon.
        trackButton.setOnClickListener(new HomeButtonClickListener(this, 0));
        settingsLayout.setOnClickListener(new HomeButtonClickListener(this, 1));
        this.ticketLabel = v.findViewById(R.id.tv_1);
        this.passLabel = v.findViewById(R.id.tv_2);
        TextView nameLabel = v.findViewById(R.id.tv_name);
        ImageView free = v.findViewById(R.id.iv_free);
        this.ticketMsgView = v.findViewById(R.id.tv_ticket_msg);
        // Only a saved gender of "female", in any case, selects the pink pass category "P" and
        // shows the free badge; every other value, including the "male" default, selects "G".
        if (gender.equalsIgnoreCase("female")) {
            this.ticketLabel.setText(getResources().getString(R.string.get_pink_pass));
            this.ticketCategory = "P";
            free.setVisibility(View.VISIBLE);
        } else {
            this.ticketLabel.setText(getResources().getString(R.string.buy_new_ticket));
            this.ticketCategory = "G";
            free.setVisibility(View.GONE);
        }
        String name = this.prefs.getString("name", "");
        nameLabel.setText(requireActivity().getResources().getString(R.string.hi_name, name));
        // Reloaded on every resume as well, so the listener compares against the latest stored
        // value.
        this.lastCheckTime = this.prefs.getString("notificationLastCheck", "");
        languageLayout.setOnClickListener(view -> startActivity(new Intent(this.context, LanguageActivity.class)));
        this.notificationIcon.setOnClickListener(new HomeButtonClickListener(this, 2));
        this.buyTicketLayout.setOnClickListener(new HomeButtonClickListener(this, 3));
        buyPassLayout.setOnClickListener(new HomeButtonClickListener(this, 4));
        this.ticketMsgView.setOnClickListener(new HomeButtonClickListener(this, 5));
        this.ticketMsgLayout.setOnClickListener(new HomeButtonClickListener(this, 6));
        viewTicketLayout.setOnClickListener(new HomeButtonClickListener(this, 7));
        viewPassLayout.setOnClickListener(new HomeButtonClickListener(this, 8));
        this.infoIcon.setOnClickListener(new HomeButtonClickListener(this, 9));
        return v;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing and nulling the listener here pairs with the registration in onResume.
        if (this.notificationListener != null) {
            this.notificationRepo.removeEventListener(this.notificationListener);
            this.notificationListener = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.internetAvailable = bundle.getBoolean("isInternet", true);
        }
        // notificationRepo is set in onCreateView, so registration is skipped only if the view was
        // never created.
        if (this.notificationRepo != null) {
            this.lastCheckTime = this.prefs.getString("notificationLastCheck", "");
            DatabaseReference query = this.notificationRepo;
            this.notificationListener = new TicketStatusListener(this);
            query.addValueEventListener(this.notificationListener);
        }
        // The flags and message are re-read on every resume, with false and "" as defaults, so
        // values written to preferences elsewhere show when the tab returns.
        this.ticketAvail = this.prefs.getBoolean("ticket_avail", false);
        this.pinkTicketAvail = this.prefs.getBoolean("pink_ticket_avail", false);
        this.dailyPassAvail = this.prefs.getBoolean("daily_pass_avail", false);
        this.ticketMsg = this.prefs.getString("ticket_msg", "");
        this.prefs.getBoolean("postpaid", false);
        // An unavailable ticket greys the label and icon only for the category it belongs to; for
        // example, category "P" with ticket_avail false and pink_ticket_avail true is not greyed
        // by this check.
        if (!this.ticketAvail && this.ticketCategory.equalsIgnoreCase("G")) {
            this.ticketLabel.setTextColor(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.icon1.setColorFilter(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.ticketMsgLayout.setVisibility(View.VISIBLE);
            this.ticketMsgView.setText(this.ticketMsg);
        }
        // The pass entry greys out whenever daily_pass_avail is false, whatever the category.
        if (!this.dailyPassAvail) {
            this.passLabel.setTextColor(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.icon2.setColorFilter(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
        }
        if (!this.pinkTicketAvail && this.ticketCategory.equalsIgnoreCase("P")) {
            this.ticketLabel.setTextColor(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.icon1.setColorFilter(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.ticketMsgLayout.setVisibility(View.VISIBLE);
            this.ticketMsgView.setText(this.ticketMsg);
        }
        // A non-empty message restores the saved banner height and shows the text on yellow; an
        // empty message sets the height in the current params object to 0.
        if (!this.ticketMsg.equalsIgnoreCase("")) {
            ViewGroup.LayoutParams msgParams = this.ticketMsgLayout.getLayoutParams();
            msgParams.height = this.ticketMsgHeight;
            this.ticketMsgLayout.setLayoutParams(msgParams);
            this.ticketMsgLayout.setVisibility(View.VISIBLE);
            this.ticketMsgView.setText(this.ticketMsg);
            this.ticketMsgLayout.setBackgroundColor(getResources().getColor(R.color.comfort_yellow));
        } else {
            ViewGroup.LayoutParams params = this.ticketMsgLayout.getLayoutParams();
            params.height = 0;
        }
        this.ready = true;
        this.ticketMsgLayout.setBackgroundColor(getResources().getColor(R.color.comfort_yellow));
        if (!this.ready) {
            getResources();
            throw null;
        }
        // Final styling: when the current category's ticket is unavailable the entry stays grey;
        // otherwise the buy entry turns white, the label black, the icon gets a black tint at
        // alpha 60 of 255, and the info icon is hidden.
        if (!this.ticketAvail && this.ticketCategory.equalsIgnoreCase("G") || !this.pinkTicketAvail && this.ticketCategory.equalsIgnoreCase("P")) {
            this.ticketLabel.setTextColor(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
            this.icon1.setColorFilter(this.context.getResources().getColor(R.color.light_gray_a9a9a9));
        } else {
            this.ticketMsgLayout.setBackgroundColor(getResources().getColor(R.color.comfort_yellow));
            this.buyTicketLayout.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            this.ticketLabel.setTextColor(this.context.getResources().getColor(R.color.black));
            this.icon1.setColorFilter(Color.argb(60, 0, 0, 0));
            this.infoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Checks fine location and camera together. Both are requested under code 123 when not yet
     * granted and the API level is 23 or higher. The method then checks the
     * location providers and fetches the last known location.
     */
    public final void requestLocation() {
        int permissionState1 = ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION");
        int permissionState2 = ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA");
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2.
        boolean permissionsOk = (permissionState1 + permissionState2) == PackageManager.PERMISSION_GRANTED;
        if (permissionsOk) {
            this.hasLocationPermission = true;
        } else {
            this.hasLocationPermission = false;
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.CAMERA");
            // The request is asynchronous; when permission is missing, this call ends without
            // touching the providers or fetching a location, because hasLocationPermission stays
            // false.
            if (Build.VERSION.SDK_INT >= 23) {
                String[] perms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"};
                this.requestPermissions(perms, 123);
            }
        }


        if (this.hasLocationPermission) {
            boolean gps_enabled = false;
            boolean network_enabled = false;

            LocationManager lm = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            // Each provider check is caught on its own, so a check that throws counts as that
            // provider being disabled while the other is still tested.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!gps_enabled && !network_enabled) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
                dialog.setMessage(getResources().getString(R.string.turn_on_location));
                // The turn-on button is handled by ActionClickListener mode 14; the cancel button
                // has no listener and only closes the dialog.
                dialog.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(this, 14));
                dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                dialog.create().show();
                this.locationEnabled = false;
            } else {
                this.locationEnabled = true;
            }

            if (hasLocationPermission) {
                // The last known location is requested even when both providers are off, and
                // LocationCompleteListener receives the result.
                this.locationClient.getLastLocation().addOnCompleteListener(new LocationCompleteListener(this));
            } else {
                this.requestLocation();
            }
        }
    }

    /**
     * Opens the address inside ticketMsg by dropping everything before the first "http" and
     * trimming spaces at both ends; any words after the address stay in the string. A message with
     * no "http" gives an empty string, the URL constructor throws, the catch prints it, and
     * nothing opens.
     */
    public final void openTicketLink() {
        String url;
        if (this.ticketMsg.contains("http")) {
            url = this.ticketMsg.substring(this.ticketMsg.indexOf("http"));
            url = url.trim();
        } else {
            url = "";
        }

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            URL ticketUrl = new URL(url);
            intent.setData(Uri.parse(String.valueOf(ticketUrl.toURI())));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long red snackbar over fragmentFrame with white text. The text colour is reached by
     * casting the snackbar view's first child to SnackbarContentLayout, so it relies on that inner
     * layout of the material library.
     */
    public final void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(this.fragmentFrame, message, Snackbar.LENGTH_LONG);
        ColorStateList background = ColorStateList.valueOf(this.context.getResources().getColor(R.color.red_ticket_bg));
        View layout = snackbar.getView();
        layout.setBackgroundTintList(background);
        int whiteColor = this.context.getResources().getColor(R.color.white);
        ViewGroup view = (ViewGroup) layout;
        TextView textView = ((SnackbarContentLayout) view.getChildAt(0)).getMessageView();
        textView.setTextColor(whiteColor);
        snackbar.show();
    }

}
