/*
 * On tap, validates the issue selection held on the activity and the contact number field, and
 * builds a multi-line description from ticket details captured at construction. When both checks
 * pass, it sends an IssueRequest through the repository's PassTicketApi. The response is delivered
 * into a LiveData that IssueMessageObserver observes. When a check fails, error marks and a toast
 * are shown instead. Both checks run on every tap, so every error appears at once.
 */
package app.callbacks;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity;
import in.norlatix.transit.models.ticket.IssueRequest;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TicketIssueClickListener implements View.OnClickListener {

    public final GenerateTicketActivity activity;
    public final TextView issueView;
    public final EditText contactField;
    public final EditText descriptionField;
    public final String busNumber;
    public final String busRoute;
    public final String bookingTime;
    public final String validityTime;
    public final String dailyPassId;
    public final String fare;
    public final String routeCode;

    public TicketIssueClickListener(GenerateTicketActivity ctx, TextView issue,
                                    EditText contact, EditText desc,
                                    String bus, String route,
                                    String booking, String validity,
                                    String passId, String fareVal, String code) {
        this.activity = ctx;
        this.issueView = issue;
        this.contactField = contact;
        this.descriptionField = desc;
        this.busNumber = bus;
        this.busRoute = route;
        this.bookingTime = booking;
        this.validityTime = validity;
        this.dailyPassId = passId;
        this.fare = fareVal;
        this.routeCode = code;
    }

    @Override
    public void onClick(View v) {
        boolean issueOk = true;
        // An empty emptyText means no issue has been chosen yet.
        if (activity.emptyText.equalsIgnoreCase("")) {
            String issueError = activity.getResources().getString(R.string.select_issue);
            issueView.setError(issueError);
            issueView.setTextColor(activity.getResources().getColor(R.color.red_ticket_bg));
            Toast.makeText(activity, activity.getResources().getString(R.string.select_issue), Toast.LENGTH_SHORT).show();
            issueOk = false;
        }

        String enteredContact = contactField.getText().toString();
        String overallIssue = descriptionField.getText().toString();
        // matches() needs the whole string to be exactly ten digits, so "98765 43210" or a leading
        // "+" fails.
        Pattern p = Pattern.compile("\\d{10}");
        Matcher m = p.matcher(enteredContact);
        // An empty contact gets the "enter" error; a non-empty one that is not ten digits gets the
        // "valid" error.
        boolean contactOk = !enteredContact.equalsIgnoreCase("");
        if (!contactOk) {
            Resources res = activity.getResources();
            String err = res.getString(R.string.enter_contact_number);
            contactField.setError(err);
        } else if (!m.matches()) {
            Resources res = activity.getResources();
            String err = res.getString(R.string.enter_valid_contact_number);
            contactField.setError(err);
            contactOk = false;
        }
        // The stop indices are read from the activity at tap time, not at construction; the text
        // is built even when validation fails but is only sent on success.
        String description = "Bus Number: " + busNumber + "\n" +
                "Bus Route: " + busRoute + "\n" +
                "Booking Time: " + bookingTime + "\n" +
                "Validity Time: " + validityTime + "\n" +
                "Starting Idx: " + activity.startStopIdx + "\n" +
                "Ending Idx: " + activity.endStopIdx + "\n" +
                "DailyPass ID: " + dailyPassId + "\n" +
                "Fare: " + fare + "\n" +
                "Issue: " + activity.emptyText + "\n" +
                "Description: " + overallIssue;

        if (issueOk && contactOk) {
            // "ticket" marks the request type sent with the issue.
            IssueRequest request = new IssueRequest(activity.deviceId, routeCode, description, enteredContact, "ticket");
            ServiceDispatcher model = activity.ticketViewModel.repository;
            MutableLiveData liveData = LiveDataUtils.g(model);
            PassTicketApi api = (PassTicketApi) model.service;
            TransitResponseCallback callback = new TransitResponseCallback(liveData, 6);
            // The request is enqueued and the observer attached in the same call, so the reply
            // reaches IssueMessageObserver through the LiveData.
            api.issueTicket(request).enqueue(callback);
            liveData.observe(activity, new IssueMessageObserver(this));
        } else {
            String errorMessage = activity.getResources().getString(R.string.please_enter_details);
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
