/*
 * Bottom-sheet feedback form whose layout and server requests are chosen by feedbackType, which
 * must be set, directly or through parseFeedbackType, before onCreateView; otherwise the empty
 * layout is shown. onCreateView reads the device id from preferences, inflates a layout and
 * enqueues FeedbackApi calls whose results reach LiveData observers on the view lifecycle. Those
 * observers call populateForm, which turns the returned form entries into a RatingBar and check
 * box chips and records field ids. RatingChangeListener and DialogActionClickListener then act on
 * the same views, flexbox and maps that populateForm hands them.
 */
package app.ticket;

import app.directions.listeners.AndroidCompat;
import app.directions.listeners.DialogActionClickListener;
import app.api.FeedbackApi;
import app.api.FeedbackCallback;
import app.schedule.ServiceDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.android.flexbox.FlexboxLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import in.norlatix.transit.R;
import in.norlatix.transit.models.feedback.FeedbackRequest;
import in.norlatix.transit.models.feedback.FormResponse;
import transit.viewmodel.AlertsViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackFragment extends BottomSheetDialogFragment {
    /**
     * feedbackType picks the layout in onCreateView and the matching form entry in populateForm;
     * routeId is only filled for individual-route values.
     */
    public String feedbackType , routeId;
    /**
     * feedbackId of -1 means no existing feedback is known. matchedIndex and fieldId describe the
     * form entry whose name equals feedbackType; if no entry matches, both keep their earlier
     * values.
     */
    public int feedbackId, matchedIndex, fieldId;
    public RelativeLayout thankYouLayout;
    public RelativeLayout topLayout;
    public TextView playStoreView;
    public TextView displayView;
    public Context context;
    /**
     * Maps each form entry name to its field id. It is filled by populateForm and never cleared,
     * so a repeated call overwrites entries with the same name.
     */
    public final HashMap fieldIds = new HashMap();
    /**
     * Static, and replaced with a new AlertsViewModel on every onCreateView; its repository
     * supplies the FeedbackApi service.
     */
    public static AlertsViewModel appComponent;

    public FeedbackFragment() {
        // The -1 sentinel makes the rating branch of onCreateView ask the server for an existing
        // feedback id.
        this.feedbackId = -1;
        this.routeId = "";
        this.location = null;
    }

    public Location location;

    /**
     * Splits a value such as "individual-route:42" at colons into feedbackType "individual-route"
     * and routeId "42". Text after a second colon is dropped, and a string without the marker is
     * kept whole as feedbackType.
     */
    public final void parseFeedbackType(String string) {
        if(string.contains("individual-route")) {
            String[] array = string.split(":");
            this.feedbackType = array[0];
            this.routeId = array[1];
        } else {
            this.feedbackType = string;
        }
    }

    /**
     * Walks every form entry once. Entries with a null name are skipped, and so is every entry
     * when feedbackType is null.
     */
    public final void populateForm(View view, ArrayList<FormResponse.Data> formDataList) {
        RatingBar ratingBar = null;
        LinearLayout linearLayout = view.findViewById(R.id.ll_main);
        FlexboxLayout flexboxLayout = view.findViewById(R.id.flexboxLayout);
        int padding = DialogUtils.dpToPx(context, 8);
        TextView textView = view.findViewById(R.id.tv_submit);
        EditText editText = view.findViewById(R.id.edit_description);

        LinearLayout _linearLayout = new LinearLayout(this.context);
        _linearLayout.setOrientation(LinearLayout.VERTICAL);
        _linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Maps each entry name to its list index; RatingChangeListener uses it to find the
        // "rating_N" entry for a chosen star count.
        HashMap classParamName = new HashMap();
        for (int i = 0; i < formDataList.size(); i++) {
            FormResponse.Data classParamValue = formDataList.get(i);
            String clsParamName = classParamValue.getName();

            if (clsParamName != null && this.feedbackType != null) {
                if (TextUtils.equals(clsParamName, this.feedbackType)) {
                    // When several entries match, the last one wins.
                    this.matchedIndex = i;
                    this.fieldId = classParamValue.getField_id();
                }
                classParamName.put(classParamValue.getName(), i);
                fieldIds.put(clsParamName, classParamValue.getField_id());

                // The entry named "rating" becomes the RatingBar. Its star count is its first
                // value parsed as an integer, so values ["5"] give five stars; step size 1 allows
                // only whole ratings.
                if (TextUtils.equals(clsParamName, "rating")) {
                    ratingBar = new RatingBar(this.context);
                    if (Build.VERSION.SDK_INT >= 23) {
                        AndroidCompat.centerRatingBar(ratingBar);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 0, 0, padding);
                    ratingBar.setLayoutParams(layoutParams);

                    ratingBar.setNumStars(Integer.parseInt(classParamValue.getValues().get(0)));
                    ratingBar.setStepSize(1);
                    ratingBar.setRating(0);
                    ratingBar.setTag(clsParamName);
                    ratingBar.setIsIndicator(false);

                    linearLayout.addView(ratingBar);
                    // Shows the label that RatingChangeListener later fills with the chosen
                    // rating's display name.
                    this.displayView.setVisibility(View.VISIBLE);
                }
                else {
                    int color = android.R.color.transparent;
                    Drawable drawable = ContextCompat.getDrawable(this.context,color);
                    // For the rating type, the flexbox stays hidden until a rating is chosen, when
                    // RatingChangeListener shows it.
                    if(!TextUtils.equals(feedbackType,"rating")){
                        flexboxLayout.setVisibility(View.VISIBLE);
                    }
                    textView.setVisibility(View.VISIBLE);
                    flexboxLayout.removeAllViews();
                    List<String> nonRatingValues = formDataList.get(matchedIndex).getValues();
                    for (int j = 0; j < nonRatingValues.size(); j++) {
                        String name = nonRatingValues.get(j);
                        CheckBox checkBox = new CheckBox(this.context);
                        checkBox.setText(name);
                        checkBox.setTag(name);
                        checkBox.setChecked(false);
                        checkBox.setTextSize(16);
                        // Half of the 8 dp padding goes on every side of the chip, while the full
                        // 8 dp is used as the right and bottom margin.
                        int horizontalPadding = padding / 2;
                        checkBox.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
                        Resources resources = getResources();
                        checkBox.setBackground(ResourcesCompat.getDrawable(resources,  R.drawable.bus_number,null));


                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, padding, padding);
                        checkBox.setLayoutParams(layoutParams);
                        // The transparent button drawable hides the standard check mark, leaving
                        // the bus_number background as the chip's look.
                        checkBox.setButtonDrawable(drawable);
                        flexboxLayout.addView(checkBox);
                    }
                }
            }
        }

        // The rating listener is attached only when a rating entry was found. It receives the same
        // views, data and index map so it can rebuild chips for each rating.
        if (ratingBar != null) {
            int color = android.R.color.transparent;
            Drawable drawable = ContextCompat.getDrawable(this.context,color);
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this,flexboxLayout,textView,editText,displayView,formDataList,classParamName,padding,drawable));
        }
        // The submit listener is attached in every case and gets ratingBar even when it is null,
        // as for the route report form.
        textView.setOnClickListener(new DialogActionClickListener(this,ratingBar,editText,flexboxLayout));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = null;
        try {
            appComponent = new AlertsViewModel();
            context = this.requireContext();
            String string = null;
            try {
                // device_id falls back to an empty string when it was never stored.
                SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
                string = sharedPreferences.getString("device_id", "");
            } catch (NullPointerException nPE) {
                nPE.printStackTrace();
                return  layoutInflater.inflate(R.layout.empty_layout, viewGroup, false);
            }
            if(feedbackType != null) {
                if (TextUtils.equals(feedbackType, "rating")) {
                    view = layoutInflater.inflate(R.layout.feedback_form_layout, viewGroup, false);
                    topLayout = view.findViewById(R.id.rl_top);
                    thankYouLayout = view.findViewById(R.id.rl_thank_you);
                    playStoreView = view.findViewById(R.id.tv_play_store);
                    displayView = view.findViewById(R.id.tv_display);
                    // The existing feedback id is looked up only when none is known;
                    // ResponseObserver kind 0 copies the returned id into feedbackId.
                    if (feedbackId == -1) {
                        FeedbackRequest request = new FeedbackRequest(string);
                        ServiceDispatcher dispatcher = appComponent.repository;
                        MutableLiveData feedbackData = new MutableLiveData();
                        ((FeedbackApi) dispatcher.service).checkFeedback(request).enqueue(new FeedbackCallback(feedbackData, 0));
                        // Observing with the view lifecycle owner stops delivery once the
                        // fragment's view is destroyed.
                        feedbackData.observe(getViewLifecycleOwner(),new ResponseObserver(this, 0));
                    }
                    ServiceDispatcher dispatcher = appComponent.repository;
                    MutableLiveData formData = new MutableLiveData();
                    ((FeedbackApi) dispatcher.service).fetchFeedbackFields().enqueue(new FeedbackCallback(formData, 1));
                    // Observer kind 0 only populates the form; it does not touch feedbackId.
                    formData.observe(getViewLifecycleOwner(),new FormResponseObserver(this, view, 0));
                } else if (TextUtils.equals(feedbackType, "live") || TextUtils.equals(feedbackType, "individual-route")) {
                    view = layoutInflater.inflate(R.layout.report_route_form_layout, viewGroup, false);
                    topLayout = view.findViewById(R.id.rl_top);
                    thankYouLayout = view.findViewById(R.id.rl_thank_you);
                    playStoreView = view.findViewById(R.id.tv_play_store);
                    EditText editText = view.findViewById(R.id.edit_description);
                    editText.setHint(getResources().getString(R.string.add_information_about_issue));
                    FeedbackRequest request = new FeedbackRequest(string);
                    ServiceDispatcher dispatcher = appComponent.repository;
                    MutableLiveData reportForm = new MutableLiveData();
                    ((FeedbackApi) dispatcher.service).fetchRouteReportFields(request).enqueue(new FeedbackCallback(reportForm, 3));
                    // Observer kind 1 copies each entry's meta id into feedbackId before
                    // populating the form.
                    reportForm.observe(getViewLifecycleOwner(),new FormResponseObserver(this, view, 1));
                } else {
                    view = layoutInflater.inflate(R.layout.empty_layout, viewGroup, false);
                }
            } else {
                view = layoutInflater.inflate(R.layout.empty_layout, viewGroup, false);
            }
        } catch (Exception e) {
            // Any other failure is rethrown wrapped in a RuntimeException, so it does not fall
            // back to the empty layout.
            e.printStackTrace();
            throw new RuntimeException("Error in onCreateView", e);
        }
        return view;
    }

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }
}
