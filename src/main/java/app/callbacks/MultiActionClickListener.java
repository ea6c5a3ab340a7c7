/*
 * Handles clicks that need up to three captured values, with `kind` picking how host, first and
 * second are cast and used. The actions are: validating and sending a pass issue report, saving
 * the profile name and age, accepting terms, expanding a section, opening a route detail screen
 * with an analytics event, and refreshing a past ticket's status. Each caller must pass objects of
 * the types its kind casts to.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.maps.CameraUpdates;
import app.schedule.ServiceDispatcher;
import app.ui.BookingStatusObserver;
import app.ui.BusItemFragment;
import app.ui.PastTicketFragment;
import app.util.LiveDataUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.ProfileActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.models.ticket.IssueRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handler with up to three captured values; {@code kind} selects the action.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object host;
    /**
     * Meaning depends on kind: an EditText, CheckBox, ImageView or String, as each case casts it.
     */
    public final Object first;
    public final Object second;

    public MultiActionClickListener(Object host, Object first, Object second, int kind) {
        this.kind = kind;
        this.host = host;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GeneratePassActivity activity = (GeneratePassActivity) host;
                EditText contactEditText = (EditText) first;
                EditText issueEditText = (EditText) second;

                // The contact is trimmed before validation, so surrounding spaces do not fail the
                // digit check.
                String contactNumber = contactEditText.getText().toString().trim();
                String issueDetails = LiveDataUtils.textOf(issueEditText);
                boolean isValid = true;

                // matches() requires the whole string to be exactly ten digits: "9876543210"
                // passes, while "98765" or "+919876543210" fail.
                String patternString = "\\d{10}";
                Pattern pattern = Pattern.compile(patternString);
                Matcher matcher = pattern.matcher(contactNumber);

                // An empty contact gets its own error, so only one of the two errors is set per
                // click.
                if (contactNumber.equalsIgnoreCase("")) {
                    contactEditText.setError(activity.getResources().getString(R.string.enter_contact_number));
                    isValid = false;
                } else if (!matcher.matches()) {
                    contactEditText.setError(activity.getResources().getString(R.string.enter_valid_contact_number));
                    isValid = false;
                }

                // The report text is built even when validation fails, but it is sent only when
                // isValid holds.
                String fullIssueDescription = "Booking Time: " + activity.bookingTime
                        + "\nValidity Time: " + activity.validityTime
                        + "\nDailyPass ID: " + activity.passId
                        + "\nFare: " + activity.fare
                        + "\nDescription: " + issueDetails;

                if (isValid) {
                    IssueRequest issueRequest = new IssueRequest(
                            activity.deviceId,
                            activity.bookingId,
                            fullIssueDescription,
                            contactNumber,
                            "daily_pass"
                    );

                    ServiceDispatcher serviceDispatcher = activity.viewModel.repository;

                    // The live data is handed to the callback and observed by PassIssueObserver,
                    // with the activity as lifecycle owner.
                    MutableLiveData liveData = LiveDataUtils.createLiveData(serviceDispatcher);

                    ((PassTicketApi) serviceDispatcher.service).issueTicket(issueRequest)
                            .enqueue(new TransitResponseCallback(liveData, 6));

                    liveData.observe(activity, new PassIssueObserver(activity));
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_details), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                ProfileActivity profileActivity = (ProfileActivity) host;
                EditText nameEditText = (EditText) first;
                EditText ageEditText = (EditText) second;
                profileActivity.name = nameEditText.getText().toString().trim();
                try {
                    // Example: " 27 " is trimmed to 27, while "" or "abc" throws and falls to the
                    // catch.
                    profileActivity.age = Integer.parseInt(ageEditText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // An empty or non-numeric age is stored as unset (-1).
                    profileActivity.age = -1;
                }
                profileActivity.prefsEditor.putString("name", profileActivity.name);
                profileActivity.prefsEditor.putInt("age", profileActivity.age);
                // apply updates the in-memory preferences at once, so loadPreferences on the next
                // line already sees the new name and age.
                profileActivity.prefsEditor.apply();
                profileActivity.loadPreferences();
                profileActivity.updateViews();
                profileActivity.editDialog.dismiss();
                return;
            case 2:
                CheckBox tempCheckBox = (CheckBox) host;
                CheckBox checkBox = (CheckBox) first;
                // A one-element array lets the acceptance flag be changed here and read by the
                // code that created it.
                boolean[] termsAccepted = (boolean[]) second;

                tempCheckBox.setChecked(true);
                checkBox.setChecked(true);
                termsAccepted[0] = true;
                return;
            case 3:
                LinearLayout toggledView = (LinearLayout) host;
                ImageView arrowView = (ImageView) first;
                LinearLayout nextView = (LinearLayout) second;

                int visibility;
                // Only toggledView's current state decides; nextView always takes the same
                // visibility, and a rotation of 180 marks the expanded state.
                if (toggledView.getVisibility() == View.VISIBLE) {
                    visibility = View.GONE;
                    arrowView.setRotation(0.0f);
                } else {
                    visibility = View.VISIBLE;
                    arrowView.setRotation(180.0f);
                }

                toggledView.setVisibility(visibility);
                nextView.setVisibility(visibility);
                return;
            case 4:
                BusItemFragment busItemFragment = (BusItemFragment) host;
                String end = (String) first;
                String nextStop = (String) second;

                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("activity", "NewMainActivity");
                analyticsBundle.putString("fragment", "FeatureFragment");
                analyticsBundle.putString("clicked_item", "clicked_pis_route.");
                analyticsBundle.putString("route", end);
                // The event name and the clicked_item value are the same string, trailing period
                // included.
                FirebaseAnalytics.getInstance(busItemFragment.requireContext()).logEvent("clicked_pis_route.", analyticsBundle);

                Intent intent = new Intent(busItemFragment.requireContext(), RoutesDetailActivity2.class);
                // The long route name is shortened for the route extra and also passed whole as
                // routeLong.
                intent.putExtra("route", CameraUpdates.shortRouteName(end));
                intent.putExtra("end", nextStop);
                intent.putExtra("routeLong", end);
                intent.putExtra("type", "bus");
                intent.putExtra("direction", "");
                busItemFragment.requireContext().startActivity(intent);
                return;
            // Any kind other than 0 to 4 lands here, including unintended values.
            default:
                PastTicketFragment pastTicketFragment = (PastTicketFragment) host;
                String bookingId = (String) first;
                Button reloadButton = (Button) second;

                String deviceId = pastTicketFragment.device_id;

                pastTicketFragment.viewModel.fetchPassStatus(deviceId, bookingId)
                        .observe(pastTicketFragment.requireActivity(), new BookingStatusObserver(pastTicketFragment, 0));

                // Disabling the button keeps further taps from starting more fetches while this
                // one is pending.
                reloadButton.setEnabled(false);
                reloadButton.setClickable(false);
                reloadButton.setText("Fetching latest status...");
        }
    }
}
