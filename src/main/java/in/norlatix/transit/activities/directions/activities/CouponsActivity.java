/*
 * Lists coupons for the booking named by the "pnr" extra and checks a typed coupon code against
 * that booking. onCreate loads the first page of coupons, and checkCoupon sends one code for a
 * given pnr. Both responses reach CouponsResponseObserver, which tells them apart by its second
 * argument: 1 for the list, 0 for a check. Each call makes its own LiveData, observed for this
 * activity's lifecycle.
 */
package in.norlatix.transit.activities.directions.activities;

import app.util.LiveDataUtils;

import app.directions.listeners.CouponsClickListener;
import app.directions.listeners.CouponsResponseObserver;
import app.directions.listeners.CouponsTextWatcher;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ride.ui.CouponListener;
import app.ride.ui.CouponAdapter;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ptx.CheckCouponRequest;
import in.norlatix.transit.models.ptx.CheckCouponResponse;

import java.util.ArrayList;

import app.schedule.ServiceDispatcher;

import app.viewmodel.SearchViewModel;

import app.network.api.TransitApi;
import app.network.api.ResponseCallback;

public class CouponsActivity extends AppCompatActivity implements CouponListener {

    public EditText couponInput;
    public TextView applyText;
    public CouponAdapter couponAdapter;
    /**
     * Created in onCreate, so checkCoupon must not be called before onCreate has run.
     */
    public SearchViewModel couponRepository;
    public String pnrNumber;

    /**
     * The adapter receives this same list, so rows it shows come from whatever is added here.
     */
    public final ArrayList coupons = new ArrayList<>();
    public CheckCouponResponse couponResponse;

    /**
     * Wraps the code in a CheckCouponRequest, sends it for the given pnr and observes the reply
     * with observer mode 0.
     */
    public void checkCoupon(String pnr, String couponCode) {
        SearchViewModel repository = couponRepository;
        CheckCouponRequest request = new CheckCouponRequest(couponCode);
        ServiceDispatcher dispatcher = repository.store;
        MutableLiveData response = LiveDataUtils.newLiveData(dispatcher);
        ((TransitApi) dispatcher.service).checkCoupon(pnr, request).enqueue(new ResponseCallback(response, 4));
        response.observe(this, new CouponsResponseObserver(this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            pnrNumber = args.getString("pnr", "");
        } else {
            pnrNumber = "";
        }
        // finish() only asks for the activity to close, so the rest of onCreate still runs,
        // including the coupon request.
        if (pnrNumber.equalsIgnoreCase(""))
            finish();

        ImageButton backButton = findViewById(R.id.ib_back);
        RecyclerView couponsList = findViewById(R.id.rv_coupons);

        couponAdapter = new CouponAdapter(coupons, this);
        couponsList.setLayoutManager(new LinearLayoutManager(this));
        couponsList.setAdapter(couponAdapter);

        couponRepository = new SearchViewModel();

        couponInput = findViewById(R.id.edit_coupon);
        applyText = findViewById(R.id.tv_apply);
        couponInput.addTextChangedListener(new CouponsTextWatcher(this));
        applyText.setOnClickListener(new CouponsClickListener(this, 0));

        ServiceDispatcher dispatcher = couponRepository.store;
        MutableLiveData couponsData = LiveDataUtils.newLiveData(dispatcher);
        ((TransitApi) dispatcher.service).getCoupons(1).enqueue(new ResponseCallback(couponsData, 3));
        couponsData.observe(this, new CouponsResponseObserver(this, 1));

        backButton.setOnClickListener(new CouponsClickListener(this, 1));
    }

    public static final int defaultIndex = 0;

}
