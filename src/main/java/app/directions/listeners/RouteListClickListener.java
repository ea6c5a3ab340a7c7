/*
 * Dispatches clicks on the route list screen by the action code fixed at construction, reading and
 * writing the activity's fields directly. Codes 7 and 8 clear the source or the destination, code
 * 6 swaps the two and may fetch routes, code 0 fills the field chosen by listMode from the GPS
 * location, and code 5 opens the map picker for the focused field. Codes 1 to 4 build bottom
 * dialogs for modes, time, fare and route type, and their controls hand edits back through other
 * listener classes. Any other code acts as a back press.
 */
package app.directions.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.async.PlaceLookup;
import app.callbacks.MultiActionClickListener;
import app.callbacks.MultiActionClickListener2;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.slider.RangeSlider;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

import java.util.ArrayList;
import java.util.Calendar;

import utils.DialogUtils;

public final class RouteListClickListener implements View.OnClickListener {
    public final in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity;
    public final int action;

    public RouteListClickListener(in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final RouteListActivity2 activity = this.activity;
        switch (action){
            // An index of -1 and an empty coordinate list mark the source as unset, so the
            // both-ends checks before searchRoutes fail until a new source is picked. listMode 0
            // points later picks at the source.
            case 7:
                activity.sourceEdit.setHint(R.string.where_do_you_want_to_go);
                activity.sourceSelected = false;
                activity.sourceEdit.setText("");
                activity.sourceStopId = -1;
                activity.sourceCoords.clear();
                activity.listMode = 0;
                // Focusing the field and showing the current-location and past-search rows give
                // the cleared end fresh choices right away.
                activity.sourceEdit.requestFocus();
                activity.currentLocLayout.setVisibility(View.VISIBLE);
                activity.pastSearchList.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Every filter dialog starts the same way: BottomDialog style, full width, content
                // height, gravity at the bottom and a transparent window background, so only the
                // layout's own drawable shows as the sheet.
                final Dialog dialog4 = new Dialog(activity, R.style.BottomDialog);
                dialog4.setContentView(R.layout.filter_route_type);
                Window window4 = dialog4.getWindow();
                window4.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window4.setGravity(Gravity.BOTTOM);
                dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Clicks that reach the window's decor view go to DialogDismissListener with code
                // 2. Each dialog passes its own code here (0, 2, 5 or 7) and its buttons use
                // others, so these numbers must stay matched to what that class expects.
                window4.getDecorView().setOnClickListener(new DialogDismissListener(dialog4, 2));
                dialog4.setTitle(null);
                dialog4.setCancelable(true);

                final Button btn_cancel_route_types = dialog4.findViewById(R.id.btn_cancel_mode);
                final Button btn_apply_route_types = dialog4.findViewById(R.id.btn_apply_mode);
                final RelativeLayout rl_route_bus = dialog4.findViewById(R.id.rl_bus);
                final RelativeLayout rl_route_metro = dialog4.findViewById(R.id.rl_metro);

                // The checkbox, icon and label are built in code and added to the row in that
                // order. Each gets a generated id before a later view's END_OF rule reads it,
                // because getId on a view without an id returns View.NO_ID and the rule would then
                // have no anchor.
                final CheckBox chk_fastest_route_box = new CheckBox(activity);
                chk_fastest_route_box.setId(View.generateViewId());
                if(activity.selectedModes.contains("bus"))
                    chk_fastest_route_box.setChecked(true);
                rl_route_bus.addView(chk_fastest_route_box);

                final ImageView fastest_route_icon = new ImageView(activity);
                // Icons are 24 dp square and sit 16 dp after the checkbox; labels follow 8 dp
                // after the icon at 16 sp. The dp values pass through DialogUtils.dpToPx.
                RelativeLayout.LayoutParams fastest_route_icon_params = new RelativeLayout.LayoutParams(DialogUtils.dpToPx(activity, 24), DialogUtils.dpToPx(activity, 24));
                fastest_route_icon_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                fastest_route_icon_params.addRule(RelativeLayout.END_OF, chk_fastest_route_box.getId());
                fastest_route_icon_params.setMargins(DialogUtils.dpToPx(activity, 16), 0, 0, 0);
                fastest_route_icon.setLayoutParams(fastest_route_icon_params);
                // Glide is given an already loaded Drawable, and the black color filter then tints
                // the icon regardless of the drawable's own colors.
                Glide.with(activity).load(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_bus, null)).into(fastest_route_icon);
                fastest_route_icon.setColorFilter(ContextCompat.getColor(activity, android.R.color.black));
                fastest_route_icon.setId(View.generateViewId());
                rl_route_bus.addView(fastest_route_icon);

                final TextView fastest_route_text = new TextView(activity);
                RelativeLayout.LayoutParams fastest_route_text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                fastest_route_text_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                fastest_route_text_params.addRule(RelativeLayout.END_OF, fastest_route_icon.getId());
                fastest_route_text_params.setMargins(DialogUtils.dpToPx(activity, 8), 0, 0, 0);
                fastest_route_text.setTextColor(activity.getResources().getColor(R.color.text_black));
                fastest_route_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                fastest_route_text.setLayoutParams(fastest_route_text_params);
                fastest_route_text.setText("Fastest Route");
                rl_route_bus.addView(fastest_route_text);


                // The less-walk row repeats the same pattern in rl_route_metro and is checked when
                // selectedModes contains "metro", just as the fastest-route box above reads "bus".
                final CheckBox chk_less_walking_box = new CheckBox(activity);
                chk_less_walking_box.setId(View.generateViewId());
                if(activity.selectedModes.contains("metro"))
                    chk_less_walking_box.setChecked(true);
                rl_route_metro.addView(chk_less_walking_box);

                final ImageView less_walking_icon = new ImageView(activity);
                RelativeLayout.LayoutParams less_walking_icon_params = new RelativeLayout.LayoutParams(DialogUtils.dpToPx(activity, 24), DialogUtils.dpToPx(activity, 24));
                less_walking_icon_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                less_walking_icon_params.addRule(RelativeLayout.END_OF, chk_less_walking_box.getId());
                less_walking_icon_params.setMargins(DialogUtils.dpToPx(activity, 16), 0, 0, 0);
                less_walking_icon.setLayoutParams(less_walking_icon_params);
                Glide.with(activity).load(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_metro, null)).into(less_walking_icon);
                less_walking_icon.setColorFilter(ContextCompat.getColor(activity, android.R.color.black));
                less_walking_icon.setId(View.generateViewId());
                rl_route_metro.addView(less_walking_icon);

