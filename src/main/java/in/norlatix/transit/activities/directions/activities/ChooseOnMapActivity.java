/*
 * Lets the user pick a location, either by moving a map or by choosing a stop from a search
 * dropdown. Intent extras say what is being chosen (call_for, which also fills the titles), an
 * optional starting centre, a position, a leg and a type. The MapView gets its onCreate, onResume,
 * onPause and onDestroy calls forwarded from the activity's own lifecycle. Tapping a stop moves
 * the camera through placeSearcher. onLocationSelected, the PlaceCallback entry point, fills in
 * the place name and address.
 */
package in.norlatix.transit.activities.directions.activities;

import app.directions.listeners.ChooseOnMapTextWatcher;
import app.directions.listeners.ChooseOnMapClickListener;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.MapsInitializer;

import in.norlatix.transit.R;
import in.norlatix.transit.autocomplete.models.AutoCompleteResponse;
import in.norlatix.transit.models.AllStops;
import in.norlatix.transit.misc.GPSTracker;

import java.util.ArrayList;

import app.routes.ui.StopDropdownAdapter;

import nearby.NearbyRequest;

import app.transit.dao.MapDelegateWrapper;

import app.listeners.PlaceCallback;

import app.callbacks.MultiActionClickListener2;
import app.callbacks.MapReadyHandler;

import transit.model.Leg;

public class ChooseOnMapActivity extends AppCompatActivity implements PlaceCallback {

    public String query = "";
    public String callFor;
    public Leg journeyLeg;
    public int position;
    public TextView addressText;
    public TextView displayNameText;
    public TextView titleText;
    public TextView messageText;
    public TextView subtitleText;
    /**
     * Until onResume gets a GPS fix, this holds a Location whose coordinates are still at their
     * defaults.
     */
    public Location gpsLocation = new Location("gps");
    public ImageView ideaIcon;
    public String locationType;
    public LatLng selectedLatLng;
    public Button confirmButton;
    public EditText searchInput;
    public NearbyRequest mapHelper;
    public final ArrayList nearbyStops = new ArrayList<>();
    public final ArrayList recentStops = new ArrayList<>();
    public final ArrayList searchResults = new ArrayList<>();
    public final Handler searchHandler = new Handler();
    public LatLng mapCenter;
    /**
     * Starting map centre from the "center_loc" extra; it stays null when the extra is absent.
     */
    public LatLng initialCenter = null;
    public Runnable searchRunnable;
    public StopDropdownAdapter  suggestionAdapter;
    public ListView stopsList;
    public MapDelegateWrapper placeSearcher;
    private MapView mapView;

    @Override
    public void onLocationSelected(LatLng location, AutoCompleteResponse.Items item, String type) {
        // A null item leaves the name and address from the last selection on screen; location and
        // type are not used here.
        if (item != null) {
            displayNameText.setText(item.getDisplay_name());
            addressText.setText(item.getComplete_address());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_on_map);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // getString with a default also returns "" when the key maps to null, so callFor is
            // never null when the title lines call toLowerCase and toUpperCase.
            callFor = args.getString("call_for", "");
            // The extra must hold a LatLng, or this cast throws; a missing key gives null.
            initialCenter = (LatLng) args.get("center_loc");
            // -1 marks that the caller passed no position.
            position = args.getInt("position", -1);
            journeyLeg = (Leg) args.get("leg");
            locationType = args.getString("type", null);
        } else {
            callFor = "";
            initialCenter = null;
            position = -1;
            journeyLeg = null;
            locationType = null;
        }

        ImageView backButton = findViewById(R.id.iv_back);
        ImageView clearButton = findViewById(R.id.iv_clear);
        ideaIcon = findViewById(R.id.iv_idea);
        searchInput = findViewById(R.id.edit_stop);
        titleText = findViewById(R.id.tv_h1);
        messageText = findViewById(R.id.tv_text_msg);
        subtitleText = findViewById(R.id.tv_heading);
        displayNameText = findViewById(R.id.tv_display_name);
        addressText = findViewById(R.id.tv_complete_address);
        ImageView markerIcon = findViewById(R.id.iv_marker);
        stopsList = findViewById(R.id.lv_stops);
        confirmButton = findViewById(R.id.btn_submit);
        mapView = findViewById(R.id.mapView);

        // The MapView needs its onCreate, with the saved state, before getMapAsync is called later
        // in this method.
        mapView.onCreate(savedInstanceState);
        gpsLocation = new Location("gps");
        mapHelper = new NearbyRequest();

        try {
            // If map initialisation fails, the error is only logged and setup carries on.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With call_for "Source" this gives "Choose source location" here and "SELECT SOURCE
        // LOCATION" below.
        titleText.setText("Choose " + callFor.toLowerCase() + " location");
        subtitleText.setText("SELECT " + callFor.toUpperCase() + " LOCATION");
        confirmButton.setText("Confirm");

        messageText.setText("Move map to set " + callFor.toLowerCase() + " location.");
        Drawable markerBg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location, null);
        ideaIcon.setBackground(markerBg);

        mapView.getMapAsync(new MapReadyHandler(this, 5));
        clearButton.setOnClickListener(new MultiActionClickListener2(5, this, clearButton));

        suggestionAdapter = new StopDropdownAdapter(this, recentStops, searchResults);
        stopsList.setAdapter(suggestionAdapter);
        // stopClickListener is a field set when the object is constructed, so it already exists
        // when onCreate attaches it.
        stopsList.setOnItemClickListener(stopClickListener);
        searchInput.addTextChangedListener(new ChooseOnMapTextWatcher(this, clearButton));

        confirmButton.setOnClickListener(new ChooseOnMapClickListener(this, 0));
        backButton.setOnClickListener(new ChooseOnMapClickListener(this, 1));
    }

    @Override
    public void onResume() {
        // The GPS read happens before super.onResume. When no location is available, a settings
        // dialog is shown and gpsLocation keeps its previous value.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation) {
            gpsLocation = gpsTracker.fetchLocation();
        } else {
            gpsTracker.showGpsSettingsDialog();
        }
        super.onResume();
        // The map resumes after the activity and is paused and destroyed before it, matching the
        // order MapView expects.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    public final AdapterView.OnItemClickListener stopClickListener = (parent, view, i, id) -> {
        // The picked stop becomes the map centre; the lookup after the move names the place.
        AllStops stop = (AllStops) parent.getItemAtPosition(i);
        // The list is hidden so the map shows again under the search box.
        stopsList.setVisibility(View.GONE);
        // Centres on the stop at zoom 17. placeSearcher must be non-null by the time a stop is
        // tapped.
        placeSearcher.setLocationSource(CameraUpdateFactory.newLatLngZoom(new LatLng(stop.getLat(), stop.getLng()), 17f));
    };

    public static final int defaultIndex = 0;

}
