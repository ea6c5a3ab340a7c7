/*
 * Shows a searchable list of transit stops in a bottom sheet and opens a stop's live view, either
 * from a search pick or from the nearest-stop shortcut. onCreateView fills the static allStops
 * through the transit API only when it is empty, then wires the search, back, clear and
 * nearest-stop controls. Every onResume counts the launch and runs checkPermissions, which either
 * requests location permission or checks providers and asks for the last location that
 * findNearestStopId measures from.
 */
package app.transit.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.content.Intent;
import android.widget.AdapterView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.gms.location.LocationServices;
import com.google.maps.android.SphericalUtil;
import in.norlatix.transit.activities.StopsViewActivity2;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.ActionClickListener;
import adapters.DropDownAdapter;
import app.callbacks.LocationUpdateCallback;
import app.callbacks.ResultDispatcher;
import app.util.LiveDataUtils;
import app.api.RouteCallback;
import app.api.TransitApi;
import app.schedule.ServiceDispatcher;
import sheets.ActivityHolder;
import transit.viewmodel.RouteViewModel;

public class StopsFragment extends Fragment {
    /**
     * Static, so the list survives the fragment being recreated; a later onCreateView with a
     * non-empty list skips the fetch and the progress dialog.
     */
    public static ArrayList<AllStops> allStops = new ArrayList<>();
    /**
     * Starts at -1 and rises on each onResume of any instance, so the first resume makes it 0. It
     * is sent to the stop view as the first extra.
     */
    public static int launchCount = -1;
    public LayoutInflater layoutInflater;
    public BottomSheetBehavior bottomSheet;
    public AutoCompleteTextView stopSearchView;
    public ImageButton backButton, clearButton;
    public Boolean hasPermission = true;
    public Location currentLocation, lastLocation;
    public FusedLocationProviderClient locationClient;
    /**
     * -1 means no nearest stop is known; NearestStopClickListener retries the search when it sees
     * this value.
     */
    public int nearestStopId = -1;
    public int peekHeight;
    public String language, deviceId;
    public ProgressDialog progressDialog;
    private AlertDialog locationDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Language falls back to en when no default is saved. It is sent with the stops request
        // and with every stop view launch.
        this.language = requireContext().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("default_language", "en");
        // Bundle.getBoolean gives false when arguments exist without the permission key;
        // checkPermissions later overwrites the value.
        if (getArguments() != null) hasPermission = getArguments().getBoolean("permission");
        View view = inflater.inflate(R.layout.fragment_stops, container, false);
        layoutInflater = inflater;
        // Inflating views
        stopSearchView = view.findViewById(R.id.tv_stop_list);
        RelativeLayout nearestStopLayout = view.findViewById(R.id.rv_nearest_stop);
        backButton = view.findViewById(R.id.ib_back);
        clearButton = view.findViewById(R.id.ib_right);