                final TextView less_walking_text = new TextView(activity);
                RelativeLayout.LayoutParams less_walking_text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                less_walking_text_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                less_walking_text_params.addRule(RelativeLayout.END_OF, less_walking_icon.getId());
                less_walking_text_params.setMargins(DialogUtils.dpToPx(activity, 8), 0, 0, 0);
                less_walking_text.setTextColor(activity.getResources().getColor(R.color.text_black));
                less_walking_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                less_walking_text.setLayoutParams(less_walking_text_params);
                less_walking_text.setText("Less Walk");
                rl_route_metro.addView(less_walking_text);

                // TransportTypeCheckListener and TransportToggleListener serve both this dialog
                // and the modes dialog and are told apart only by the code: 2 and 3 here, 0 and 1
                // for the bus and metro boxes.
                chk_fastest_route_box.setOnCheckedChangeListener(new TransportTypeCheckListener(activity, chk_fastest_route_box, 2));
                chk_less_walking_box.setOnCheckedChangeListener(new TransportTypeCheckListener(activity, chk_less_walking_box, 3));
                // Each row gets its own click listener holding its checkbox, besides the
                // checkbox's change listener, so taps on the row outside the box are caught too.
                rl_route_bus.setOnClickListener(new TransportToggleListener(activity, chk_fastest_route_box, 2));
                rl_route_metro.setOnClickListener(new TransportToggleListener(activity, chk_less_walking_box, 3));
                // Apply and cancel receive only the dialog and codes 3 and 4, not the checkboxes,
                // so the buttons themselves cannot read the boxes.
                btn_apply_route_types.setOnClickListener(new DialogDismissListener(dialog4, 3));
                btn_cancel_route_types.setOnClickListener(new DialogDismissListener(dialog4, 4));
                dialog4.show();
                break;
            case 3:
                // The fare dialog shares the window setup above; its decor view uses code 7 and
                // its buttons use 8 and 9.
                final Dialog dialog3 = new Dialog(activity, R.style.BottomDialog);
                dialog3.setContentView(R.layout.filter_fare);
                Window window3 = dialog3.getWindow();
                window3.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window3.setGravity(Gravity.BOTTOM);
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window3.getDecorView().setOnClickListener(new DialogDismissListener(dialog3, 7));
                dialog3.setTitle(null);
                dialog3.setCancelable(true);

