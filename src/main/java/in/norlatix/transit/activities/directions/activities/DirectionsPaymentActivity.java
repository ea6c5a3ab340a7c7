/*
 * Runs the payment screen for a booked ride. It reads the fare, stops, booking time and PNR (or a
 * whole ticket) from the launching intent, shows them, and lists the installed UPI apps whose
 * packages are in a fixed allow-list. The saved preferred payment mode, app name and package come
 * from shared preferences and decide whether a default pay row is shown and which logo it carries.
 * Clicks, network results and activity results go to PaymentClickListener and PaymentResultHandler
 * instances, each built with this activity and an integer. Coupon and transaction requests are
 * enqueued on the view model's store service, and their results land in LiveData observed with
 * this activity as lifecycle owner.
 */
package in.norlatix.transit.activities.directions.activities;

import app.util.LiveDataUtils;

import app.directions.listeners.PaymentClickListener;
import app.directions.listeners.PaymentResultHandler;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ticket.ProgressDialogHelper;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewConfirmationActivity;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.ptx.AllJourneyResponse;
import in.norlatix.transit.models.ptx.CheckCouponRequest;
import in.norlatix.transit.models.ptx.TransactionRequest;

import app.routes.ui.UpiOptionsAdapter;

import app.viewmodel.SearchViewModel;

import app.schedule.ServiceDispatcher;

import app.network.api.TransitApi;
import app.network.api.ResponseCallback;

