/*
 * Shows one planned transit journey as a list of legs in a bottom sheet over a map, and handles
 * booking and live tracking of its booked-ride legs. onCreate reads the journey from the launching
 * intent and picks which leg to draw from any open ticket. It connects the list adapter so that
 * leg taps come back through handleLegAction, then starts the async map load, the bus-position
 * request and the login request. Network results arrive in observer and callback classes, which
 * call back into the public fields and methods here, such as updateRideStatus,
 * updateCaptainLocation and updateStops. Timers run on several Handlers that onDestroy clears, and
 * journey progress survives restarts through preference keys such as boarding_time, in_journey and
 * tracking_idx.
 */
package in.norlatix.transit.activities.directions.activities;

import app.ride.ui.DetailCallbacks;
import app.ride.ui.ResultDetailsAdapter;
import app.network.api.OsrmService;
import app.network.api.ResponseCallback;
import app.network.api.TransitApi;
import app.api.LiveDataCallback;
import app.api.ScheduleCallback;
import transit.model.DetailResult;
import transit.model.Leg;
import app.directions.listeners.CancelRideClickListener;
import app.directions.listeners.DirectionsClickListener;
import app.directions.listeners.DirectionsDismissListener;
import app.directions.listeners.ResultDetailsListener;
import app.directions.listeners.DirectionsResultCallbacks;
import app.directions.listeners.DirectionsRunnable;
import app.directions.listeners.DirectionsStopServiceRunnable;
import app.directions.listeners.DirectionsUpdateObserver;
import app.directions.listeners.DispatchRunnable;
import app.directions.listeners.JourneyResponseCallback;
import app.directions.listeners.RouteResponseObserver;
import app.directions.listeners.RouteTextRotator;
import app.directions.listeners.StopDistanceUpdater;
import transit.viewmodel.LiveViewModel;
import livedata.JourneyInitObserver;
import app.util.LiveDataUtils;
import app.callbacks.MapReadyHandler;
import app.callbacks.MarkerAnimator;
import markers.MarkerMoveRunnable;
import app.datamatrix.ApiProvider;
import observers.BusesOnRouteObserver;
import app.location.PrefsHolder;
import app.schedule.ServiceDispatcher;
import callbacks.TaskCallback;
import utils.DialogUtils;
import app.viewmodel.SearchViewModel;
import app.viewmodel.StoreViewModel;
import app.viewmodel.WarmupViewModel;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;