                final Button btn_cancel_fare = dialog3.findViewById(R.id.btn_cancel_fare);
                final Button btn_apply_fare = dialog3.findViewById(R.id.btn_apply_fare);
                final RelativeLayout rl_fare_slider = dialog3.findViewById(R.id.rl_fare_slider);
                final TextView tv_min_fare = dialog3.findViewById(R.id.tv_min_fare);
                final TextView tv_max_fare = dialog3.findViewById(R.id.tv_max_fare);

                // thresholds needs at least two entries: index 0 fills the minimum label and index
                // 1 the maximum, both shown as text before the slider exists.
                tv_min_fare.setText(String.valueOf(activity.thresholds.get(0)));
                tv_max_fare.setText(String.valueOf(activity.thresholds.get(1)));

                // The slider is created with a context wrapped in ThemeOverlay_Slider, because a
                // view takes its theme attributes from the context it is built with.
                Context fareContext = new ContextThemeWrapper(activity, R.style.ThemeOverlay_Slider);
                final RangeSlider fareSlider = new RangeSlider(fareContext);
                fareSlider.setValues(activity.thresholds);
                // A range from 15 to 500 in steps of 5 gives the values 15, 20 and so on up to
                // 500, which is 98 in all: (500 - 15) / 5 + 1.
                fareSlider.setValueFrom(15F);
                fareSlider.setValueTo(500F);
                fareSlider.setStepSize(5F);
                // A transparent tick tint hides the 98 step marks, while the thumbs still move in
                // steps of 5.
                fareSlider.setTickTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                fareSlider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                rl_fare_slider.addView(fareSlider);

                // RouteRangeSliderListener gets the activity and both labels, which were filled
                // above from the same thresholds.
                fareSlider.addOnChangeListener(new RouteRangeSliderListener(activity, tv_min_fare, tv_max_fare));
                // Apply and cancel get only the dialog and codes 8 and 9; neither is given the
                // slider or the thresholds.
                btn_apply_fare.setOnClickListener(new DialogDismissListener(dialog3, 8));
                btn_cancel_fare.setOnClickListener(new DialogDismissListener(dialog3, 9));
                dialog3.show();
                break;
            case 2:
                final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
                dialog.setContentView(R.layout.filter_time);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setOnClickListener(new DialogDismissListener(dialog, 5));
                dialog.setTitle(null);
                dialog.setCancelable(true);

                final RelativeLayout rl_time_picker = dialog.findViewById(R.id.rl_time_picker);
                // The TimePicker is built in code and placed into rl_time_picker; its changes go
                // to RouteTimeChangeListener, which holds the activity.
                final TimePicker time_picker = new TimePicker(activity);
                time_picker.setOnTimeChangedListener(new RouteTimeChangeListener(activity));
                rl_time_picker.addView(time_picker);

