/*
 * Handles the confirm button of four dialogs, chosen by action. What target and the three argument
 * slots hold depends on that action. Action 0 saves a stop label picked through the label chips,
 * and action 1 opens route details for a bus row. Action 2 validates and stores general app
 * feedback. Any other value submits trip feedback or a route issue to the feedback API, then
 * closes the sheet after a short thank-you. The two typed constructors fix actions 3 and 2; the
 * generic one takes the action from the caller.
 */
package app.directions.listeners;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.flexbox.FlexboxLayout;

import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.models.BusesData;
import in.norlatix.transit.models.db.PastSearchTripPlanner;
import in.norlatix.transit.models.feedback.FeedbackResponseRequest;

import app.api.FeedbackApi;
import app.api.FeedbackCallback;
import utils.DialogUtils;
import app.routes.ui.PisAdapter;
import app.ticket.FeedbackFragment;
import app.ticket.ResponseObserver;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import in.norlatix.transit.receivers.MyApplication;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Slots are filled in parameter order: firstArg, secondArg, thirdArg. For action 0 these are
     * the label array, the PastSearchTripPlanner and the label EditText. For action 1 they are the
     * route, the BusesData and the long route name, matching the casts in onClick.
     */
    public DialogActionClickListener(Object target, Serializable serializable, Object secondArg, Object thirdArg, int action) {
        this.action = action;
        this.target = target;
        this.firstArg = serializable;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Trip feedback: the rating bar goes in firstArg, the checkbox group in secondArg and the
     * free-text box in thirdArg.
     */
    public DialogActionClickListener(FeedbackFragment feedbackFragment, RatingBar ratingBar, EditText editText, FlexboxLayout flexboxLayout) {
        this.action = 3;
        this.target = feedbackFragment;
        this.firstArg = ratingBar;
        this.thirdArg = editText;
        this.secondArg = flexboxLayout;
    }

    /**
     * App feedback: the slot order differs from the parameter order, with name in thirdArg, phone
     * in firstArg and feedback text in secondArg.
     */
    public DialogActionClickListener(app.transit.ui.FeedbackFragment feedbackFragment, EditText nameEdit, EditText phoneEdit, EditText feedbackEdit) {
        this.action = 2;
        this.target = feedbackFragment;
        this.thirdArg = nameEdit;
        this.firstArg = phoneEdit;
        this.secondArg = feedbackEdit;
    }

    // action selects the dialog served: 0 stop label, 1 route details, 2 app feedback, 3 trip feedback
    public final int action;
    public final Object target;
    public final Object firstArg;
    public final Object thirdArg;
    public final Object secondArg;

    @Override
    public final void onClick(View v) {
        String label;
        String description;
        int selectedFieldId;
        // Each failed check in action 2 clears this flag. Starting at 1 and not returning early
        // lets both empty-field errors show on the same click.
        int valid = 1;
        switch (this.action) {
            case 0:
                // With fewer than five saved labels any choice goes through. At five or more only
                // "none" is accepted, which saves an empty label and so frees a slot. For example,
                // labelCount 5 with "Home" selected shows the limit toast and saves nothing.
                if (((NewDirectionsActivity) this.target).labelCount < 5) {
                    // The label chips write "Others" with a capital O. The case-insensitive
                    // compare still matches it, and the typed text becomes the label.
                    if (((String[]) this.firstArg)[0].equalsIgnoreCase("others")) {
                        label = ((EditText) this.thirdArg).getText().toString();
                        if (label.equalsIgnoreCase("")) {
                            ((EditText) this.thirdArg).setError("Enter label");
                            // keep the dialog open so the error stays visible
                            return;
                        } else {
                            ((NewDirectionsActivity) this.target).saveStopLabel((PastSearchTripPlanner) this.secondArg, label);
                        }
                    } else if (((String[]) this.firstArg)[0].equalsIgnoreCase("none")) {
                        ((NewDirectionsActivity) this.target).saveStopLabel((PastSearchTripPlanner) this.secondArg, "");
                    } else {
                        // Preset chips such as "Home" or "Work" are saved as their own text.
                        label = ((String[]) this.firstArg)[0];
                        ((NewDirectionsActivity) this.target).saveStopLabel((PastSearchTripPlanner) this.secondArg, label);
                    }
                } else if (!((String[]) this.firstArg)[0].equalsIgnoreCase("none")) {
                    Toast.makeText((NewDirectionsActivity) this.target, "Max allowed labels reached. Please remove some to add new.", Toast.LENGTH_SHORT).show();
                } else {
                    ((NewDirectionsActivity) this.target).saveStopLabel((PastSearchTripPlanner) this.secondArg, "");
                }
                // Every path except the empty custom label reaches here, so the dialog also closes
                // after the limit toast.
                if (((NewDirectionsActivity) this.target).labelDialog != null) {
                    ((NewDirectionsActivity) this.target).labelDialog.dismiss();
                    return;
                }
                return;
            case 1:
                String route = (String) this.firstArg;
                String routeLong = (String) this.thirdArg;
                BusesData busesData = (BusesData) this.secondArg;
                ((PisAdapter) this.target).getClass();
                // The intent carries the route, its terminal, and the adapter's current location
                // and stop value. Type is fixed to "bus" and direction is left empty.
                Intent intent = new Intent(((PisAdapter) this.target).context, RoutesDetailActivity2.class);
                intent.putExtra("route", route);
                // The "towards " prefix is removed from the terminal text, e.g. "towards Central
                // Station" becomes "Central Station".
                intent.putExtra("end", busesData.getTerminal_stop().replace("towards ", ""));
                intent.putExtra("routeLong", routeLong);
                intent.putExtra("type", "bus");
                intent.putExtra("direction", "");
                intent.putExtra("cur", ((PisAdapter) this.target).location);
                intent.putExtra("selected_stop_id", ((PisAdapter) this.target).maxBuses);
                ((PisAdapter) this.target).context.startActivity(intent);
                return;
            case 2:
                // Only the name is trimmed here; phone and feedback come from
                // LiveDataUtils.textOf. The phone number is never checked, so it may be empty.
                String name = ((EditText) this.thirdArg).getText().toString().trim();
                String phoneNumber = LiveDataUtils.textOf((EditText) this.firstArg);
                String feedback = LiveDataUtils.textOf((EditText) this.secondArg);
                if (name.equalsIgnoreCase("")) {
                    ((EditText) this.thirdArg).setError("Please enter name");
                    valid = 0;
                }
                if (feedback.equalsIgnoreCase("")) {
                    ((EditText) this.secondArg).setError("Please enter feedback");
                    valid = 0;
                }
                // The thank-you toast appears before the map is sent. The dialog is dismissed only
                // when both name and feedback are present.
                if (valid != 0) {
                    Toast.makeText(((app.transit.ui.FeedbackFragment) this.target).requireContext(), "Thank you for your feedback.", Toast.LENGTH_SHORT).show();
                    Date date = new Date();
                    Date parsedDate = new Date();
                    try {
                        // A format-then-parse round trip drops any fields timestampFormat does not
                        // print. On ParseException, the full current time is kept.
                        parsedDate = ((app.transit.ui.FeedbackFragment) this.target).timestampFormat.parse(((app.transit.ui.FeedbackFragment) this.target).timestampFormat.format(date));
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                    HashMap hashMap = new HashMap();
                    // String.valueOf uses Date.toString(), not timestampFormat, so the stored text is
                    // in Date's default form.
                    hashMap.put("date", String.valueOf(parsedDate));
                    hashMap.put("name", name);
                    hashMap.put("device_id", ((app.transit.ui.FeedbackFragment) this.target).deviceId);
                    hashMap.put("phone_number", phoneNumber);
                    hashMap.put("feedback", feedback);
                    // A missing app_version preference is sent as "0".
                    hashMap.put("app_version", String.valueOf(((app.transit.ui.FeedbackFragment) this.target).prefs.getInt("app_version", 0)));
                    ((app.transit.ui.FeedbackFragment) this.target).sender.push().setValue(hashMap);
                    ((app.transit.ui.FeedbackFragment) this.target).dialog.dismiss();
                    return;
                }
                return;
            default:
                // Any feedbackType other than "rating" is a route or location issue. The field id
                // then comes from the fragment, and the description is prefixed with whichever
                // context is known, route first.
                if (!TextUtils.equals(((FeedbackFragment) this.target).feedbackType, "rating")) {
                    selectedFieldId = ((FeedbackFragment) this.target).fieldId;
                    // A null routeId is set to "" on the fragment itself, so the check below and
                    // later clicks see an empty string.
                    if (((FeedbackFragment) this.target).routeId == null) {
                        ((FeedbackFragment) this.target).routeId = "";
                    }
                    if (TextUtils.equals(((FeedbackFragment) this.target).routeId, "")) {
                        if (((FeedbackFragment) this.target).location == null) {
                            description = ((EditText) this.thirdArg).getText().toString();
                        } else {
                            description = "Location : " + ((FeedbackFragment) this.target).location.getLatitude() + "," + ((FeedbackFragment) this.target).location.getLongitude() + ", " + ((EditText) this.thirdArg).getText().toString();
                        }
                    } else {
                        // For example, routeId "42" and the text "Bus late" give "Route : 42, Bus
                        // late". With no route but with a location, the prefix is "Location :
                        // lat,lng, ".
                        description = "Route : " + ((FeedbackFragment) this.target).routeId + ", " + ((EditText) this.thirdArg).getText().toString();
                    }
                } else {
                    // A zero rating means no star was chosen. The message is shown and nothing is
                    // sent.
                    if (((RatingBar) this.firstArg).getRating() == 0.0f) {
                        DialogUtils.showMessage(((FeedbackFragment) this.target).context, "Please provide your rating before submitting.");
                        return;
                    }
                    // The field id is looked up per star count, with the rating cut to an int. For
                    // example, 4.0 stars reads "rating_4", and 3.5 would read "rating_3".
                    selectedFieldId = (Integer) ((FeedbackFragment) this.target).fieldIds.get("rating_" + ((int) ((RatingBar) this.firstArg).getRating()));
                    description = ((EditText) this.thirdArg).getText().toString();
                }
                // collect the tags of all checked options as a comma separated list
                ViewGroup checkBoxGroup = (FlexboxLayout) this.secondArg;
                StringBuilder checkedTags = new StringBuilder();
                for (int index = 0; index < checkBoxGroup.getChildCount(); index++) {
                    View child = checkBoxGroup.getChildAt(index);
                    if (child instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) child;
                        if (checkBox.isChecked()) {
                            checkedTags.append(checkBox.getTag());
                            checkedTags.append(", ");
                        }
                    }
                }
                // Drops the trailing ", " left by the loop, e.g. "Crowded, Late, " becomes
                // "Crowded, Late". With no boxes checked the builder stays empty and the response
                // is "".
                if (checkedTags.length() > 2) {
                    checkedTags.setLength(checkedTags.length() - 2);
                }
                FeedbackResponseRequest request = new FeedbackResponseRequest();
                request.setDevice_id(MyApplication.getDeviceUid());
                request.setField_id(selectedFieldId);
                request.setResponse(checkedTags.toString());
                request.setDescription(description);
                // A missing rating bar yields -1, which can never equal the 5-star case below.
                float rating = this.firstArg != null ? ((RatingBar) this.firstArg).getRating() : -1.0F;
                androidx.lifecycle.MutableLiveData responseData;
                LifecycleOwner lifecycleOwner;
                Observer observer;
                // Ratings go to submitFeedback, with a ResponseObserver on the fragment. Other
                // feedback goes to submitRouteIssue, and its result is observed by a no-op. The
                // number passed to FeedbackCallback differs per path.
                if (TextUtils.equals(((FeedbackFragment) this.target).feedbackType, "rating")) {
                    ServiceDispatcher apiClient = FeedbackFragment.appComponent.repository;
                    responseData = LiveDataUtils.createLiveData(apiClient);
                    ((FeedbackApi) apiClient.service).submitFeedback(request).enqueue(new FeedbackCallback(responseData, 2));
                    lifecycleOwner = ((FeedbackFragment) this.target).getViewLifecycleOwner();
                    observer = new ResponseObserver((FeedbackFragment) this.target, 1);
                } else {
                    ServiceDispatcher apiClient = FeedbackFragment.appComponent.repository;
                    responseData = LiveDataUtils.createLiveData(apiClient);
                    ((FeedbackApi) apiClient.service).submitRouteIssue(request).enqueue(new FeedbackCallback(responseData, 4));
                    lifecycleOwner = ((FeedbackFragment) this.target).getViewLifecycleOwner();
                    observer = response -> { };
                }
                // Observing through the view's lifecycle owner stops delivery once the fragment's
                // view is destroyed. That can happen before the request answers, because the sheet
                // is dismissed on a timer.
                responseData.observe(lifecycleOwner, observer);
                View successView = ((FeedbackFragment) this.target).thankYouLayout;
                // The thank-you view is shown right after enqueueing, without waiting for the
                // server. With no thank-you layout nothing is swapped and no dismiss is scheduled.
                if (successView != null) {
                    successView.setVisibility(0);
                    View formView = ((FeedbackFragment) this.target).topLayout;
                    if (formView != null) {
                        formView.setVisibility(8);
                    }
                    Handler handler;
                    Runnable delayedAction;
                    long delay;
                    // A 5-star rating shows the Play Store prompt and closes the sheet after 3.5 s.
                    // Any other rating hides that view and closes the sheet after 1 s.
                    if (rating == 5.0F) {
                        ((FeedbackFragment) this.target).playStoreView.setVisibility(0);
                        handler = new Handler();
                        delayedAction = ((FeedbackFragment) this.target)::dismiss;
                        delay = 3500L;
                    } else {
                        View fiveStarView = ((FeedbackFragment) this.target).playStoreView;
                        if (fiveStarView != null) {
                            fiveStarView.setVisibility(8);
                        }
                        handler = new Handler();
                        delayedAction = ((FeedbackFragment) this.target)::dismiss;
                        delay = 1000L;
                    }
                    // new Handler() binds to the looper of the clicking thread, so dismiss runs on
                    // the UI thread.
                    handler.postDelayed(delayedAction, delay);
                }
                return;
        }
    }
}