        locationClient = LocationServices.getFusedLocationProviderClient(view.getContext());
        // A Location built this way starts at latitude and longitude zero until
        // LastLocationCompleteListener copies a fix into it.
        currentLocation = new Location(LocationManager.GPS_PROVIDER);
        RouteViewModel viewModel = new ViewModelProvider(this).get(RouteViewModel.class);
        if (allStops.size() <= 0) {
            progressDialog = ProgressDialog.show(requireContext(), "",
                    getResources().getString(R.string.fetching_data_please_wait), true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            String lan = language;
            ServiceDispatcher repo = viewModel.repository;
            MutableLiveData result = LiveDataUtils.newLiveData(repo);
            ((TransitApi) repo.service).getDimtsStops(lan).enqueue(new RouteCallback(result, 6));
            // The observer is bound to the view lifecycle, so a response that arrives after the
            // view is gone is not delivered.
            result.observe(getViewLifecycleOwner(), new ResultDispatcher(this, 12));
        } else {
            showStops(allStops);
            // With cached stops, the nearest one is computed straight away, against whatever
            // currentLocation holds at this point.
            nearestStopId = findNearestStopId();
        }
        // Bottom sheet
        RelativeLayout bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        stopSearchView.requestFocus();
        peekHeight = bottomSheet.getPeekHeight();
        stopSearchView.setOnClickListener(v -> {
            // Opening the search expands the sheet and shows the back button and the clear icon.
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cross));
        });
        backButton.setOnClickListener(new SearchExpandClickListener(this));
        bottomSheet.addBottomSheetCallback(new ActivityHolder(this, 9));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        nearestStopLayout.setOnClickListener(new NearestStopClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ++launchCount;
        checkPermissions();
        deviceId = getArguments().getString("device_id");

    }

    /**
     * Reads the picked item as an Integer stop id, matching the map keys built in showStops.
     */
    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, i, id) -> {
        // A chosen stop opens its live view, as the nearest-stop shortcut does.
        Intent intent = new Intent(requireActivity(), StopsViewActivity2.class);
        intent.putExtra("stop_id", (Integer) parent.getItemAtPosition(i));
        intent.putExtra("first", launchCount);
        intent.putExtra("lan", language);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("cur", currentLocation);
        intent.putExtra("source", "stops");
        startActivity(intent);
    };

    /**
     * Turns the stops into a map from stop id to name and next stop joined by a semicolon, for
     * example 7 -> Central;Park, and hands the map to the dropdown. A repeated id keeps only its
     * last entry. A null list disables the field and shows a fetch error instead.
     */
    public void showStops(List<AllStops> allStopNames) {
        HashMap<Integer, String> stringHashMap = new HashMap<>();
        if (allStopNames != null) {
            for (int i = 0; i < allStopNames.size(); i++) {
                stringHashMap.put(allStopNames.get(i).getId(), allStopNames.get(i).getName() + ";" + allStopNames.get(i).getNext_stop());
            }
            DropDownAdapter dropDownAdapter = new DropDownAdapter(layoutInflater.getContext(), stringHashMap);
            // Threshold 1 shows suggestions from the first typed character.
            stopSearchView.setThreshold(1);
            stopSearchView.setAdapter(dropDownAdapter);
            stopSearchView.setOnItemClickListener(itemClickListener);
        } else {
            stopSearchView.setEnabled(false);
            Toast.makeText(requireActivity(), getResources().getString(R.string.fetch_problem), Toast.LENGTH_LONG).show();
        }
    }

    public final LocationUpdateCallback locationCallback = new LocationUpdateCallback(this, 17);

    /**
     * When location is granted, the GPS and network providers are checked. A dialog offers to turn
     * location on only if both are off, and the fused client's last location is requested either
     * way.
     */
    public void checkPermissions() {
        int perm1 = ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION");
        int perm2 = ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA");


        // PERMISSION_GRANTED is 0 and denied is -1. Only the location permission decides whether
        // location is available; the camera permission does not.
        int locationPermission = perm1;
        if (locationPermission != 0) {
            hasPermission = false;

            // Both permissions are asked for on API 23 or later, whether or not a rationale is
            // due; on a first start none is.
            if (Build.VERSION.SDK_INT >= 23) {
                String[] perms = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"};
                // Request code 123 identifies this request in the fragment's permission result.
                // Below API 23, permissions are granted at install, so no request is made.
                requestPermissions(perms, 123);
            }
        } else {
            hasPermission = true;
            LocationManager lm = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // Each provider check has its own try, so a failure in one leaves only that flag false
            // and the other is still checked.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The isShowing check keeps repeated resumes from stacking a second dialog over one
            // still on screen.
            if (!gps_enabled && !network_enabled && (locationDialog == null || !locationDialog.isShowing())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
                alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_location));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.turn_on), new ActionClickListener(this, 13));

                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                locationDialog = alertDialogBuilder.create();
                locationDialog.show();
            }

            if (hasPermission) {
                // The result arrives asynchronously in LastLocationCompleteListener, so
                // currentLocation is not yet updated when this method returns.
                locationClient.getLastLocation().addOnCompleteListener(new LastLocationCompleteListener(this));
            } else {
                checkPermissions();
            }
        }
    }

    /**
     * Scans every stop, measuring great-circle metres from currentLocation rounded to whole
     * metres. Example: stops at 420.4 m and 1500.2 m round to 420 and 1500, so the first wins; a
     * later stop with the same rounded value does not replace it because the comparison is strict.
     * An empty list returns -1.
     */
    public int findNearestStopId() {
        int nearestStopId = -1;
        int minDistance = Integer.MAX_VALUE;
        double distance;
        for (int i = 0; i < allStops.size(); i++) {
            AllStops currentStop = allStops.get(i);
            LatLng position = new LatLng(currentStop.getLat(), currentStop.getLng());
            LatLng prevPos = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            distance = Math.round(SphericalUtil.computeDistanceBetween(position, prevPos));
            if (distance < minDistance) {
                minDistance = (int) distance;
                nearestStopId = currentStop.getId();
            }
        }
        return nearestStopId;
    }
}