                final Button btn_cancel_time = dialog.findViewById(R.id.btn_cancel_time);
                final Button btn_apply_time = dialog.findViewById(R.id.btn_apply_time);
                final TextView tv_reset_time = dialog.findViewById(R.id.tv_reset_time);

                // Reset sets the picker to the device's current hour on the 0 to 23 scale and its
                // current minute, for example hour 18 and minute 5 at 6:05 in the evening.
                tv_reset_time.setOnClickListener(v -> {
                    Calendar now = Calendar.getInstance();
                    time_picker.setHour(now.get(Calendar.HOUR_OF_DAY));
                    time_picker.setMinute(now.get(Calendar.MINUTE));
                });
                // Apply goes to MultiActionClickListener2 with code 6, the activity and the
                // dialog, and cancel goes to DialogDismissListener, also with code 6. The codes
                // belong to different classes, and this dialog's decor clicks use code 5.
                btn_apply_time.setOnClickListener(new MultiActionClickListener2(6, activity, dialog));
                btn_cancel_time.setOnClickListener(new DialogDismissListener(dialog, 6));
                dialog.show();
                break;
            case 1:
                // The modes dialog shares the window setup; its decor clicks use code 0 and its
                // cancel button uses code 1.
                final Dialog dialog1 = new Dialog(activity, R.style.BottomDialog);
                dialog1.setContentView(R.layout.filter_modes);
                Window window1 = dialog1.getWindow();
                window1.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window1.setGravity(Gravity.BOTTOM);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window1.getDecorView().setOnClickListener(new DialogDismissListener(dialog1, 0));
                dialog1.setTitle(null);
                dialog1.setCancelable(true);

                final Button btn_cancel_mode = dialog1.findViewById(R.id.btn_cancel_mode);
                final Button btn_apply_mode = dialog1.findViewById(R.id.btn_apply_mode);
                final RelativeLayout rl_bus = dialog1.findViewById(R.id.rl_bus);
                final RelativeLayout rl_metro = dialog1.findViewById(R.id.rl_metro);
                final TextView tv_reset_modes = dialog1.findViewById(R.id.tv_reset_modes);

                // The Bus and Metro rows are built exactly like the route-type rows and are
                // checked from the same "bus" and "metro" entries of selectedModes.
                final CheckBox chk_bus_box = new CheckBox(activity);
                chk_bus_box.setId(View.generateViewId());
                if(activity.selectedModes.contains("bus"))
                    chk_bus_box.setChecked(true);
                rl_bus.addView(chk_bus_box);