import utils.DialogUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DirectionsPaymentActivity extends AppCompatActivity {
    /**
     * Same value as the platform's RESULT_CANCELED, so callers can compare a returned result code
     * against it directly.
     */
    public static final int NO_RESULT = RESULT_CANCELED;

    public RelativeLayout couponsLayout;
    public RelativeLayout othersLayout;
    public TextView actualAmountView;
    public TextView couponView;
    public TextView removeCouponView;
    public TextView amountPayableView;
    public ImageView backgroundView;
    public ImageView paymentLogoView;
    public TextView sourceView;
    public TextView destinationView;
    public TextView bookingTimeView;
    public ImageView couponCheckIcon;
    /**
     * These three hold the values read from shared preferences in onCreate; each is an empty
     * string when nothing has been saved.
     */
    public String preferredPaymentPackage;
    public String preferredPaymentAppName;
    public String preferredPaymentMode;
    /**
     * Editor is obtained once in onCreate and kept so other code can write preference changes
     * later; nothing in this file commits it.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * In this file only updateCouponState assigns this, so without a ticket it stays 0 until
     * something else sets it; openConfirmation sends it on as the amount paid.
     */
    public double fareAmount;
    public String pnr;
    public UPIOptions selectedUpiOption;
    /**
     * Starts as "UNKNOWN" and is replaced in onCreate by the saved preferred mode when that is
     * non-empty.
     */
    public String selectedPaymentMode = "UNKNOWN";
    public String couponCode = "";

    /**
     * Package names checked in onCreate; a resolved UPI handler is offered in the list only if its
     * package appears here.
     */
    public final ArrayList<String> allowedUpiPackages = new ArrayList<>();
    public final ArrayList<UPIOptions> upiOptionsList = new ArrayList<>();

    public ActivityResultLauncher upiResultLauncher;

    public String sourceLabel;
    public String destinationLabel;
    public String bookingTimeLabel;
    public String transactionId;
    public SearchViewModel searchViewModel;
    public ProgressDialogHelper loadingDialog;
    public UpiOptionsAdapter paymentOptionsAdapter;
    public PackageManager packageManager;
    /**
     * Taken from the ticket's fare coupon in onCreate, falling back to an empty string when the
     * ticket has none.
     */
    public String appliedCouponCode = "";
    private Dialog shownCouponDialog;

    /**
     * Registered in a field initializer, which runs during construction and so before the activity
     * is started, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher paymentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PaymentResultHandler(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directions_payment);

        // The allow-list must be filled before the resolve loop further down, which filters
        // against it.
        allowedUpiPackages.add("net.one97.paytm");
        allowedUpiPackages.add("com.google.android.apps.nbu.paisa.user");
        allowedUpiPackages.add("com.phonepe.app");
        allowedUpiPackages.add("in.org.npci.upiapp");
        allowedUpiPackages.add("in.amazon.mShop.android.shopping");

        Bundle bundle = getIntent().getExtras();
        double fare = 0;
        String source = "";
        String destination = "";
        String bookingTime = "";
        // Defaults to "results", so a launch with no extras takes the PNR check below and, with
        // pnr set to "", shows the error toast.
        String callFrom = "results";
        String coupCode = "";
        double coupDiscount = 0;
        AllJourneyResponse.Tickets ticket = null;


        if (bundle != null) {
            fare = bundle.getDouble("fare", 0.0);
            source = bundle.getString("source", "");
            destination = bundle.getString("destination", "");
            bookingTime = bundle.getString("booking_time", "");
            pnr = bundle.getString("pnr", "");
            callFrom = bundle.getString("call_from", "results");
            // The ticket extra is read with a cast; a bundle without it yields null, which the
            // all_journey check below turns into the error toast.
            ticket = (AllJourneyResponse.Tickets) bundle.get("ticket");
        } else {
            pnr = "";
        }

        if(callFrom.equalsIgnoreCase("results") && pnr.equalsIgnoreCase("")){
            Toast.makeText(this, "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
        }

        if(callFrom.equalsIgnoreCase("all_journey") && ticket == null){
            Toast.makeText(this, "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
        }

        backgroundView = findViewById(R.id.iv_bg);
        TextView rideDetails = findViewById(R.id.tv_ride_details);

        // When a ticket is present, its creation time, PNR and coupon replace the values read from
        // the extras.
        if(ticket!= null){

            bookingTime = ticket.getCreated_at();
            pnr = ticket.getPnr();
            appliedCouponCode = ticket.getFare().getCoupon()!=null?ticket.getFare().getCoupon() :"";

            // Transit mode is compared case-insensitively; any mode other than BIKE gets the auto
            // background and label.
            if(ticket.getTransitOption().getTransit_mode().equalsIgnoreCase("BIKE")){
                backgroundView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bike_norlatix, null));
                rideDetails.setText("Rapido bike ride");
            }else{
                backgroundView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.auto_norlatix_2, null));
                rideDetails.setText("Rapido auto ride");
            }

        }

        searchViewModel = new SearchViewModel();
        SharedPreferences sharedPreferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        prefsEditor = sharedPreferences.edit();

        preferredPaymentMode = sharedPreferences.getString("preferred_payment_mode", "");
        preferredPaymentAppName = sharedPreferences.getString("preferred_payment_app_name", "");
        preferredPaymentPackage = sharedPreferences.getString("preferred_payment_app_package", "");

        // An empty saved mode leaves selectedPaymentMode at its "UNKNOWN" default.
        if(!preferredPaymentMode.equalsIgnoreCase("")) {
            selectedPaymentMode = preferredPaymentMode;
        }

        couponCheckIcon = findViewById(R.id.iv_1);
        paymentLogoView = findViewById(R.id.iv_payment_logo);

        TextView paymentAppNameView = findViewById(R.id.tv_payment_app_name);
        RelativeLayout defaultPaymentLayout = findViewById(R.id.rl_default_payment);
        RelativeLayout payLayout = findViewById(R.id.rl_pay);

        actualAmountView = findViewById(R.id.tv_actual_amount);
        couponView = findViewById(R.id.tv_coupon);
        removeCouponView = findViewById(R.id.tv_remove_coupon);
        amountPayableView = findViewById(R.id.tv_amount_payable);
        bookingTimeView = findViewById(R.id.tv_booking_time);
        sourceView = findViewById(R.id.tv_source);
        destinationView = findViewById(R.id.tv_destination);
        ImageView backBtnIcon = findViewById(R.id.iv_back);
        othersLayout = findViewById(R.id.rl_others);
        couponsLayout = findViewById(R.id.rl_coupons);

        RecyclerView paymentOptionsRv = findViewById(R.id.rv_payment_options);

        actualAmountView.setVisibility(View.GONE);

        // With a saved mode, the default pay row shows the app name, or the raw mode text plus a
        // generic icon when the mode is "others". With no saved mode, both the default row and the
        // pay button are hidden.
        if(!preferredPaymentMode.equalsIgnoreCase("")){
            defaultPaymentLayout.setVisibility(View.VISIBLE);
            paymentAppNameView.setText(preferredPaymentMode);
            if(!preferredPaymentMode.equalsIgnoreCase("others")){
                paymentAppNameView.setText(preferredPaymentAppName);
            }else{
                paymentLogoView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_payment, null));
            }
        }else{
            defaultPaymentLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            paymentLogoView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_payment, null));
        }

        packageManager = getPackageManager();

        // Find the installed apps that can handle upi://pay links
        Intent openPaymentActivity = new Intent(Intent.ACTION_MAIN, null);
        openPaymentActivity.addCategory(Intent.CATEGORY_DEFAULT);
        openPaymentActivity.addCategory(Intent.CATEGORY_BROWSABLE);
        openPaymentActivity.setAction(Intent.ACTION_VIEW);
        Uri uri = new Uri.Builder().scheme("upi").authority("pay").build();
        openPaymentActivity.setData(uri);

        List<ResolveInfo> list = packageManager.queryIntentActivities(openPaymentActivity, 0);

        // The adapter gets the option list while it is still empty; notifyDataSetChanged after the
        // loop shows the filled entries.
        paymentOptionsAdapter = new UpiOptionsAdapter(upiOptionsList, new PaymentResultHandler(this, 0));

        double amount = fare;

        // A double is concatenated straight after the currency string, so a fare of 45 shows as
        // the symbol followed by "45.0".
        amountPayableView.setText(getResources().getString(R.string.rupees) + amount);
        actualAmountView.setText(getResources().getString(R.string.rupees) + amount);

        SimpleDateFormat srcSimpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
        SimpleDateFormat destSimpleDateFormat = new SimpleDateFormat("dd MMM, yy | hh:mm aa", Locale.ENGLISH);

        try {

            // The regex keeps only the first three fraction digits, so ".123456" becomes ".123" to
            // match the SSS pattern. Any parse failure falls back to showing the raw string. The
            // output is day, short month, two-digit year, then 12-hour time with AM/PM.
            Date date = srcSimpleTimeFormat.parse(bookingTime.replaceAll("(\\.\\d{3})\\d+", "$1"));
            String time = destSimpleDateFormat.format(date);
            bookingTimeView.setText(time);

        } catch (Exception e) {
            e.printStackTrace();
            bookingTimeView.setText(bookingTime);
        }


        sourceView.setText(source);
        // Only the first occurrence of "Till " matters in practice, but replace removes every
        // occurrence of it from the destination text.
        destinationView.setText(destination.replace("Till ", ""));

        if(ticket != null){
            double basic;
            double amt;
            // Both branches read the same basic and amount. Only the coupon branch picks up the
            // coupon code and discount; otherwise the discount stays 0 and the code is empty.
            if(ticket.getFare().getCoupon() != null && !ticket.getFare().getCoupon().equalsIgnoreCase("")){
                basic = ticket.getFare().getBasic();
                amt = ticket.getFare().getAmount();
                coupDiscount = ticket.getFare().getCoupon_discount();
                coupCode = ticket.getFare().getCoupon();
            }else{
                basic = ticket.getFare().getBasic();
                amt = ticket.getFare().getAmount();
                coupCode = "";
            }
            updateCouponState(basic, amt, coupCode, coupDiscount);
        }

        // 24 dp converted to pixels for the preferred app's logo size.
        int dimension = DialogUtils.dpToPx(this, 24);

        upiOptionsList.clear();
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);

            if(allowedUpiPackages.contains(resolveInfo.activityInfo.packageName)){
                UPIOptions upiOption = new UPIOptions(
                        String.valueOf(resolveInfo.loadLabel(packageManager)),
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.loadIcon(packageManager)
                );
                upiOptionsList.add(upiOption);
            }

            // This check runs on every resolved handler, not just allow-listed ones, so a saved
            // package outside the list can still supply the logo.
            if(!preferredPaymentMode.equalsIgnoreCase("others") && resolveInfo.activityInfo.packageName.equalsIgnoreCase(preferredPaymentPackage)) {
                paymentLogoView.setBackground(resolveInfo.loadIcon(packageManager));
                paymentLogoView.setLayoutParams(new RelativeLayout.LayoutParams(dimension, dimension));
            }
        }

        paymentOptionsAdapter.notifyDataSetChanged();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which overrides the VERTICAL passed to
        // the constructor, so the options scroll sideways.
        linearLayoutManager.setOrientation(0);
        paymentOptionsRv.setLayoutManager(linearLayoutManager);
        paymentOptionsRv.setItemAnimator(new DefaultItemAnimator());
        paymentOptionsRv.setAdapter(paymentOptionsAdapter);

        ActivityResultContracts.StartActivityForResult startActivityForResult = new ActivityResultContracts.StartActivityForResult();
        // Registered in onCreate, which is before the activity starts and so still allowed.
        upiResultLauncher = registerForActivityResult(startActivityForResult, new PaymentResultHandler(this, 1));

        // The five click listeners differ only in their integer argument, so these numbers must
        // stay in step with how PaymentClickListener dispatches on them.
        couponsLayout.setOnClickListener(new PaymentClickListener(this, 0));

        othersLayout.setOnClickListener(new PaymentClickListener(this, 1));

        removeCouponView.setOnClickListener(new PaymentClickListener(this, 2));

        payLayout.setOnClickListener(new PaymentClickListener(this, 3));

        backBtnIcon.setOnClickListener(new PaymentClickListener(this, 4));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled, and the result code is not checked: any non-null data
        // intent leads to the confirmation screen.
        if (requestCode == 2) {
            if (data != null) {
                openConfirmation();
            }

        }

    }

    /**
     * Sends the coupon for the given uid. The response reaches the LiveData through
     * ResponseCallback and is handled by the observer added below. A new LiveData and observer are
     * created on each call.
     */
    public final void applyCoupon(String uid, String coupon) {
        CheckCouponRequest request = new CheckCouponRequest(coupon);
        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData result = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).applyCoupon(uid, request).enqueue(new ResponseCallback(result, 5));

        result.observe(this, new PaymentResultHandler(this, 5));
    }

    /**
     * Shows a loading dialog and posts a transaction for the current PNR; the response is handled
     * by the observer added below. "upi" in any case maps to "UPI" and every other mode to
     * "UNKNOWN".
     */
    public final void initiatePayment(String mode) {

        loadingDialog = new ProgressDialogHelper(this, getResources().getString(R.string.loading_payment_please_wait));
        loadingDialog.show();

        TransactionRequest transactionRequest;

        if(mode.equalsIgnoreCase("upi")){
            transactionRequest = new TransactionRequest("UPI");
        }else{
            transactionRequest = new TransactionRequest("UNKNOWN");
        }

        ServiceDispatcher repository = searchViewModel.store;
        MutableLiveData result = LiveDataUtils.createLiveData(repository);
        ((TransitApi) repository.service).createTransaction(pnr, transactionRequest).enqueue(new ResponseCallback(result, 1));

        result.observe(this, new PaymentResultHandler(this, 3));

    }

    @SuppressLint("SetTextI18n")
    public final void updateCouponState(double basicFare, double amount, String couponCode, double couponDiscount){
        fareAmount = amount;

        if(basicFare != amount || !couponCode.equalsIgnoreCase("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.coupon_applied, null);

            TextView couponCodeTv = view.findViewById(R.id.tv_coupon_code);
            TextView descriptionTv = view.findViewById(R.id.tv_description);
            ImageView tickIcon = view.findViewById(R.id.iv_tick);

            Glide.with(this)
                    .load(ResourcesCompat.getDrawable(getResources(), R.drawable.tick, null))
                    .into(tickIcon);

            couponCodeTv.setText(couponCode + " applied");
            // The discount is passed as a format argument to the saved_coupon string resource.
            descriptionTv.setText(getResources().getString(R.string.saved_coupon, couponDiscount));

            builder.setView(view);

            builder.setCancelable(true);

            final Dialog couponDialog = builder.create();
            shownCouponDialog = couponDialog;

            couponDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_button_white_12dp);
            // The dialog is shown before its width is set, so the window attributes already exist
            // when copied below.
            couponDialog.show();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(couponDialog.getWindow().getAttributes());
            // The dialog width is three quarters of the screen width, for example 1080 pixels
            // gives 810.
            int dialogWindowWidth = (int) (width * 0.75f);
            layoutParams.width = dialogWindowWidth;

            couponDialog.getWindow().setAttributes(layoutParams);

            // Auto-dismisses the confirmation popup after two seconds; onDestroy also dismisses it
            // if it is still up.
            new Handler().postDelayed(() -> {
                // Don't forget to dismiss the dialog
                couponDialog.dismiss();
            }, 2000);

            actualAmountView.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed in, so other paint flags on the view are kept.
            actualAmountView.setPaintFlags(actualAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            actualAmountView.setText(getResources().getString(R.string.rupees) + basicFare);
            amountPayableView.setText(getResources().getString(R.string.rupees) + amount);
            couponView.setText(couponCode + " Applied");
            Typeface font = ResourcesCompat.getFont(this, R.font.inter_medium);
            couponView.setTypeface(font);
            couponView.setTextColor(getResources().getColor(R.color.text_black));
            couponsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.coupons_applied_background, null));
            removeCouponView.setVisibility(View.VISIBLE);
            couponCheckIcon.setVisibility(View.GONE);
        }else{
            Typeface font = ResourcesCompat.getFont(this, R.font.inter_regular);
            couponView.setTypeface(font);
            couponView.setTextColor(getResources().getColor(R.color.text_grey));
            couponView.setText(getResources().getString(R.string.apply_coupon));
            actualAmountView.setVisibility(View.GONE);
            removeCouponView.setVisibility(View.GONE);
            couponCheckIcon.setVisibility(View.VISIBLE);
            amountPayableView.setText(getResources().getString(R.string.rupees) + amount);
            couponsLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ticket_background, null));
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses the coupon popup if it is still showing, so its window does not outlive the
        // activity.
        if (shownCouponDialog != null && shownCouponDialog.isShowing()) {
            shownCouponDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Passes the PNR and fareAmount on with call_from fixed to "trip_planner", then finishes so
     * back navigation does not return to this payment screen.
     */
    public final void openConfirmation() {
        Intent confirmationIntent = new Intent(DirectionsPaymentActivity.this, NewConfirmationActivity.class);
        confirmationIntent.putExtra("pnr", pnr);
        confirmationIntent.putExtra("call_from",  "trip_planner");
        confirmationIntent.putExtra("amount_paid",fareAmount);
        startActivity(confirmationIntent);
        finish();
    }

}