import com.auth0.jwt.JWT;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.maps.android.ui.IconGenerator;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.misc.GPSTracker;
import in.norlatix.transit.misc.MetroLineColors;
import in.norlatix.transit.models.BusesOnRouteRequest;
import in.norlatix.transit.models.PolyPoints;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.InitiateJourneyRequest;
import in.norlatix.transit.models.ptx.InitiateRequest;
import in.norlatix.transit.models.ptx.JourneyResponse;
import in.norlatix.transit.models.ptx.PTxMetaInformation;
import in.norlatix.transit.models.ptx.ServiceDetails;
import in.norlatix.transit.models.ptx.UserProfile;
import in.norlatix.transit.receivers.MyApplication;
import in.norlatix.transit.util.LocationWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class DirectionsResultDetailActivity extends BaseActivity implements DetailCallbacks {

    public ListView detailsList;
    public ResultDetailsAdapter resultsAdapter;
    /**
     * The leg the user last acted on. handleLegAction sets it, and updateRideStatus reads it when
     * a ride is dropped to find the next leg and the reached stop.
     */
    public Leg activeLeg;
    /**
     * Index into detailResult's legs that matches activeLeg after handleLegAction. It starts at 1,
     * so until a leg is chosen hasRapidoAhead scans from the second leg.
     */
    public int activeLegIndex = 1;
    public BottomSheetBehavior bottomSheet;
    public RelativeLayout.LayoutParams mapLayoutParams;
    public DisplayMetrics displayMetrics;
    public MapView mapView;
    /**
     * requestType defaults to an empty string until onCreate reads it; onResume polls live bus
     * data only when it is bus or multi.
     */
    public String requestType = "", sourceName, destinationName;
    public RelativeLayout rideUpdatesView, cancelView, callView, pinView, pendingStateView, acceptedStateView,
            paymentInfoView, seekbarView, preBookView;
    public TextView searchingText, fareRangeText,
            dropLocationText, boardedModeText;
    public Handler progressHandler;
    public SeekBar progressBar;
    /**
     * Value behind the seek bar. animateProgress raises it by 0.1 per tick, and updateRideStatus
     * resets it to 0 when a status is applied.
     */
    public double progressValue = 0.0;
    public int peekHeight = 0;
    public final HashMap legTags = new HashMap();
    public Marker captainMarker, previousMarker = null;
    /**
     * Empty until a journey is started or is restored from the journey_uuid preference.
     * handleLegAction event 5 starts a new journey only while it is empty.
     */
    public String journeyUuid = "";
    /**
     * A single instance, so stopProgress can remove every pending progress tick with one
     * removeCallbacks call.
     */
    public final DirectionsRunnable progressRunnable = new DirectionsRunnable(this, 0);
    public final ValueAnimator progressAnimator = new ValueAnimator();
    public final Gson gson = new Gson();
    public TableRow optionsRow;

    public AlertDialog dialog;

    public Button preBookButton;

    //Book rapido
    public TextView preBookText;
    public RelativeLayout nextStopView;
    public TextView nextStopNameText, updatedTimeText, stationInfoText;
    public LatLng pickupLatLng, dropLatLng;
    public Button boardedButton;
    public String transitMode;
    /**
     * The leg start and end stay at (0,0) until updateStops sets them from the first and last stop
     * of the drawn leg.
     */
    public LatLng startLatLng, endLatLng, legStartLatLng = new LatLng(0.0, 0.0), legEndLatLng = new LatLng(0.0, 0.0);
    /**
     * Maps map marker ids to a role string; the captain marker is stored as captain.
     */
    public final HashMap markerTags = new HashMap();
    /**
     * currentTripId stays empty until updateStops finds a non-walk leg whose vehicle id is neither
     * empty nor NA. bookingStatus is compared with pending before the pickup picker opens.
     */
    public String busRouteName = "", currentTripId = "",
            bookingTime, userPhone = "", pnr = "", bookingStatus = "default";
    /**
     * The stops of the tracked leg. handleLegAction event 5 sets them, they are passed to the
     * tracking service, and checkBoardedTime reads the last one.
     */
    public ArrayList stops = new ArrayList();
    public UserProfile userProfile;
    /**
     * startCoords and endCoords are filled by updateStops as latitude, longitude pairs for the
     * drawn leg's ends, and both are cleared at each call.
     */
    public final ArrayList routePoints = new ArrayList();
    public final ArrayList endCoords = new ArrayList();
    public final ArrayList startCoords = new ArrayList();
    /**
     * The route line drawn by updateCaptainLocation. It and previousPolyline are both removed
     * before a new line is added.
     */
    public Polyline polylineHandle, previousPolyline;
    public final Handler pollHandler = new Handler();
    /**
     * Set in onResume when a trip id is known; onPause and onDestroy remove it from pollHandler.
     */
    public DirectionsRunnable pollRunnable = null;
    public ArrayList sourceStopLoc = new ArrayList();
    public ArrayList destinationStopLoc = new ArrayList();
    public DetailResult detailResult;
    /**
     * The step runnables for a pending ride search. scheduleStep posts them in array order, and
     * stepIndex counts how many have already been posted.
     */
    public Runnable[] stepRunnables;
    public int stepIndex = 0;
    public final Handler stepHandler = new Handler();
    public SearchViewModel searchViewModel;
    public final Handler timeoutHandler = new Handler();
    public final Handler uiHandler = new Handler();
    public RouteTextRotator routeTextRotator;
    public final Handler rotatorHandler = new Handler();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActivityResultLauncher mapPickerLauncher;
    public Circle mapCircle;
    /**
     * True only after checkTokenAndLogin finds an identifier token that has not expired.
     */
    public boolean tokenValid = false;
    /**
     * Switches updateCaptainLocation from adding the captain marker to moving it.
     */
    public boolean captainMarkerShown = false;
    /**
     * While bookingInProgress is true, onBackPressed shows a toast instead of leaving.
     */
    public boolean bookingInProgress = false, continuePreviousJourney = false;
    public boolean rideActive = false;

    public RelativeLayout legInfoView;
    public final Handler boardingHandler = new Handler();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public final Handler trackingHandler = new Handler();
    public int trackingIndex = -1;
    /**
     * Marker movers started in onCreate for the tickets of a continued journey; when there are
     * several tickets, the field keeps the last one.
     */
    public MarkerMoveRunnable markerMover, secondaryMarkerMover;
    public String lastStatusText = "";
    public GPSTracker gpsTracker;
    public static final int MODE_BIKE_INDEX = 0;
    public GoogleMap mapDelegate;
    public PrefsHolder prefsHolder;
    /**
     * Starts as an empty object and is replaced by the stored JSON in onCreate;
     * saveMetaInformation writes it back under the same key.
     */
    public PTxMetaInformation metaInfo = new PTxMetaInformation();
    /**
     * The updater posted on trackingHandler by event 5. It is kept so it can be removed before a
     * new one is posted or when tracking stops.
     */
    public StopDistanceUpdater stopDistanceUpdater;
    public Location currentLocation = new Location("gps");
    public LatLng selectedLatLng = null;
    public boolean locationPinned;
    public Runnable timeoutRunnable;

    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_directions_result_detail);
        gpsTracker = new GPSTracker(this);

        // Every journey-state key in this class is read and written in this one private preference
        // file.
        prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);

        JourneyResponse.Data apiResponse= null;
        String clicked_from = "bike";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getString("state");
            detailResult = (DetailResult) extras.get("result_details");
            apiResponse = (JourneyResponse.Data) extras.get("raw_result_details");
            requestType = extras.getString("request_type", "bus");
            sourceName = extras.getString("source_name", "");
            destinationName = extras.getString("destination_name", "");
            extras.getString("query_time", "");
            sourceStopLoc = (ArrayList) extras.get("source_stop_loc");
            destinationStopLoc = (ArrayList) extras.get("destination_stop_loc");
            extras.getInt("curIdx", -1);
            clicked_from=extras.getString("clicked_from","bike");
            continuePreviousJourney = extras.getBoolean("continue_previous_journey", false);
        } else {
            detailResult = null;
            requestType = "bus";
            sourceName = "";
            destinationName = "";
            sourceStopLoc = new ArrayList();
            destinationStopLoc = new ArrayList();
            continuePreviousJourney = false;
        }
        // With no result to show, the main screen is started only when this activity is the task
        // root, so finishing does not leave an empty task. Otherwise finish returns to whatever
        // launched it.
        if (detailResult == null) {
            DialogUtils.showToast(DirectionsResultDetailActivity.this, "Unable to view result. Please try again.");
            if (isTaskRoot()) {
                Intent startMain = new Intent(DirectionsResultDetailActivity.this,
                        NewMainActivity.class);
                startActivity(startMain);
            }
            finish();
            return;
        }

        editor = prefs.edit();
        // The default is an empty JSON object, so a missing key deserializes to a blank
        // PTxMetaInformation. A parse failure also falls back to a fresh one.
        String jsonPtxMetaInfo = prefs.getString("ptxMetaInformation", "{}");
        try {
            metaInfo = gson.fromJson(jsonPtxMetaInfo, PTxMetaInformation.class);
        }catch (Exception e){
            e.printStackTrace();
            metaInfo=new PTxMetaInformation();
        }
        prefsHolder = new PrefsHolder(DirectionsResultDetailActivity.this);
        searchViewModel = new SearchViewModel();
        FloatingActionButton dismiss_map_fab = findViewById(R.id.fab_back);
        RelativeLayout rl_swipe_bar = findViewById(R.id.rl_swipe_bar);
        rideUpdatesView = findViewById(R.id.rl_ride_updates);
        cancelView = findViewById(R.id.rl_cancel);
        callView = findViewById(R.id.rl_call);
        pinView = findViewById(R.id.rl_pin);
        paymentInfoView = findViewById(R.id.rl_payment_info);
        pendingStateView = findViewById(R.id.state_pending);
        acceptedStateView = findViewById(R.id.state_accepted);
        legInfoView = findViewById(R.id.rl_pt_leg_info);
        nextStopView = findViewById(R.id.rl_next_stop_view);
        seekbarView = findViewById(R.id.rl_seekbar_view);
        preBookView = findViewById(R.id.rl_pre_book_view);
        preBookText = findViewById(R.id.tv_pre_book);
        prebookMetaText = findViewById(R.id.tv_prebook_meta);
        stationInfoText = findViewById(R.id.tv_station_info);
        nextStopNameText = findViewById(R.id.tv_next_stop_name);
        updatedTimeText = findViewById(R.id.tv_updated_time);
        searchingText = findViewById(R.id.tv_searching_text);
        dropLocationText = findViewById(R.id.tv_drop_location);
        fareRangeText = findViewById(R.id.tv_fare_range);
        fareRangeText.setVisibility(View.GONE);
        optionsRow = findViewById(R.id.tr_options);
        progressBar = findViewById(R.id.timedProgressBar);
        preBookButton = findViewById(R.id.btn_pre_book);
        boardedButton = findViewById(R.id.btn_boarded);
        Button bookButton = findViewById(R.id.btn_book);
        boardedModeText = findViewById(R.id.tv_boarded_mode);

        // progressHandler runs on the main looper and hands its messages to ResultDetailsListener;
        // progress ticks are posted on it, and stopProgress removes them.
        progressHandler = new Handler(Looper.getMainLooper(), new ResultDetailsListener(this));
        acceptedStateView.getLayoutParams();

        TextView totalTripTimeView = findViewById(R.id.tv_total_trip_time);
        TextView startTimeView = findViewById(R.id.tv_start_stop_journey);
        TextView endTimeView = findViewById(R.id.tv_end_stop_journey);
        TextView fareView = findViewById(R.id.tv_fare_per_person);
        detailsList = findViewById(R.id.lv_details);
        // The summary header always comes from the DetailResult in the intent, even when a raw
        // response is also present.
        totalTripTimeView.setText(detailResult.getTotalTripTime());
        startTimeView.setText(detailResult.getSourceStopName());
        endTimeView.setText(detailResult.getDestinationStopName());
        fareView.setText(detailResult.getFarePerPerson());
        // With a raw journey response, the source and destination come from it instead of the
        // extras: the first stop of the first leg and the last stop of the last leg. Every leg
        // used here needs at least one stop, or the get calls throw.
        if(apiResponse!=null) {
            DetailResult rawResult = gson.fromJson(apiResponse.getData(),  DetailResult.class);
            sourceName = rawResult.getSourceStopName();
            sourceStopLoc = new ArrayList();
            sourceStopLoc.add(rawResult.getLegs().get(0).getStops().get(0).getLat());
            sourceStopLoc.add(rawResult.getLegs().get(0).getStops().get(0).getLon());
            destinationStopLoc = new ArrayList();
            destinationName = rawResult.getDestinationStopName();
            destinationStopLoc.add(rawResult.getLegs().get(rawResult.getLegs().size() - 1).getStops().get(rawResult.getLegs().get(rawResult.getLegs().size() - 1).getStops().size() - 1).getLat());
            destinationStopLoc.add(rawResult.getLegs().get(rawResult.getLegs().size() - 1).getStops().get(rawResult.getLegs().get(rawResult.getLegs().size() - 1).getStops().size() - 1).getLon());
            // The first ticket whose status is not Expired sets transitMode and draws only that
            // ticket's leg; later tickets are not looked at. Example: for tickets [Expired,
            // Pending, Booked], the second ticket's leg index is drawn.
            for (AllJourneyResponse.Tickets ticket : apiResponse.getTickets()) {
                if(!ticket.getStatus().equalsIgnoreCase("Expired")) {
                    transitMode = ticket.getTransitOption().getTransit_mode();
                    updateStops(detailResult, ticket.getJourney_leg_index());
                    break;
                }
            }
            // No open ticket (none, or all expired): the whole route is drawn.
            if(transitMode==null){
                updateStops(detailResult, -1);
            }
        }else{
            // Without a raw response, all legs are drawn, and the end points come from the first
            // leg.
            updateStops(detailResult, -1);
        }
        // The adapter gets this activity as its listener, so leg buttons reach handleLegAction.
        resultsAdapter = new ResultDetailsAdapter(DirectionsResultDetailActivity.this, detailResult, clicked_from,continuePreviousJourney);
        detailsList.setAdapter(resultsAdapter);
        resultsAdapter.listener=this;


        mapView = findViewById(R.id.mapView);

        final View bottomSheetLayout = findViewById(R.id.bottom_sheet);
        displayMetrics = getResources().getDisplayMetrics();
        int displayHeight = displayMetrics.heightPixels;
        // The sheet peeks at 55% of the screen height and the map starts at 45%, so together they
        // fill the screen. Example: on a 2000 px tall screen the peek is 1100 px and the map is
        // 900 px.
        int initialPeekHeight = (int) (displayHeight * 0.55);
        peekHeight = initialPeekHeight;
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheet.setPeekHeight(initialPeekHeight);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        int modifiedHeight = (int) (displayHeight * 0.45);
        mapLayoutParams = new RelativeLayout.LayoutParams(mapView.getLayoutParams());
        mapLayoutParams.height = modifiedHeight;

        // Set the adjusted height to the MapView

        mapView.onCreate(savedInstanceState);
        mapView.setLayoutParams(mapLayoutParams);
        mapView.onResume();

        // mapDelegate is never assigned in this class itself, so the methods here check it for
        // null before most map calls.
        mapView.getMapAsync(new MapReadyHandler(this, 8));

        // Bus tracking applies only to journeys without a last mile. The bus leg is looked for
        // first, or second after an opening walk. Example: legs [walk, bus, metro] take the second
        // leg's name. An opening walk needs a second leg to exist.
        if (!detailResult.getWithLastMile()) {
            if (detailResult.getLegs().get(0).getMode().equalsIgnoreCase("walk")) {
                if (detailResult.getLegs().get(1).getMode().equalsIgnoreCase("bus"))
                    busRouteName = detailResult.getLegs().get(1).getName();
            } else {
                if (detailResult.getLegs().get(0).getMode().equalsIgnoreCase("bus"))
                    busRouteName = detailResult.getLegs().get(0).getName();
            }
        }
        // Buses on the named route are fetched once. The response lands in liveData, and
        // BusesOnRouteObserver handles it while this activity's lifecycle is active.
        if (!busRouteName.equalsIgnoreCase("")) {

            new LiveViewModel();
            BusesOnRouteRequest busesOnRouteRequest = new BusesOnRouteRequest(busRouteName);
            MutableLiveData liveData = new MutableLiveData();
            ApiProvider.service.getBusesOnRoute(busesOnRouteRequest).enqueue(new LiveDataCallback(liveData, 2));
            liveData.observe(DirectionsResultDetailActivity.this, new BusesOnRouteObserver(0, 3, this));
        }
        // Booking needs the stored mobile number. With none, a dialog asks for verification, and
        // its button is handled by the DirectionsClickListener built with 5.
        userPhone = MyApplication.getMobileNumber();
        if (detailResult.getWithLastMile()) {
            userProfile = buildUserProfile();
            if (userPhone.equalsIgnoreCase("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DirectionsResultDetailActivity.this);
                View view = getLayoutInflater().inflate(R.layout.directions_feedback, null);
                TextView heading = view.findViewById(R.id.tv_1);
                TextView message = view.findViewById(R.id.tv_2);
                heading.setText("Verify Phone Number");
                message.setText("To book rapido, you need to verify phone number.");
                Button buttonSubmit = view.findViewById(R.id.btn_submit);
                buttonSubmit.setText("Verify");
                buttonSubmit.setOnClickListener(new DirectionsClickListener(this, 5));
                builder.setView(view);
                dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setOnDismissListener(new DirectionsDismissListener(this));
                dialog.show();
            } else {
                // With a number, the token is checked first. When continuing a journey, every
                // ticket in the raw response is fetched again, and a marker mover is started for
                // its leg after 5 s.
                checkTokenAndLogin(userProfile);
                if(continuePreviousJourney){
                    // Restores the journey id saved by an earlier run, so event 5 does not start a
                    // second journey.
                    journeyUuid = prefs.getString("journey_uuid", "");
                    if (apiResponse != null) {
                        for (AllJourneyResponse.Tickets ticket : apiResponse.getTickets()) {
                            bookingStatus=ticket.getStatus();
                            pnr=ticket.getPnr();
                            activeLeg=detailResult.getLegs().get(ticket.getJourney_leg_index());
                            fetchTicket(pnr,activeLeg);
                            markerMover=new MarkerMoveRunnable(this,pnr,detailResult.getLegs().get(ticket.getJourney_leg_index())
                                    ,1);
                            // All movers share stepHandler, which onDestroy clears.
                            stepHandler.postDelayed(markerMover,5000);
                        }
                    } else {
                        checkTokenAndLogin(userProfile);
                    }
                }
            }
        }
        // For a journey left in progress by an earlier run, the tracked leg is marked again from
        // tracking_idx. An index outside the legs lands in the catch, which reports it to
        // Crashlytics and removes the key.
        try {
            boolean isInJourney = prefs.getBoolean("in_journey", false);
            if (isInJourney) {
                int trackingIndex = prefs.getInt("tracking_idx", -1);
                if (trackingIndex != -1) {
                    detailResult.getLegs().get(trackingIndex).setTracked(true);
                    resultsAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            editor.remove("tracking_idx");
        }
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
            }

            @Override
            public void onSlide(View sheet, float slideOffset) {
                // The map takes the height the sheet leaves free above it.
                mapLayoutParams.height = sheet.getTop();
                mapView.setLayoutParams(mapLayoutParams);
            }
        });
        // This must be registered during onCreate, before the activity starts. The picker's result
        // goes to the DirectionsResultCallbacks built with 0.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        mapPickerLauncher = registerForActivityResult(contract, new DirectionsResultCallbacks(this, 0));
        dismiss_map_fab.setOnClickListener(new DirectionsClickListener(this, 0));
        cancelView.setOnClickListener(new DirectionsClickListener(this, 1));
        callView.setOnClickListener(new DirectionsClickListener(this, 2));
        boardedButton.setOnClickListener(new DirectionsClickListener(this, 3));
        preBookButton.setOnClickListener(new DirectionsClickListener(this, 4));
    }

    /**
     * Returns true at once for leg index 0. For any other index, it returns true only when exactly
     * one leg's mode equals the ride mode string, ignoring case. Example: legs [metro, ride, walk]
     * with i=2 give true, and [ride, metro, ride] with i=2 give false. updateStops uses the answer
     * to choose between setting the pickup/drop points and the start/end points.
     */
    public static boolean isSingleRapidoLeg(DetailResult r, int i) {
        long itemCount = 0;
        boolean singleRapidoLeg = false;

        for (int index = 0; index < r.getLegs().size(); ++index) {
            if ("rapido".equalsIgnoreCase(r.getLegs().get(index).getMode())) {
                ++itemCount;
            }
        }
        if(i==0){
            return true;
        }

        singleRapidoLeg = itemCount == 1;
        return singleRapidoLeg;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 120) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("" + ""));
                startActivity(callIntent);
            } else {
                DialogUtils.showToast(DirectionsResultDetailActivity.this, "Call permission denied");
            }

        }
    }

    /**
     * Stores the boarding time and the expected trip minutes, so checkBoardedTime can recompute
     * the alert after a restart. When a ride leg lies ahead, a timer fires 3 minutes before
     * arrival: tripTime 20 gives (20 - 3) × 60,000 = 1,020,000 ms. A tripTime of 3 or less gives a
     * delay of zero or below, which Handler runs at once.
     */
    public final void recordBoarding(int tripTime) {
        long boardedTimestamp = System.currentTimeMillis();
        editor.putLong("boarding_time", boardedTimestamp);
        editor.putLong("total_metro_trip_time", (long) tripTime);
        editor.apply();
        if (hasRapidoAhead()) {
            DirectionsRunnable boardedTimer = new DirectionsRunnable(this, 2);
            boardingHandler.postDelayed(boardedTimer, (tripTime - 3L) * 60 * 1000);
        }
    }

    /**
     * Builds the cancel dialog with one radio button per fixed reason. It hands the group, the
     * one-slot reason array, the booked flag and the leg to CancelRideClickListener, and the
     * header wording depends on isBooked.
     */
    public final void showCancelDialog(boolean isBooked, Leg activeLeg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DirectionsResultDetailActivity.this);
        View view = getLayoutInflater()
                .inflate(R.layout.cancel_rapido, null);
        // A one-element array, so the click listener can write the chosen reason into it.
        String[] selectedReason = {""};
        TextView header = view.findViewById(R.id.tv_2);
        Button acceptCancel = view.findViewById(R.id.btn_accept);
        Button remove = view.findViewById(R.id.btn_cancel);
        RadioGroup radioGroup = view.findViewById(R.id.rg_cancel_reason);
        ArrayList<String> reasons = new ArrayList<>();
        reasons.add("Found another mode of commute");
        reasons.add("Safety seems to be an issue");
        reasons.add("Asked to pay extra");
        reasons.add("Drop location denied");
        reasons.add("Asked to change payment mode");
        reasons.add("Driver not moving");
        reasons.add("Booked by mistake");
        reasons.add("Taking longer than expected");

        for (String reason : reasons) {
            RadioButton radioButton = new RadioButton(DirectionsResultDetailActivity.this);

            // Set a unique ID for the RadioButton
            radioButton.setId(View.generateViewId());

            // Set the tag and text for the RadioButton
            radioButton.setTag(reason);
            radioButton.setText(reason);

            radioButton.setTextSize(15);

            radioButton.setButtonDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
            radioButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.radio_buttons, null));
            radioButton.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.radio_buttons_text_color, null));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            );

            // Margins and padding are converted from dp, so the rows keep their size across screen
            // densities.
            int margin = DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 4);
            params.setMargins(0, margin, 0, margin);
            radioButton.setPadding(DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 16), DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 8),
                    DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 16), DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 8));
            radioButton.setLayoutParams(params);
            radioGroup.addView(radioButton);
        }

        header.setText(isBooked
                ? "Rapido captain is already booked. Do you still want to cancel?"
                : "Why do you want to cancel?");

        acceptCancel.setText("Yes cancel");
        remove.setText("");
        acceptCancel.setOnClickListener(new CancelRideClickListener(this,radioGroup,view, selectedReason,isBooked,activeLeg));
        remove.setOnClickListener(new DirectionsClickListener(this,6));
        builder.setView(view);
        // The dialog field holds whichever dialog was shown last, replacing the reference to the
        // verify dialog.
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Set in onCreate; checkBoardedTime writes the about-to-reach message into it.
     */
    public TextView prebookMetaText;


    /**
     * Starts LocationWorker with the tracked stops, the type and the trip minutes. From API 26, a
     * service started while the app may be in the background must go through
     * startForegroundService, and the service must then call startForeground soon or the system
     * stops it.
     */
    public final void startTrackingService(int tripTime, String type) {
        Intent intent = new Intent(this, LocationWorker.class);
        intent.putExtra("bus_number", "");
        intent.putExtra("bus_route", "");
        intent.putExtra("game_id", "gps_game_id");
        intent.putExtra("stops", stops);
        intent.putExtra("type", type);
        intent.putExtra("call_from", "trip_planner");
        intent.putExtra("tracking_time", tripTime);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Moves the bar by 0.1 every 100 ms, which is one unit per second, so after 30 s the bar shows
     * 30. The value is held at 105 at most. Each call posts progressRunnable again, and the repeat
     * is ended by stopProgress or by onDestroy clearing progressHandler.
     */
    public final void animateProgress() {
        if (progressValue >= 105) {
            progressValue = 105;
        }
        progressBar.setProgress((int) progressValue);
        if (progressValue < 1200) {
            progressValue += 0.1;
            progressHandler.postDelayed(progressRunnable, 100);
        } else {
            DialogUtils.showToast(DirectionsResultDetailActivity.this, "Completed.");
        }

    }

    /**
     * Persists the meta information as JSON under the key that onCreate reads; apply writes it in
     * the background.
     */
    public final void saveMetaInformation(PTxMetaInformation metaInformation) {

        String jsonStartLoc = gson.toJson(metaInformation);
        editor.putString("ptxMetaInformation", jsonStartLoc);
        editor.apply();
    }

    /**
     * The first non-null position adds the captain marker, with a bike icon when transitMode is
     * bike and an auto icon otherwise, so transitMode must be set before this is called. Later
     * positions refit the camera to the captain and the destination and animate the marker there.
     * A null position leaves the marker as it is. Whenever the stored geometry is non-empty, its
     * decoded line replaces both earlier route lines.
     */
    public final void updateCaptainLocation(ServiceDetails.Location captainLatLng, LatLng destinationLatLng) {
        IconGenerator clusterIconFactory = new IconGenerator(DirectionsResultDetailActivity.this);
        if (!captainMarkerShown) {
            if (captainLatLng != null) {
                Drawable drawable1 ;
                if (transitMode.equalsIgnoreCase("bike")) {
                     drawable1 = ContextCompat.getDrawable(DirectionsResultDetailActivity.this, R.drawable.ride_icon_with_background);
                } else {
                     drawable1 = ContextCompat.getDrawable(DirectionsResultDetailActivity.this, R.drawable.auto_icon_with_background);
                }

                // The same icon also goes on the ride status card.
                ImageView iconImageViewRapido = findViewById(R.id.iv_mode_state);
                iconImageViewRapido.setBackground(drawable1);

                clusterIconFactory.setBackground(drawable1);
                Bitmap b = clusterIconFactory.makeIcon();
                MarkerOptions title = new MarkerOptions();
                title.position(new LatLng(captainLatLng.getLatitude(), captainLatLng.getLongitude()));
                title.icon(BitmapDescriptorFactory.fromBitmap(b));
                captainMarker = mapDelegate.addMarker(title);
                markerTags.put(captainMarker.getId(), "captain");

                captainMarkerShown = true;
            }
        } else {
            if (captainLatLng != null) {
                LatLng newCaptainLocation = new LatLng(captainLatLng.getLatitude(), captainLatLng.getLongitude());
                zoomToBounds(newCaptainLocation, destinationLatLng, null);
                animateCaptain(captainMarker, newCaptainLocation);
            }
        }

        if (!metaInfo.getGeometry().equalsIgnoreCase("")) {
            ArrayList points = DialogUtils.decodePolyline(metaInfo.getGeometry());
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(getResources().getColor(R.color.red_ticket_bg));
            polylineOptions.width(10);
            polylineOptions.startCap(new RoundCap());
            polylineOptions.endCap(new RoundCap());
            polylineOptions.addAll(points);

            if (mapDelegate != null) {
                Polyline polylineHandle1 = polylineHandle;

                if (polylineHandle1 != null) {
                    polylineHandle1.remove();
                }
                Polyline polylineHandle2 = previousPolyline;

                if (polylineHandle2 != null) {
                    polylineHandle2.remove();
                }
                polylineHandle = mapDelegate.addPolyline(polylineOptions);
            }

        }
    }

    /**
     * Reads the expiry claim of the stored identifier token. A missing or malformed token, or one
     * without an expiry, throws and is treated as expired (-1). Only an expired token triggers a
     * login request, whose result DirectionsResultCallbacks with 1 receives; a valid token just
     * sets tokenValid.
     */
    public final void checkTokenAndLogin(UserProfile userProfile) {

        long expiry = -1;
        String token = MyApplication.getIdentifierToken();

        try {
            expiry = JWT.decode(token).getExpiresAt().getTime();
        } catch (Exception exception) {
            exception.printStackTrace();
            expiry = -1;
        }


        if (expiry > System.currentTimeMillis()) {
            tokenValid = true;
        } else {
            ServiceDispatcher repository = searchViewModel.store;
            MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
            ((TransitApi) repository.service).login(userProfile).enqueue(new ResponseCallback(liveData, 8));
            liveData.observe(DirectionsResultDetailActivity.this, new DirectionsResultCallbacks(this, 1));

        }
    }

    /**
     * Adds up the trip minutes of this leg and of the directly following legs with the same mode,
     * stopping at the first different mode or at the last leg. Example: legs [metro 12, metro 8,
     * walk 5] give 20 at index 0 and 5 at index 2. Trip times must be integer strings, or parseInt
     * throws.
     */
    public final int totalWaitTime(int legIndex, Leg legInfo) {
        String mode = legInfo.getMode();
        int trip_time = Integer.parseInt(legInfo.getTripTime());
        if (legIndex != detailResult.getLegs().size() - 1) {
            int j = 1;
            while (legIndex + j <= detailResult.getLegs().size() - 1 && detailResult.getLegs().get(legIndex + j).getMode().equalsIgnoreCase(mode)) {
                trip_time += Integer.parseInt(detailResult.getLegs().get(legIndex + j).getTripTime());
                j++;
            }
            return trip_time;
        } else {
            trip_time = Integer.parseInt(legInfo.getTripTime());
            return trip_time;
        }


    }

    /**
     * Cancels the animator and every pending progress tick; it has no effect when nothing is
     * pending.
     */
    public final void stopProgress(){
        progressAnimator.cancel();
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Fits the camera to both points, plus the captain when one is given, with 64 dp padding. Any
     * failure, such as a null mapDelegate or a map not yet laid out, is printed and leaves the
     * camera where it is.
     */
    public final void zoomToBounds(LatLng from, LatLng to, LatLng captain) {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            builder.include(from);
            builder.include(to);

            if (captain != null)
                builder.include(captain);

            CameraUpdate position = CameraUpdateFactory.newLatLngBounds(builder.build(),
                    DialogUtils.dpToPx(DirectionsResultDetailActivity.this, 64));
            mapDelegate.animateCamera(position);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Replays the timer from recordBoarding using the stored values, for when the activity returns
     * after the delay has passed. Example: a 20 min trip boarded 18 min ago gives 18 ≥ 17 min, so
     * the pre-book card shows. A boarding time of 0 means nothing was recorded.
     */
    public final void checkBoardedTime() {


        long travelTime = prefs.getLong("boarding_time", 0);
        long tripTime = prefs.getLong("total_metro_trip_time", 0);
        if (travelTime == 0) return;

        long travelTimeInMillis = System.currentTimeMillis() - travelTime;
        long totalWaitTime = (tripTime - 3) * 60 * 1000;
        if (travelTimeInMillis >= totalWaitTime) {
            try {
                // The text setup is in a try because it reads the last tracked stop and the second
                // stop of the last leg, which may be missing. The keys are cleared either way, so
                // the card is offered once per boarding.
                prebookMetaText.setText(getResources().getString(R.string.you_are_about_to_reach_,
                        ((Stop) stops.get(stops.size() - 1)).getName()));
                preBookText.setText(getResources().getString(R.string.book_rapido_ride_till_,
                        detailResult.getLegs().get(detailResult.getLegs().size() - 1).getStops().get(1).getName()));
                preBookView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            editor.remove("boarding_time");
            editor.putBoolean("in_journey", false);
            editor.remove("total_metro_trip_time");
            editor.apply();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        mainHandler.removeCallbacksAndMessages(null);
        stepHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        rotatorHandler.removeCallbacksAndMessages(null);
        trackingHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Scans from activeLegIndex to the last leg, inclusive, for a leg whose mode is the ride mode
     * string. An index past the end gives false.
     */
    public final boolean hasRapidoAhead() {
        for (int j = activeLegIndex; j <= detailResult.getLegs().size() - 1; j++) {
            if (detailResult.getLegs().get(j).getMode().equalsIgnoreCase("rapido")) return true;
        }

        return false;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (requestType.equalsIgnoreCase("bus") || requestType.equalsIgnoreCase("multi")) {
            if (!currentTripId.equals("")) {
                String id = currentTripId;
                new LiveViewModel();
                LiveViewModel.fetchStopLive(id).observe(DirectionsResultDetailActivity.this, new TaskCallback(16, this, id));
                if (currentTripId != null && !currentTripId.equalsIgnoreCase("")) {
                    pollRunnable = new DirectionsRunnable(this, 1);
                    pollHandler.postDelayed(pollRunnable, 15 * 1000);
                }

            }
        }
        userPhone = MyApplication.getMobileNumber();
        userProfile = buildUserProfile();
        if (hasRapidoAhead()) {
            checkBoardedTime();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Requests status updates for a PNR. Each call makes a new LiveData tied to this activity's
     * lifecycle, and TaskCallback receives the result together with the captain position passed
     * in.
     */
    public final void fetchTicketUpdates(String pnr, LatLng captainLatLng) {
        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).getTicketUpdates(pnr).enqueue(new ResponseCallback(liveData, 11));
        liveData.observe(DirectionsResultDetailActivity.this, new TaskCallback(17, this, captainLatLng));
    }


    /**
     * Fetches one ticket into a new LiveData; DirectionsUpdateObserver receives the result along
     * with the leg and the PNR.
     */
    public final void fetchTicket(String pnr, Leg activeLegInfo) {
        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).getTicket(pnr).enqueue(new ResponseCallback(liveData, 10));
        liveData.observe(DirectionsResultDetailActivity.this, new DirectionsUpdateObserver(this, activeLegInfo, pnr));
    }

    /**
     * Uses the phone number as both username and phone, with +91 in front unless it already starts
     * with it; an empty number stays empty. Example: 12345 becomes +9112345. The first name comes
     * from preferences, and the last name is always empty.
     */
    public final UserProfile buildUserProfile() {
        UserProfile profile = new UserProfile();

        // Handle phone number formatting. A number that has the country code, or none, stays as
        // it is.
        String phoneNumber = userPhone;
        if (!phoneNumber.startsWith("+91") && !phoneNumber.equalsIgnoreCase("")) {
            phoneNumber = "+91" + phoneNumber;
        }

        // Set basic properties
        profile.setUsername(phoneNumber);
        profile.setPhone(phoneNumber);

        String firstName = prefs.getString("name", "");
        String lastName = "";
        profile.setFirst_name(firstName);
        profile.setLast_name(lastName);

        return profile;
    }


    // Updates the ride booking views for the given ride status
    public final void updateRideStatus(String status, boolean value) {
        // A value of true applies a ride status; false only resets: gestures back on, and the
        // progress, search steps and rotating text stopped. Every true call first locks map
        // gestures and restarts the progress bar from 0. The accepted, arrived, started and
        // dropped branches stop the progress again.
        if (value) {

            if (mapDelegate != null) {
                mapDelegate.getUiSettings().setAllGesturesEnabled(false);
            }

            progressValue = 0;
            progressHandler.postDelayed(progressRunnable, 100);
            Glide.with(DirectionsResultDetailActivity.this).load(R.drawable.ripple_animation).into(
                    (ImageView) findViewById(R.id.iv_searching_big)
            );
            TextView message = (TextView) findViewById(R.id.tv_1);
            if (status.equalsIgnoreCase("pending")) {


                acceptedStateView.setVisibility(View.GONE);
                legInfoView.setVisibility(View.GONE);
                // The six steps are posted on mainHandler at 0.25, 7.5, 10, 18, 20 and 22.5 s
                // after this call, in array order. This needs stepIndex at 0, which
                // initiateRideRequest sets, or fewer steps are posted.
                stepRunnables=new Runnable[]{new DirectionsRunnable(this,5),
                        new DirectionsRunnable(this,6),
                        new DirectionsRunnable(this,7),
                        new DirectionsRunnable(this,8),
                        new DirectionsRunnable(this,9),
                        new DirectionsRunnable(this,10)};
                scheduleStep(250);  // immediate
                scheduleStep(7500);
                scheduleStep(10_000); // 10 sec
                scheduleStep(18000);
                scheduleStep(20_000);
                scheduleStep(22500);

                TextView heading = findViewById(R.id.tv_heading);

                // A one-slot array, so the rotator can advance the shared text position between
                // runs.
                final int[] index = {0};

                ArrayList<String> texts = new ArrayList<>(Arrays.asList("Looking for ride near you"
                        , "Contacting drivers near you!",
                        "Finding the nearest driver for you.",
                        "Found few drivers near you!",
                        "We're matching you with the best driver. Almost there!",
                        "Your ride is being prepared. Thanks for waiting!",
                        "Your ride is being confirmed.",
                        "Still looking for a driver near you!",
                        "It's taking a while! Looking for ride."
                ));
                //Add a line for peak hours.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Peak hours are 08:00 to 09:59 and 17:00 to 19:59 in device local time. During
                // them a tip is inserted at position 5, giving ten texts instead of nine.
                boolean isPeakHour = (hour >= 8 && hour < 10) || (hour >= 17 && hour < 20);
                if (isPeakHour) {
                    texts.add(5, "Generally rider take 2-3 minutes to accept during peak time.");
                }
                routeTextRotator = new RouteTextRotator(this, index, texts, heading);
                // The first text change comes 7.5 s in; later statuses remove the rotator from
                // rotatorHandler.
                rotatorHandler.postDelayed(routeTextRotator, 7500);


            } else if (status.equalsIgnoreCase("accepted")) {
                stopProgress();

                paymentInfoView.setVisibility(View.GONE);
                // Removing all mainHandler posts cancels the search steps that have not run yet.
                mainHandler.removeCallbacksAndMessages(null);
                rotatorHandler.removeCallbacks(routeTextRotator);
                pendingStateView.setVisibility(View.GONE);
                legInfoView.setVisibility(View.GONE);
                optionsRow.setVisibility(View.VISIBLE);
                message.setText("Captain coming to your location");
                if (mapDelegate != null) {
                    mapDelegate.getUiSettings().setAllGesturesEnabled(true);
                }
            } else if (status.equalsIgnoreCase("arrived")) {
                stopProgress();

                paymentInfoView.setVisibility(View.GONE);
                mainHandler.removeCallbacksAndMessages(null);
                rotatorHandler.removeCallbacks(routeTextRotator);
                pendingStateView.setVisibility(View.GONE);
                legInfoView.setVisibility(View.GONE);
                optionsRow.setVisibility(View.VISIBLE);
                message.setText("Your ride has arrived!");
                if (mapDelegate != null) {
                    mapDelegate.getUiSettings().setAllGesturesEnabled(true);
                }

            } else if (status.equalsIgnoreCase("started")) {
                stopProgress();

                paymentInfoView.setVisibility(View.GONE);
                mainHandler.removeCallbacksAndMessages(null);
                rotatorHandler.removeCallbacks(routeTextRotator);
                pendingStateView.setVisibility(View.GONE);
                legInfoView.setVisibility(View.GONE);
                optionsRow.setVisibility(View.GONE);
                pinView.setVisibility(View.GONE);
                message.setText("You are on your way!");
                if (mapDelegate != null) {
                    mapDelegate.getUiSettings().setAllGesturesEnabled(true);
                }

            } else if (status.equalsIgnoreCase("dropped")) {
                stopProgress();

                paymentInfoView.setVisibility(View.GONE);
                // The accepted card's margins are set to zero once the ride is dropped.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) acceptedStateView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                mainHandler.removeCallbacksAndMessages(null);
                rotatorHandler.removeCallbacks(routeTextRotator);
                pendingStateView.setVisibility(View.GONE);
                //Check if there are more legs to this journey
                if (detailResult.getLegs().size() > 1&&activeLeg!=null&&activeLeg.getIdx()<detailResult.getLegs().size()-1) {
                    //Create a rl_pt_leg_info card with info related to that leg.
                    int newLegIndex = activeLeg.getIdx() + 1;
                    Leg legInfo = detailResult.getLegs().get(newLegIndex);
                    View modeView = (RelativeLayout) findViewById(R.id.rl_mode);
                    View terminalView = (RelativeLayout) findViewById(R.id.rl_terminal);
                    Drawable drawable1 = ContextCompat.getDrawable(DirectionsResultDetailActivity.this, R.drawable.circle);
                    Drawable background1 = drawable1.getConstantState().newDrawable().mutate();
                    Drawable background2 = drawable1.getConstantState().newDrawable().mutate();
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name; any other
                    // leg color throws IllegalArgumentException.
                    DrawableCompat.setTint(background1, Color.parseColor(legInfo.getColor()));
                    DrawableCompat.setTint(background2, getResources().getColor(R.color.comfort_red));
                    modeView.setBackground(background1);
                    terminalView.setBackground(background2);
                    TextView modiInfoView = findViewById(R.id.tv_frequency);
                    TextView platformView = findViewById(R.id.tv_platform_info);
                    TextView stopsView = findViewById(R.id.tv_stops_count);
                    TextView totalTimeView = findViewById(R.id.tv_time_taken);
                    TextView fareView = findViewById(R.id.tv_fare);
                    TextView legNameView = findViewById(R.id.tv_mode_step);
                    TextView startStopsView = findViewById(R.id.tv_end_stop);
                    TextView endStopsView = findViewById(R.id.tv_leg_terminal_stop);
                    ImageView modeIconView = (ImageView) findViewById(R.id.iv_mode);
                    ImageView terminalIconView = (ImageView) findViewById(R.id.iv_terminal);
                    // Bus, metro and ride legs get their own icons; any other mode falls back to
                    // the walk icon.
                    int mode_bg = (legInfo.getMode().equalsIgnoreCase("bus")
                            ? R.drawable.ic_bus
                            : legInfo.getMode().equalsIgnoreCase("metro")
                            ? R.drawable.ic_metro
                            : legInfo.getMode().equalsIgnoreCase("rapido")
                            ? R.drawable.ride_icon
                            : R.drawable.ic_walk);
                    Drawable background3 = DrawableCompat.wrap(ContextCompat.getDrawable(DirectionsResultDetailActivity.this, mode_bg));
                    Drawable background4 = DrawableCompat.wrap(ContextCompat.getDrawable(DirectionsResultDetailActivity.this, R.drawable.ic_location));
                    DrawableCompat.setTint(background3, getResources().getColor(R.color.white));
                    DrawableCompat.setTint(background4, getResources().getColor(R.color.white));
                    modeIconView.setBackground(background3);
                    terminalIconView.setBackground(background4);
                    modiInfoView.setText("Every " + legInfo.getFrequency() + getResources().getString(R.string.min));
                    if (legInfo.getMetaInfo() != null) {
                        if (legInfo.getMetaInfo().getPlatform() != null && !legInfo.getMetaInfo().getPlatform().equalsIgnoreCase(""))
                            platformView.setText(legInfo.getMetaInfo().getPlatform());
                        else
                            platformView.setVisibility(View.GONE);
                    } else {
                        platformView.setVisibility(View.GONE);
                    }
                    if (legInfo.getTripTime() != null && !legInfo.getTripTime().equalsIgnoreCase("-1")) {
                        totalTimeView.setText(legInfo.getTripTime() + getResources().getString(R.string.min));

                    } else {
                        totalTimeView.setVisibility(View.GONE);
                    }
                    if (legInfo.getFare() > 0)
                        fareView.setText(getResources().getString(R.string.rupees) + legInfo.getFare());
                    else fareView.setText("");
                    // The label counts the legs' stops minus the boarding stop. Example: 4 stops
                    // give "3 Stops" and 2 stops give "1 Stop".
                    String stopCountLabel = "";
                    if (legInfo.getStops().size() > 0) {
                        int stops = legInfo.getStops().size() - 1;
                        if (stops > 1) {
                            stopCountLabel = legInfo.getStops().size() - 1 + " Stops";
                        } else {
                            stopCountLabel = legInfo.getStops().size() - 1 + " Stop";
                        }
                        stopsView.setText(stopCountLabel);
                        endStopsView.setText(legInfo.getStops().get(legInfo.getStops().size() - 1).getName());
                    } else {
                        stopsView.setText("");
                    }
                    legNameView.setText(legInfo.getName());
                    startStopsView.setText(legInfo.getModeInfo());
                    // Redraws every leg, now that the leg card for the next leg is filled.
                    updateStops(detailResult, -1);
                }
                // When more legs follow the dropped leg, DirectionsRunnable 3 runs after 100 ms
                // for a continued journey, or after 10 s otherwise.
                if (detailResult.getLegs().size() > 1) {

                    if (activeLeg.getIdx() != detailResult.getLegs().size() - 1) {
                        int delay;
                        if (continuePreviousJourney) delay = 100;
                        else delay = 1000 * 10;
                        new Handler().postDelayed(new DirectionsRunnable(this, 3), delay);
                    }
                }
                optionsRow.setVisibility(View.GONE);
                pinView.setVisibility(View.GONE);
                message.setText("You have reached " + activeLeg.getStops().get(activeLeg.getStops().size() - 1).getName());
                updateStops(detailResult, -1);
                if (mapDelegate != null) {
                    mapDelegate.getUiSettings().setAllGesturesEnabled(true);
                }
                // When the leg at activeLegIndex is a ride leg and not the last, the boarded-mode
                // text names the next leg's mode, and DirectionsRunnable 4 runs 10 s later.
                // Failures are printed.
                try {
                    if (activeLegIndex != detailResult.getLegs().size() - 1) {
                        if (detailResult.getLegs().get(this.activeLegIndex).getMode().equalsIgnoreCase("rapido")) {
                            boardedModeText.setText(getResources().getString(R.string.boarded_mode, detailResult.getLegs().get(activeLegIndex + 1).getMode()));
                            new Handler().postDelayed(new DirectionsRunnable(this, 4), 1000 * 10L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other status turns gestures back on and sets the map to 40% of the screen
                // height, for example 800 px on a 2000 px screen; the progress ticks keep running.
                if (mapDelegate != null) {
                    mapDelegate.getUiSettings().setAllGesturesEnabled(true);
                }
                paymentInfoView.setVisibility(View.GONE);
                int displayHeight = displayMetrics.heightPixels;
                int modifiedHeight = (int) (displayHeight * 0.4);

                mapLayoutParams.height = modifiedHeight;
                mapView.setLayoutParams(mapLayoutParams);
            }

        } else {
            if (mapDelegate != null) {
                mapDelegate.getUiSettings().setAllGesturesEnabled(true);
            }
            paymentInfoView.setVisibility(View.GONE);
            stopProgress();

            mainHandler.removeCallbacksAndMessages(null);
            rotatorHandler.removeCallbacks(routeTextRotator);
        }
    }

    /**
     * Sends the whole serialized DetailResult to start a journey; JourneyInitObserver receives the
     * response with the leg and the mode.
     */
    public final void initiateRapidoJourney(DetailResult detailResult,String mode, Leg activeLeg) {
        InitiateJourneyRequest initiateRequest = new InitiateJourneyRequest(gson.toJson(detailResult));
        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).initiateJourney(initiateRequest).enqueue(new ResponseCallback(liveData, 12));
        liveData.observe(DirectionsResultDetailActivity.this,
                new JourneyInitObserver(this,detailResult,activeLeg, mode,"RAPIDO"));
    }

    /**
     * Resets stepIndex, so a following pending status schedules all six search steps. Stop names
     * come from the leg's first and last stops, while the coordinates come from the arguments.
     * Mode auto becomes AUTO_RICKSHAW, and any other mode is upper-cased as given, so bike becomes
     * BIKE; the provider is upper-cased too.
     */
    public final void initiateRideRequest(LatLng pickupLatLng, LatLng dropLatLng, String mode,
                                     String serviceProvider, Leg activeLeg, String journeyUuid) {
        stepIndex = 0;

        InitiateRequest initiateRequest = new InitiateRequest();
        initiateRequest.setStart_location_name(activeLeg.getStops().get(0).getName());
        initiateRequest.setStart_location_lat(pickupLatLng.latitude);
        initiateRequest.setStart_location_lng(pickupLatLng.longitude);
        initiateRequest.setEnd_location_name(activeLeg.getStops().get(activeLeg.getStops().size() - 1).getName());
        initiateRequest.setEnd_location_lat(dropLatLng.latitude);
        initiateRequest.setEnd_location_lng(dropLatLng.longitude);
        initiateRequest.setJourney_uuid(journeyUuid);
        initiateRequest.setTicket_idx(activeLeg.getIdx());
        String fare_type = "";
        if (mode.equalsIgnoreCase("auto"))
            fare_type = "Auto_Rickshaw";
        else
            fare_type = mode;
        initiateRequest.setTransitOption(new InitiateRequest.TransitOption(
                fare_type.toUpperCase(), new InitiateRequest.TransitOption.Provider(serviceProvider.toUpperCase())
        ));
        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).initiateTicket(initiateRequest).enqueue(new ResponseCallback(liveData, 9));
        liveData.observe(DirectionsResultDetailActivity.this, new JourneyResponseCallback(this, activeLeg, 0));
    }

    /**
     * Requests a driving route between two points. The empty result list is handed to
     * RouteResponseObserver, which receives the response.
     */
    public final void searchOsrmRoute(LatLng start, LatLng end) {
        new WarmupViewModel();
        StoreViewModel viewModel = new StoreViewModel();
        ArrayList result = new ArrayList();
        ServiceDispatcher repository = viewModel.store;
        MutableLiveData liveData = LiveDataUtils.createLiveData(repository);
        // The route service takes longitude before latitude
        ((OsrmService) repository.service).getDrivingRoute(start.longitude, start.latitude, end.longitude, end.latitude)
                .enqueue(new ScheduleCallback(repository, liveData, 1));
        liveData.observe(DirectionsResultDetailActivity.this, new RouteResponseObserver(this, result, 1));
    }
    /**
     * Picks an animation length from the straight-line distance: under 10 m 200 ms, under 100 m 2
     * s, 100 to 200 m 4 s, 200 to 500 m 8 s, and 500 m or more the default 10 s. Example: a 150 m
     * jump animates over 4 s. MarkerAnimator runs on uiHandler from the current uptime, and
     * onDestroy clears that handler.
     */
    public final void animateCaptain(Marker marker, LatLng destination) {
        LatLng startPosition = marker.getPosition();
        final LatLng endPosition = destination;

        final Handler handler = uiHandler;
        final long start = SystemClock.uptimeMillis();
        float durationInMs = 10000;

        final AccelerateDecelerateInterpolator interpolator =
                new AccelerateDecelerateInterpolator();
        Location location1 = new Location("");
        location1.setLongitude(startPosition.longitude);
        location1.setLatitude(startPosition.latitude);
        Location location2 = new Location("");
        location2.setLongitude(endPosition.longitude);
        location2.setLatitude(endPosition.latitude);

        if (location1.distanceTo(location2) < 10) {
            durationInMs = 200;
        } else if (location1.distanceTo(location2) < 100) {
            durationInMs = 2000;
        } else if (location1.distanceTo(location2) >= 100 && location1.distanceTo(location2) < 200) {
            durationInMs = 4000;
        } else if (location1.distanceTo(location2) >= 200 && location1.distanceTo(location2) < 500) {
            durationInMs = 8000;
        }
        handler.post(new MarkerAnimator(this,start, durationInMs,
                interpolator, startPosition, endPosition, marker, handler, 2));
    }

    /**
     * Clears the map and the coordinate lists, then sets end points and collects the lines to
     * draw. With activeLegId -1, every leg is collected and the end points come from leg 0;
     * otherwise only that leg is collected. For a non-first leg in a journey without exactly one
     * ride leg, pickupLatLng and dropLatLng are set; in every other case startLatLng and endLatLng
     * are set. Every leg used needs at least one stop.
     */
    public final void updateStops(DetailResult detailResult, int activeLegId) {
        if (mapDelegate != null)
            mapDelegate.clear();
        startCoords.clear();
        endCoords.clear();
        ArrayList points = new ArrayList<PolyPoints>();
        ArrayList<Leg> legs = detailResult.getLegs();
        if (activeLegId != -1) {
            Leg activeLegInfo = legs.get(activeLegId);
            boolean singleRapidoLeg = isSingleRapidoLeg(detailResult, activeLegId);

            legStartLatLng = new LatLng(activeLegInfo.getStops().get(0).getLat(),
                    activeLegInfo.getStops().get(0).getLon());
            legEndLatLng = new LatLng(activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLat(),
                    activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLon());
            if (!singleRapidoLeg) {
                pickupLatLng = new LatLng(activeLegInfo.getStops().get(0).getLat(),
                        activeLegInfo.getStops().get(0).getLon());
                dropLatLng = new LatLng(activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLat(),
                        activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLon());
                startCoords.add(pickupLatLng.latitude);
                startCoords.add(pickupLatLng.longitude);

                endCoords.add(dropLatLng.latitude);
                endCoords.add(dropLatLng.longitude);

            } else {

                startLatLng = new LatLng(activeLegInfo.getStops().get(0).getLat(),
                        activeLegInfo.getStops().get(0).getLon());
                endLatLng = new LatLng(activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLat(),
                        activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLon());
                startCoords.add(startLatLng.latitude);
                startCoords.add(startLatLng.longitude);

                endCoords.add(endLatLng.latitude);
                endCoords.add(endLatLng.longitude);

            }

        } else {
            Leg activeLegInfo = legs.get(0);
            legStartLatLng = new LatLng(activeLegInfo.getStops().get(0).getLat(),
                    activeLegInfo.getStops().get(0).getLon());
            legEndLatLng = new LatLng(activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLat(),
                    activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLon());

            startLatLng = new LatLng(activeLegInfo.getStops().get(0).getLat(),
                    activeLegInfo.getStops().get(0).getLon());
            endLatLng = new LatLng(activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLat(),
                    activeLegInfo.getStops().get(activeLegInfo.getStops().size() - 1).getLon());
            startCoords.add(startLatLng.latitude);
            startCoords.add(startLatLng.longitude);

            endCoords.add(endLatLng.latitude);
            endCoords.add(endLatLng.longitude);

        }

        // color_index counts the legs and is compared with activeLegId. currentTripId ends up as
        // the vehicle id of the last non-walk leg that has one, and onResume polls that id.
        int color_index = 0;
        for (Leg legInfo : detailResult.getLegs()) {
            if (!legInfo.getMode().equalsIgnoreCase("walk")) {
                if (!legInfo.getVehicleId().equalsIgnoreCase("") && !legInfo.getVehicleId().equalsIgnoreCase("NA"))
                    currentTripId = legInfo.getVehicleId();
            }
            ArrayList<LatLng> stopsLoc = new ArrayList<>();
            ArrayList<String> stopName = new ArrayList<>();
            for (Stop stopInfo : legInfo.getStops()) {

                stopsLoc.add(new LatLng(stopInfo.getLat(), stopInfo.getLon()));
                stopName.add(stopInfo.getName());

            }
            if (activeLegId != -1 && (color_index) == activeLegId) {
                points.add(new PolyPoints(legInfo.getColor(),
                        stopsLoc, stopName, legInfo.getMode(), true
                        , legInfo.getPolyline()
                ));
            } else if (activeLegId == -1) {
                points.add(new PolyPoints(legInfo.getColor(),
                        stopsLoc, stopName, legInfo.getMode(), true
                        , legInfo.getPolyline()
                ));
            }

            color_index++;
        }
        // Drawing is handed to DispatchRunnable 200 ms later, on a Handler for the calling
        // thread's looper.
        Handler dispatchHandler = new Handler();
        DispatchRunnable dispatchRunnable = new DispatchRunnable(0, this, points);
        dispatchHandler.postDelayed(dispatchRunnable, 200);
    }

    /**
     * Posts the next unposted step runnable; calls beyond the array length do nothing.
     * stepRunnables must be set before this is called.
     */
    public final void scheduleStep(long delay) {
        if (stepIndex < stepRunnables.length) {
            mainHandler.postDelayed(stepRunnables[stepIndex], delay);
            stepIndex++;
        }
    }

    @Override
    public final void onBackPressed() {
        if (!bookingInProgress)
            super.onBackPressed();
        else
            DialogUtils.showToast(DirectionsResultDetailActivity.this, "Cannot go back while booking.");
    }

    @Override
    public final void handleLegAction(int eventId, int legIndex, Leg activeLegInfo, String source) {
        activeLeg = activeLegInfo;
        this.activeLegIndex = legIndex;
        if (eventId == 0) {
            // Pickup picking is refused while bookingStatus is pending; the result returns through
            // mapPickerLauncher.
            if (!TextUtils.equals(bookingStatus, "pending")) {
                Intent intent = new Intent(DirectionsResultDetailActivity.this, ChooseOnMapActivity.class);
                intent.putExtra("call_for", "Pickup");
                intent.putExtra("center_loc", new LatLng(activeLegInfo.getStops().get(0).getLat(),
                        activeLegInfo.getStops().get(0).getLon()));
                intent.putExtra("position", legIndex);
                intent.putExtra("", activeLegInfo);
                intent.putExtra("type", source);
                mapPickerLauncher.launch(intent);
                try {
                    preBookView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showToast(DirectionsResultDetailActivity.this, "Booking already in progress.");
            }
        } else if (eventId == 1) {
            showCancelDialog(false, activeLegInfo);
        } else if (eventId == 2) {
            showCancelDialog(true, activeLegInfo);
        } else if (eventId == 3) {
            // The payment screen gets the leg's fare, first stop and termination point, plus the
            // current booking time and PNR.
            Intent intent1 = new Intent(DirectionsResultDetailActivity.this, DirectionsPaymentActivity.class);
            intent1.putExtra("call_from", "directions");
            intent1.putExtra("fare", activeLegInfo.getFare());
            intent1.putExtra("source", activeLegInfo.getStops().get(0).getName());
            intent1.putExtra("destination", activeLegInfo.getTerminationPoint());
            intent1.putExtra("booking_time", bookingTime);
            intent1.putExtra("pnr", pnr);
            startActivity(intent1);
        } else if (eventId == 4) {
            // Asks for permission with request code 120 when the call permission is not granted;
            // onRequestPermissionsResult then places the call.
            if (ContextCompat.checkSelfPermission(DirectionsResultDetailActivity.this,
                    "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DirectionsResultDetailActivity.this, new String[]{},
                        120);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("" + ""));
                startActivity(callIntent);
            }
        } else if (eventId == 5) {
            // Starts tracking: the stops go to the service, the colors come from the leg name
            // through MetroLineColors, and the trip minutes are summed over the same-mode legs
            // ahead.
            stops = activeLegInfo.getStops();
            nextStopView.setBackgroundColor(getResources().getColor(
                    MetroLineColors.getMetroLineColor(activeLegInfo.getName().toLowerCase())));
            stationInfoText.setTextColor(getResources().getColor(
                    MetroLineColors.getMetroTextColor(activeLegInfo.getName().toLowerCase())));
            updatedTimeText.setTextColor(getResources().getColor(
                    MetroLineColors.getMetroTextColor(activeLegInfo.getName().toLowerCase())));
            nextStopNameText.setTextColor(getResources().getColor(
                    MetroLineColors.getMetroTextColor(activeLegInfo.getName().toLowerCase())));
            int tripTime = totalWaitTime(legIndex, activeLegInfo);
            // These steps are skipped for a continued journey. The boarding time is stored only
            // once, a journey is started only while no uuid is known, and the service is started
            // after 500 ms unless it is already running.
            if (!continuePreviousJourney) {
                if (!prefs.contains("boarding_time")) {
                    recordBoarding(tripTime);
                }
                if (journeyUuid != null && journeyUuid.equalsIgnoreCase(""))
                    initiateRapidoJourney(detailResult, "bike", activeLeg);
                boolean trackingServiceRunning = LocationWorker.isServiceRunning(getApplicationContext());
                if (!trackingServiceRunning) {
                    String mode = detailResult.getLegs().get(activeLegIndex).getMode();
                    new Handler().postDelayed(new DirectionsStopServiceRunnable(this, mode, tripTime, 0), 500);
                }
            }
            // These keys let onCreate mark the tracked leg again after a restart.
            editor.putBoolean("in_journey", true);
            editor.putInt("tracking_idx", activeLegIndex);
            editor.apply();
            nextStopView.setVisibility(View.VISIBLE);
            try {
                // Removing the old updater first means a repeated event 5 does not leave two
                // updaters on trackingHandler.
                trackingHandler.removeCallbacks(stopDistanceUpdater);
            }catch (Exception e){
                e.printStackTrace();
            }
            trackingHandler.post(stopDistanceUpdater = new StopDistanceUpdater(this,1));

        } else if (eventId == 6) {
            // Stops tracking: clears the boarding keys and tracking_idx, stops LocationWorker and
            // the updater, and unmarks the leg in the list.
            nextStopView.setVisibility(View.GONE);
            editor.remove("boarding_time");
            editor.remove("total_metro_trip_time");
            editor.remove("tracking_idx");
            editor.apply();
            stopService(new Intent(this, LocationWorker.class));
            try {
                trackingHandler.removeCallbacks(stopDistanceUpdater);
            }catch (Exception e){
                e.printStackTrace();
            }
            detailResult.getLegs().get(activeLegIndex).setTracked(false);
            resultsAdapter.notifyDataSetChanged();
        }
    }

}