                final ImageView bus_icon = new ImageView(activity);
                RelativeLayout.LayoutParams bus_icon_params = new RelativeLayout.LayoutParams(DialogUtils.dpToPx(activity, 24), DialogUtils.dpToPx(activity, 24));
                bus_icon_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bus_icon_params.addRule(RelativeLayout.END_OF, chk_bus_box.getId());
                bus_icon_params.setMargins(DialogUtils.dpToPx(activity, 16), 0, 0, 0);
                bus_icon.setLayoutParams(bus_icon_params);
                Glide.with(activity).load(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_bus, null)).into(bus_icon);
                bus_icon.setColorFilter(ContextCompat.getColor(activity, android.R.color.black));
                bus_icon.setId(View.generateViewId());
                rl_bus.addView(bus_icon);

                final TextView bus_text = new TextView(activity);
                RelativeLayout.LayoutParams bus_text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bus_text_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bus_text_params.addRule(RelativeLayout.END_OF, bus_icon.getId());
                bus_text_params.setMargins(DialogUtils.dpToPx(activity, 8), 0, 0, 0);
                bus_text.setTextColor(activity.getResources().getColor(R.color.text_black));
                bus_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                bus_text.setLayoutParams(bus_text_params);
                bus_text.setText("Bus");
                rl_bus.addView(bus_text);


                final CheckBox chk_metro_box = new CheckBox(activity);
                chk_metro_box.setId(View.generateViewId());
                if(activity.selectedModes.contains("metro"))
                    chk_metro_box.setChecked(true);
                rl_metro.addView(chk_metro_box);

                final ImageView metro_icon = new ImageView(activity);
                RelativeLayout.LayoutParams metro_icon_params = new RelativeLayout.LayoutParams(DialogUtils.dpToPx(activity, 24), DialogUtils.dpToPx(activity, 24));
                metro_icon_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                metro_icon_params.addRule(RelativeLayout.END_OF, chk_metro_box.getId());
                metro_icon_params.setMargins(DialogUtils.dpToPx(activity, 16), 0, 0, 0);
                metro_icon.setLayoutParams(metro_icon_params);
                Glide.with(activity).load(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_metro, null)).into(metro_icon);
                metro_icon.setColorFilter(ContextCompat.getColor(activity, android.R.color.black));
                metro_icon.setId(View.generateViewId());
                rl_metro.addView(metro_icon);

                final TextView metro_text = new TextView(activity);
                RelativeLayout.LayoutParams metro_text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                metro_text_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                metro_text_params.addRule(RelativeLayout.END_OF, metro_icon.getId());
                metro_text_params.setMargins(DialogUtils.dpToPx(activity, 8), 0, 0, 0);
                metro_text.setTextColor(activity.getResources().getColor(R.color.text_black));
                metro_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                metro_text.setLayoutParams(metro_text_params);
                metro_text.setText("Metro");
                rl_metro.addView(metro_text);

                // clicked is a one-element array, so the reset listener and the apply listener
                // hold the same mutable flag, and a value one stores in clicked[0] is visible to
                // the other.
                final boolean[] clicked = {false};
                tv_reset_modes.setOnClickListener(new MultiActionClickListener(chk_bus_box, chk_metro_box, clicked, 2));
                chk_bus_box.setOnCheckedChangeListener(new TransportTypeCheckListener(activity, chk_bus_box, 0));
                chk_metro_box.setOnCheckedChangeListener(new TransportTypeCheckListener(activity, chk_metro_box, 1));
                rl_bus.setOnClickListener(new TransportToggleListener(activity, chk_bus_box, 0));
                rl_metro.setOnClickListener(new TransportToggleListener(activity, chk_metro_box, 1));
                // RouteFilterClickListener gets both boxes, the shared flag and the dialog, unlike
                // the other dialogs, whose apply buttons receive no controls.
                btn_apply_mode.setOnClickListener(new RouteFilterClickListener(activity, chk_bus_box, chk_metro_box, clicked, dialog1));
                btn_cancel_mode.setOnClickListener(new DialogDismissListener(dialog1, 1));
                dialog1.show();
                break;
            case 8:
                // Mirror of case 7 for the destination; listMode 1 points later picks at the
                // destination field.
                activity.destinationEdit.setHint(R.string.where_do_you_want_to_go);
                activity.destinationSelected = false;
                activity.destinationEdit.setText("");
                activity.destStopId = -1;
                activity.destCoords.clear();
                activity.listMode = 1;
                activity.destinationEdit.requestFocus();
                activity.currentLocLayout.setVisibility(View.VISIBLE);
                activity.pastSearchList.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Source - Destination Switching
                String tempLocation = activity.sourceStopName;
                activity.sourceStopName = activity.destStopName;
                activity.destStopName = tempLocation;

                tempLocation = activity.srcLabel;
                activity.srcLabel = activity.destLabel;
                activity.destLabel = tempLocation;

                // Both sides are flagged selected whatever they held before, so swapping with an
                // empty end still marks that end selected.
                activity.sourceSelected = true;
                activity.sourceEdit.setText(activity.sourceStopName);

                activity.destinationSelected = true;
                activity.destinationEdit.setText(activity.destStopName);
                // An empty new destination borrows the source field's hint, which may be the
                // my-location text set by case 0; a filled one gets the generic prompt.
                if (activity.destinationEdit.getText().toString().equalsIgnoreCase("")) {
                    activity.destinationEdit.setHint(activity.sourceEdit.getHint());
                } else {
                    activity.destinationEdit.setHint(R.string.where_do_you_want_to_go);
                }
                // Indices, coordinate lists and type strings swap along with the names and labels,
                // so each end keeps its data together. The two lists swap by reference, not by
                // copying.
                int id = activity.sourceStopId;
                activity.sourceStopId = activity.destStopId;
                activity.destStopId = id;

                ArrayList<Double> source_coords = activity.sourceCoords;
                activity.sourceCoords = activity.destCoords;
                activity.destCoords = source_coords;

                String source_type = activity.srcType;
                activity.srcType = activity.destType;
                activity.destType = source_type;

                // A fetch starts when both coordinate lists are non-empty or both stop indices
                // differ from -1; an end cleared by case 7 or 8 has neither and blocks it.
                if ((activity.sourceCoords.size() > 0 && activity.destCoords.size() > 0) || (activity.sourceStopId != -1 && activity.destStopId != -1)) {
                    activity.fetchRoutes(activity.requestType, null);
                }
                // Only the coordinates test hides the results list and the map pick row, so a swap
                // that passes through the indices test alone leaves both as they were.
                if ((activity.sourceCoords.size() > 0 && activity.destCoords.size() > 0)) {
                    activity.resultsRecycler.setVisibility(View.GONE);
                    activity.mapPickLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                Intent intent = new Intent(activity, ChooseOnMapActivity.class);
                // The call_for extra is "Pickup" when the source field has focus and "Drop" when
                // the destination has it, and it stays empty when neither does. The pick returns
                // through resultLauncher.
                String _hint = "";
                if(activity.sourceEdit.isFocused()){
                    _hint = "Pickup";
                } else if(activity.destinationEdit.isFocused()){
                    _hint = "Drop";
                }
                intent.putExtra("call_for", _hint);
                activity.resultLauncher.launch(intent);
                break;
            case 0:
                // In source mode the current location is stored as latitude then longitude, the
                // index is cleared and the type is set to "place". Focus and listMode then move to
                // the destination, so the next pick fills it.
                if(activity.listMode == 0){
                    activity.sourceStopId = -1;
                    activity.sourceCoords.clear();
                    activity.sourceCoords.add(activity.gpsLocation.getLatitude());
                    activity.sourceCoords.add(activity.gpsLocation.getLongitude());
                    activity.srcType = "place";
                    activity.destinationEdit.requestFocus();
                    activity.listMode = 1;
                    activity.mapPickLayout.setVisibility(View.VISIBLE);
                    activity.sourceEdit.setHint(R.string.my_location);

                    LatLng __source = new LatLng(activity.gpsLocation.getLatitude(), activity.gpsLocation.getLongitude());
                    // Both branches read gpsLocation again for the lookup, so it must be non-null
                    // here. This lookup is tagged "source" and the one below "destination".
                    PlaceLookup.lookupPlace(activity.nearbyRequest, activity, activity, __source, "source");
                }
                else{
                    activity.destStopId = -1;
                    activity.destCoords.clear();
                    activity.destCoords.add(activity.gpsLocation.getLatitude());
                    activity.destCoords.add(activity.gpsLocation.getLongitude());
                    activity.destType = "place";
                    // The destination branch leaves listMode at 1, hides the search button and the
                    // nearby and recent lists, and starts no search itself.
                    activity.mapPickLayout.setVisibility(View.GONE);
                    activity.currentLocLayout.setVisibility(View.GONE);
                    activity.pastSearchList.setVisibility(View.GONE);
                    activity.destinationEdit.setHint(R.string.my_location);

                    LatLng __dest = new LatLng(activity.gpsLocation.getLatitude(), activity.gpsLocation.getLongitude());
                    PlaceLookup.lookupPlace(activity.nearbyRequest, activity, activity, __dest, "destination");
                }
                break;
            // Any code outside 0 to 8 falls through to a back press.
            default:
                activity.onBackPressed();
                break;
        }
    }
}
