package in.norlatix.transit.planner;

import static in.norlatix.transit.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import android.widget.EditText;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.activities.SplashScreenActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlannerTest.RetrofitOnMain.class)
public class PlannerTest {
    /** On a phone Retrofit answers on the main thread; under the JVM it would answer on OkHttp's threads. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class RetrofitOnMain {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    @Before
    public void setUp() {
        server();
        grantAll();
        setLocation(LAT, LON);
    }

    static NewMainActivity main;
    private static NewDirectionsActivity openPlanner() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        advance(600);
        main = (NewMainActivity) followNext();
        android.widget.TextView busStop = main.findViewById(R.id.tv_bus_stop);
        System.out.println("HOME " + waitUntil(() -> busStop.getText().length() > 0, 8000) + " " + busStop.getText());
        main.findViewById(R.id.edit_destination_stop).performClick();
        Activity a = followNext();
        assertTrue(String.valueOf(a), a instanceof NewDirectionsActivity);
        return (NewDirectionsActivity) a;
    }

    private static void pick(NewDirectionsActivity d, EditText field, String typed, String name) {
        field.requestFocus();
        field.setText(typed);
        waitUntil(() -> false, 800);
        android.widget.ListView list = d.suggestionsList;
        System.out.println("SUGG count=" + list.getAdapter().getCount() + " vis=" + list.getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            System.out.println("  " + i + " " + ((in.norlatix.transit.models.AllStops) o).getName() + " " + ((in.norlatix.transit.models.AllStops) o).getStop_type());
            if (((in.norlatix.transit.models.AllStops) o).getName().equals(name) && ((in.norlatix.transit.models.AllStops) o).getStop_type().equals("bus")) { list.performItemClick(null, i, i); return; }
        }
        fail("no suggestion " + name);
    }

    static void texts(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != 0) return;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void planner() {
        NewDirectionsActivity d = openPlanner();
        waitUntil(() -> d.allStopsList.size() > 0, 5000);
        pick(d, d.sourceEdit, "Conna", "Connaught Place");
        pick(d, d.destinationEdit, "Lajpat", "Lajpat Nagar");
        in.norlatix.transit.activities.directions.activities.RouteListActivity2 list = (in.norlatix.transit.activities.directions.activities.RouteListActivity2) followNext();
        waitUntil(() -> list.displayMode <= 0 && list.directionResponse != null, 6000);
        waitUntil(() -> false, 1500);
        for (Object o : list.directionResponse.getDirections()) System.out.println("DIR " + ((in.norlatix.transit.models.Direction) o).getRoute_description() + " | " + ((in.norlatix.transit.models.Direction) o).getReach_by());
        for (Object o : list.filteredRoutes) System.out.println("ROW " + ((transit.model.ResultResponseItem) o).getId() + " " + ((transit.model.ResultResponseItem) o).getResultDescription());
        System.out.println("TEXTS " + visibleTexts(list));
        androidx.recyclerview.widget.RecyclerView rv = list.resultsRecycler;
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000);
        rv.getChildAt(0).findViewById(R.id.card_1).performClick();
        Activity det = followNext();
        waitUntil(() -> false, 3000);
        System.out.println("DETAIL " + det + " " + visibleTexts(det));
        android.widget.ListView lv = ((in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity) det).detailsList;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View v = lv.getAdapter().getView(i, null, lv);
            java.util.List<String> t = new java.util.ArrayList<>(); texts(v, t);
            System.out.println("LEG " + i + " " + t);
        }
    }

    @Test
    public void explore2() {
        NewDirectionsActivity d = openPlanner();
        waitUntil(() -> d.allStopsList.size() > 0, 5000);
        // choose on map for destination
        d.destinationEdit.requestFocus();
        d.chooseOnMapLayout.performClick();
        Activity map = followNext();
        System.out.println("MAP " + map);
        waitUntil(() -> false, 1000);
        in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity cm = (in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity) map;
        System.out.println("MAPTEXTS " + visibleTexts(cm) + " ps=" + cm.placeSearcher);
        cm.placeSearcher.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(28.5700, 77.2370)));
        waitUntil(() -> false, 2000);
        System.out.println("MAPTEXTS2 " + visibleTexts(cm));
        cm.confirmButton.performClick();
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(cm);
        System.out.println("RESULT " + sa.getResultCode() + " " + sa.getResultIntent());
        org.robolectric.Shadows.shadowOf(d).receiveResult(org.robolectric.Shadows.shadowOf(d).getNextStartedActivityForResult().intent, sa.getResultCode(), sa.getResultIntent());
        waitUntil(() -> false, 500);
        Activity list = followNext();
        System.out.println("LIST " + list + " " + d.destinationLatLng + " " + d.sourceLatLng);
        if (list == null) return;
        waitUntil(() -> false, 4000);
        System.out.println("TEXTS " + visibleTexts(list));
        in.norlatix.transit.activities.directions.activities.RouteListActivity2 l = (in.norlatix.transit.activities.directions.activities.RouteListActivity2) list;
        System.out.println("ROWS " + l.filteredRoutes.size() + " all " + l.allRoutes.size());
        l.lastMileCheckBox.setChecked(true);
        System.out.println("ROWS lastmile " + l.filteredRoutes.size());
        l.findViewById(R.id.rl_time).performClick();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TimePicker tp = (android.widget.TimePicker) ((android.view.ViewGroup) dlg.findViewById(R.id.rl_time_picker)).getChildAt(0);
        tp.setHour(9); tp.setMinute(30);
        dlg.findViewById(R.id.btn_apply_time).performClick();
        waitUntil(() -> false, 4000);
        System.out.println("TIME TEXTS " + visibleTexts(list));
        l.findViewById(R.id.rl_swap).performClick();
        waitUntil(() -> false, 4000);
        System.out.println("SWAP TEXTS " + visibleTexts(list));
        l.findViewById(R.id.rl_mode).performClick();
        dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.rl_bus).performClick();
        dlg.findViewById(R.id.btn_apply_mode).performClick();
        waitUntil(() -> false, 1000);
        System.out.println("MODE TEXTS " + visibleTexts(list) + " rows " + l.filteredRoutes.size());
    }

    @Test
    public void explore3() {
        NewDirectionsActivity d = openPlanner();
        waitUntil(() -> d.allStopsList.size() > 0, 5000);
        pick(d, d.sourceEdit, "Conna", "Connaught Place");
        pick(d, d.destinationEdit, "Conna", "Connaught Place");
        Activity list = followNext();
        waitUntil(() -> false, 2000);
        System.out.println("SAME " + list + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " err=" + ((in.norlatix.transit.activities.directions.activities.RouteListActivity2) list).sourceEdit.getError() + " " + visibleTexts(list));
        list.finish();
        // reopen planner
        main.findViewById(R.id.edit_destination_stop).performClick();
        NewDirectionsActivity d2 = (NewDirectionsActivity) followNext();
        waitUntil(() -> d2.pastSearches.size() > 0, 4000);
        for (Object o : d2.pastSearches) { in.norlatix.transit.models.db.PastSearchTripPlanner p = (in.norlatix.transit.models.db.PastSearchTripPlanner) o; System.out.println("PAST " + p.getStop_name() + " " + p.getStop_type() + " count=" + p.getCount() + " label=" + p.getLabel()); }
        System.out.println("PASTVIS " + d2.pastSearchList.getVisibility() + " " + visibleTexts(d2));
        android.view.View row = d2.pastSearchList.getAdapter().getView(0, null, d2.pastSearchList);
        row.findViewById(R.id.rl_label).performClick();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("LABELDLG " + dlg);
        dlg.findViewById(R.id.rl_home).performClick();
        dlg.findViewById(R.id.btn_set).performClick();
        waitUntil(() -> false, 1500);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (Object o : d2.pastSearches) { in.norlatix.transit.models.db.PastSearchTripPlanner p = (in.norlatix.transit.models.db.PastSearchTripPlanner) o; System.out.println("PAST2 " + p.getStop_name() + " " + p.getStop_type() + " count=" + p.getCount() + " label=" + p.getLabel()); }
        // autocomplete
        d2.destinationEdit.requestFocus();
        d2.destinationEdit.setText("Khan Mar");
        waitUntil(() -> false, 600);
        advance(600);
        waitUntil(() -> false, 2500);
        for (int i = 0; i < d2.suggestionsList.getAdapter().getCount(); i++) { in.norlatix.transit.models.AllStops a = (in.norlatix.transit.models.AllStops) d2.suggestionsList.getAdapter().getItem(i); System.out.println("AC " + a.getName() + " " + a.getStop_type()); }
        // tap past search as source
        d2.sourceEdit.requestFocus();
        d2.searchMode = 0;
        d2.pastSearchList.performItemClick(null, 0, 0);
        System.out.println("SRC " + d2.sourceEdit.getText() + " mode=" + d2.searchMode);
        waitUntil(() -> false, 1500);
    }

    @Test
    public void explore4() {
        NewDirectionsActivity d = openPlanner();
        app().getSharedPreferences("NorlatixPreferences", 0).edit().putString("mobile_number", "9876543210").commit();
        waitUntil(() -> d.allStopsList.size() > 0, 5000);
        pick(d, d.sourceEdit, "Conna", "Connaught Place");
        pick(d, d.destinationEdit, "Lajpat", "Lajpat Nagar");
        in.norlatix.transit.activities.directions.activities.RouteListActivity2 list = (in.norlatix.transit.activities.directions.activities.RouteListActivity2) followNext();
        waitUntil(() -> list.displayMode <= 0, 6000);
        list.lastMileCheckBox.setChecked(true);
        int rap = -1;
        for (int i = 0; i < list.filteredRoutes.size(); i++) { transit.model.ResultResponseItem it = list.filteredRoutes.get(i); System.out.println("R " + i + " " + it.getResultDescription()); if (rap < 0 && it.getResultDescription().startsWith("rapido")) rap = i; }
        System.out.println("RAP " + rap);
        list.openResultDetail(rap, "bike");
        in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity det = (in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity) followNext();
        waitUntil(() -> det.tokenValid, 4000);
        System.out.println("DET token=" + det.tokenValid + " " + visibleTexts(det));
        android.widget.ListView lv = det.detailsList;
        android.view.View row0 = lv.getAdapter().getView(0, null, lv);
        java.util.List<String> t = new java.util.ArrayList<>(); texts(row0, t); System.out.println("ROW0 " + t);
        row0.findViewById(R.id.btn_book).performClick();
        Activity pick = followNext();
        System.out.println("PICK " + pick);
        if (pick == null) return;
        waitUntil(() -> false, 1500);
        ((in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity) pick).confirmButton.performClick();
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(pick);
        org.robolectric.Shadows.shadowOf(det).receiveResult(org.robolectric.Shadows.shadowOf(det).getNextStartedActivityForResult().intent, sa.getResultCode(), sa.getResultIntent());
        waitUntil(() -> false, 3000);
        advance(6000);
        waitUntil(() -> false, 3000);
        System.out.println("BOOKED " + det.bookingStatus + " pnr=" + det.pnr + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + visibleTexts(det));
        for (int k = 0; k < 6; k++) { advance(20000); waitUntil(() -> false, 1000);
        System.out.println("LATER " + det.bookingStatus + " pnr=" + det.pnr + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + visibleTexts(det)); }
    }
}
