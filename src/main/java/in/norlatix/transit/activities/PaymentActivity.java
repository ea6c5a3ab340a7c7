/*
 * Runs the checkout screen for either a bus ticket purchase or a wallet top-up, and the call_from
 * extra picks which layout is shown and what happens after payment. onCreate reads the intent
 * extras and saved preferences, fills the views, lists installed UPI apps and asks the backend for
 * payment options. The user can then pay through the gateway SDK page, a direct UPI app intent or
 * the in-app wallet; each request posts its result to a MutableLiveData that a lifecycle-bound
 * observer receives. Results come back through onActivityResult, the upiLauncher callback or
 * onResume, and a successful ticket payment ends in onPaymentSuccess, which saves the booking and
 * opens the confirmation screen.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import transit.viewmodel.PassViewModel;
import transit.viewmodel.ZoneViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.BusIconResources;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.InitiationTransactionRequest;
import in.norlatix.transit.models.ticket.TxnTokenRequest;
import in.norlatix.transit.models.wallet.WalletTransactionRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.routes.ui.UpiOptionsAdapter;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.TransactionManager;

import listeners.PisTreeAdapterHolder;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.api.WalletApi;
import app.api.WalletResponseCallback;

import app.schedule.ServiceDispatcher;

import app.callbacks.PaymentCallback;
import app.callbacks.PaymentClickListener;
import app.callbacks.PaymentTokenCallback;
import app.callbacks.PaymentResultListener;
import app.callbacks.ResultDispatcher;

public class PaymentActivity extends BaseActivity implements PisTreeAdapterHolder {

    public ZoneViewModel walletViewModel;
    public PassViewModel paymentViewModel;
    public String gatewayOrderId, bookingId, bookingTime;
    public String paymentMode;
    public String callbackUrl, transactionId, transactionTime;
    public String transactionMode, deviceId, onlyRoute, category;
    public String amountPayable, totalFare, merchantId, merchantKey;
    /**
     * The stop indices start at 0, and onPaymentSuccess only persists the transaction to
     * preferences while startStopIdx is 0; selectedBusIndex is -1 until some other code sets it,
     * and all three are sent in the token request.
     */
    public int startStopIdx = 0, endStopIdx = 0, selectedBusIndex = -1, boughtTicketCount;

    public TextView routeText, farePerTicketText, ticketCountText,
            payableAmountText, startingStopText, endingStopText, bookingTimeText,
            busNumberText, walletBalanceText, walletAddMoneyText,
            walletLinkText;
    public TextView descriptionText, amountText, updateTimeText, orderIdText;

    public FareDiscovery fareDiscovery;
    public boolean isAc;
    public SharedPreferences preferences;
    public RecyclerView paymentOptionsList;
    /**
     * Holds only the resolved UPI apps whose package is in upiPackageNames; the same list instance
     * is passed to upiAdapter, so it must be changed in place and the adapter notified.
     */
    public final ArrayList<UPIOptions> upiOptions = new ArrayList<>();
    /**
     * Filled in onCreate with five package names before populateUpiApps runs; an app that is
     * installed but not listed here never appears as an option.
     */
    public final ArrayList<String> upiPackageNames = new ArrayList<>();
    public List upiResolvedApps;
    public UpiOptionsAdapter upiAdapter;
    public PackageManager packageManager;
    public RelativeLayout upiLayout, walletLayout, ticketLayout, recommendedLayout;
    public RelativeLayout norlatixWalletLayout, norlatixWalletInactiveLayout, ticketTopBar;
    public TextView othersText;
    /**
     * Starts as an empty string and is set in onCreate, defaulting to "ticket"; every branch
     * compares it with equalsIgnoreCase, so case does not matter.
     */
    public String callFrom = "";
    public ImageView busIconView;
    public String startStopName;
    public String endStopName;
    public String busRegNum;
    public String phoneNumber;
    public boolean isWalletActive, showWalletOption;
    /**
     * Header map kept on the activity; addCallbackHeaders builds its own local map instead of
     * filling this one.
     */
    public final HashMap<String, String> requestHeaders = new HashMap<>();
    public String baseUrl, transactionStatus;
    public float walletBalance = 0;
    public ProgressDialog progressDialog;
    /**
     * Static, so it belongs to the class rather than to one screen instance.
     */
    public static boolean sLastPaymentDone;
    /**
     * returnedFromPayment is read in onResume: when it is true, returning to the screen completes
     * the ticket or starts the wallet top-up.
     */
    public boolean ticketRequested = false, returnedFromPayment = false;
    public boolean paymentInProgress, paymentHandled;
    /**
     * -1 means the NPCI UPI app was not among the listed options; otherwise it is that app's
     * position in upiOptions.
     */
    public int npciAppIndex = -1;
    public boolean othersModeActive, upiIntentModeActive;

    public PaymentActivity() {
        super();
    }

    /**
     * Registered in a field initializer so the registration happens before the activity is
     * created, which AndroidX requires; results from launchUpiIntent go to PaymentCallback with
     * mode 1.
     */
    public final ActivityResultLauncher upiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PaymentCallback(this, 1));
    /**
     * Must be set before launchUpiIntent runs, because that method parses it straight into the
     * intent data.
     */
    public String paymentUrl;
    /**
     * Set just before every payWithWallet(true) call that follows a completed gateway or UPI
     * payment.
     */
    public boolean walletPaymentPending;

    /**
     * Only does work for ticket checkouts, but finish() runs in every case, so a wallet checkout
     * that reaches here simply closes the screen.
     */
    public final void onPaymentSuccess(String transactionId, String transactionTime, String transactionMode, String paymentMode) {
        if (callFrom.equalsIgnoreCase("ticket")) {
            if (category.equalsIgnoreCase("G")) {
                String infoString = String.format("calling function %s for booking id %s and device id %s",
                        "book ticket", bookingId, deviceId);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(PaymentActivity.this, NewConfirmationActivity.class);
            Bundle bundle = new Bundle();
            // With startStopIdx at 0, the transaction is saved to preferences and passed on;
            // otherwise the transaction id, time, mode and payment mode are sent as empty strings.
            // Both branches send 0 for both stop indices.
            if (startStopIdx == 0) {
                if (category.equalsIgnoreCase("G")) {
                    String infoString = String.format("calling function %s for booking id %s and device id %s",
                            "save shared pref", bookingId, deviceId);
                }
                // Marks the booking as paid, unconfirmed and not expired in the shared
                // NorlatixPreferences file; category is saved only for "P", so a "G" booking keeps
                // whatever category value was stored before.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("gatewayOrderId", gatewayOrderId);
                editor.putString("transactionId", transactionId);
                editor.putString("transactionMode", transactionMode);
                editor.putString("transactionTime", transactionTime);
                editor.putString("bookingId", bookingId);
                editor.putString("total_fare", String.valueOf(0.0F));
                editor.putBoolean("expired", false);
                editor.putBoolean("paid", true);
                editor.putBoolean("postpaid", false);
                editor.putBoolean("isConfirmed", false);
                if (category.equalsIgnoreCase("P")) {
                    editor.putString("category", category);
                }
                // commit() writes synchronously and returns false on failure; the loop below makes
                // up to ten more attempts, so at most eleven writes are tried, and the screen
                // moves on even if all of them fail.
                boolean res = editor.commit();
                int retry = 10;
                // retry the commit up to 10 times until it succeeds
                while (retry-- > 0 && res == false)
                    res = editor.commit();
                bundle.putInt("startStopIdx",
                        0);
                bundle.putString("startStopName", startStopName);
                bundle.putInt("endStopIdx",
                        0);
                bundle.putString("endStopName", endStopName);
                bundle.putString("busRegNum", busRegNum);
                bundle.putString("transactionId", transactionId);
                bundle.putString("transactionTime", transactionTime);
                bundle.putString("transactionMode", transactionMode);
                bundle.putString("transactionStatus", transactionStatus);
                bundle.putInt("bought_ticket_count", boughtTicketCount);
                // The currency symbol from resources is put in front of the raw fare, so a fare
                // per ticket of 20 reaches the next screen as the symbol followed by "20".
                bundle.putString("fare_per_ticket", getResources().getString(R.string.rupees) +
                        fareDiscovery.getFare_per_ticket());
                bundle.putString("amount_payable", getResources().getString(R.string.rupees) +
                        totalFare);
                bundle.putString("bus_agency",
                        null);
                bundle.putString("mode", paymentMode);
            } else {
                bundle.putInt("startStopIdx",
                        0);
                bundle.putString("startStopName", startStopName);
                bundle.putInt("endStopIdx",
                        0);
                bundle.putString("endStopName", endStopName);
                bundle.putString("busRegNum", busRegNum);
                bundle.putString("transactionId", "");
                bundle.putString("transactionTime", "");
                bundle.putString("transactionMode", "");
                bundle.putString("transactionStatus", transactionStatus);
                bundle.putInt("bought_ticket_count", boughtTicketCount);
                bundle.putString("fare_per_ticket", getResources().getString(R.string.rupees) +
                        fareDiscovery.getFare_per_ticket());
                bundle.putString("amount_payable", getResources().getString(R.string.rupees) +
                        totalFare);
                bundle.putString("bus_agency",
                        null);
                bundle.putString("mode", "");
            }
            // These extras are added on both paths, so the confirmation screen always gets the
            // booking id, gateway order id and the serialized fare object.
            bundle.putSerializable("fareDiscoveryObj", fareDiscovery);
            bundle.putBoolean("is_ac", isAc);
            bundle.putString("category", category);
            bundle.putString("activity", "value");
            bundle.putString("bookingId", bookingId);
            bundle.putString("gatewayOrderId", gatewayOrderId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    public final void addCallbackHeaders(String caller) {
        if (caller.equalsIgnoreCase("others")) {
            HashMap<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("X-CALLBACK-URL", callbackUrl);
            requestHeaders.put("X-CALL-MODE", "POST");
        }
    }

    /**
     * Gets a transaction token for the current booking and hands it, with the chosen UPI option,
     * to PaymentTokenCallback in mode 0; the loading dialog shown here is left for that callback
     * to dismiss.
     */
    public final void startTxnTokenPayment(UPIOptions upiOptions) {
        progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.loading_payment_please_wait), true, false);
        // An empty bookingId skips the network call, clears ticketRequested so a new request can
        // be made, and shows a toast.
        if (!(bookingId.equalsIgnoreCase(""))) {
            TxnTokenRequest txnTokenRequest = new TxnTokenRequest(bookingId, startStopIdx,
                    selectedBusIndex, endStopIdx);
            ServiceDispatcher apiClient = paymentViewModel.repository;
            // The LiveData comes from the view model's repository, and observing it with this
            // activity as owner stops delivery once the screen is destroyed.
            MutableLiveData tokenLiveData = LiveDataUtils.createLiveData(apiClient);
            ((PassTicketApi) apiClient.service).getTxnToken(txnTokenRequest)
                    .enqueue(new TransitResponseCallback(tokenLiveData, 18));
            tokenLiveData.observe(this,
                    new PaymentTokenCallback(this, upiOptions, 0));
        } else {
            ticketRequested = false;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "Booking id null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps only resolved apps whose package is in upiPackageNames, in the order the package
     * manager returned them. For example, if the second of three matches is the NPCI app,
     * npciAppIndex becomes 1; if none matches, npciAppIndex keeps its previous value.
     */
    public final void populateUpiApps(List list) {
        upiOptions.clear();
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = (ResolveInfo) list.get(i);
            String packageName = info.activityInfo.packageName;
            if (upiPackageNames.contains(packageName)) {
                upiOptions.add(new UPIOptions(String.valueOf(info.loadLabel(packageManager)),
                        info.activityInfo.packageName, info.loadIcon(packageManager)));
                // The package name is split over two literals but compares as the single string
                // "in.org.npci.upiapp".
                if (info.activityInfo.packageName.equalsIgnoreCase("in.org" +
                        ".npci.upiapp"))
                    npciAppIndex = upiOptions.size() - 1;
            }
        }
        upiAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a wallet-mode transaction on the backend for the amount payable, with no bus index;
     * the response goes to PaymentTokenCallback in mode 1.
     */
    public final void initiateWalletPayment(UPIOptions upiOption) {
        // Float.parseFloat throws NumberFormatException when amountPayable is empty or not
        // numeric, and onCreate defaults it to "" when the extra is missing.
        InitiationTransactionRequest request = new InitiationTransactionRequest(deviceId,
                phoneNumber, Float.parseFloat(amountPayable), "wallet", startStopIdx, null, endStopIdx);
        ServiceDispatcher apiClient = paymentViewModel.repository;
        MutableLiveData initiationData = LiveDataUtils.createLiveData(apiClient);
        ((PassTicketApi) apiClient.service).initiateTransaction(request)
                .enqueue(new TransitResponseCallback(initiationData, 15));
        initiationData.observe(this,
                new PaymentTokenCallback(this, upiOption, 1));
    }

    /**
     * Fills the wallet layout for a top-up: the amount goes through the R.string.amount format,
     * and the timestamp is the current device time in dd-MM-yyyy HH:mm:ss with English locale.
     */
    public final void showWalletDetails() {
        descriptionText.setText("Add Money to Wallet");
        String payAmount = getResources().getString(R.string.amount, amountPayable);
        amountText.setText(payAmount);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        updateTimeText.setText(format.format(date));
        orderIdText.setText(getResources().getString(R.string.wallet_id,
                gatewayOrderId));
    }

    /**
     * With add false, this pays from the wallet balance; with add true, it credits the wallet
     * after a gateway or UPI payment. The request carries the gateway order id and the amount
     * payable either way.
     */
    public final void payWithWallet(boolean add) {
        if (!add) {
            progressDialog = ProgressDialog.show(this, "", "Paying using norlatix wallet.");
            // A zero or negative cached balance stops the payment before any network call;
            // walletBalance starts at 0, so a balance must have been loaded first for a wallet
            // payment to go through.
            if (walletBalance <= 0) {
                progressDialog.dismiss();
                Toast.makeText(this, "Low wallet balance. Please add money to buy " +
                        "tickets.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            progressDialog = ProgressDialog.show(this, "", "Adding money to wallet in progress.");
        }
        WalletTransactionRequest request = new WalletTransactionRequest(gatewayOrderId,
                Float.parseFloat(amountPayable), add);
        ZoneViewModel viewModel = walletViewModel;
        // hand this activity over as the context of the wallet request
        ResultDispatcher.walletContext = this;
        ServiceDispatcher apiClient = viewModel.repository;
        MutableLiveData userInfoLiveData = LiveDataUtils.createLiveData(apiClient);
        ((WalletApi) apiClient.service).createTransaction(request)
                .enqueue(new WalletResponseCallback(userInfoLiveData, 2));
        // ResultDispatcher in mode 15 gets the wallet response; it reads the activity from the
        // static walletContext set above, so that assignment must happen before the request is
        // sent.
        userInfoLiveData.observe(this,
                new ResultDispatcher(request, 15));
    }

    /**
     * Opens the gateway SDK's payment page for the current order; the result comes back in
     * onActivityResult with request code 2, the code passed to startTransaction, and also through
     * PaymentResultListener.
     */
    public final void showPaymentPage() {
        progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.loading_payment_please_wait), true, false);
        PaytmOrder paymentContent = new PaytmOrder(gatewayOrderId,
                merchantId, merchantKey, totalFare, callbackUrl);
        TransactionManager transactionManager = new TransactionManager(
                paymentContent,
                new PaymentResultListener(this)
        );
        // baseUrl must end with a slash, because the path is joined to it with no separator.
        transactionManager.setShowPaymentUrl(baseUrl + "theia/api/v1/showPaymentPage");
        transactionManager.startTransaction(PaymentActivity.this, 2);
        // The dialog is closed right after the transaction starts, not when it ends, so it never
        // stays over the gateway page.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the code given to startTransaction in showPaymentPage.
        if (requestCode == 2) {
            if (data != null) {
                String result = data.getStringExtra("response");
                // A null or empty "response" extra is treated as failure. If data itself is null,
                // nothing is shown at all.
                if ((result != null && result.equalsIgnoreCase("")) || result == null) {
                    Toast.makeText(this,
                            "Transaction failed. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JsonElement jsonElement = JsonParser.parseString(result);
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        transactionStatus = jsonObject.get("STATUS").getAsString();
                        transactionId = jsonObject.get("TXNID").getAsString();
                        transactionTime = jsonObject.get("TXNDATE").getAsString();
                        transactionMode = jsonObject.get("PAYMENTMODE").getAsString();
                        paymentMode = "APP";
                        String infoString = String.format("%s for booking id %s and device id %s is %s using PayTm app",
                                "Transaction status", bookingId, deviceId, transactionStatus);
                        // An empty STATUS and PENDING count as success, just like TXN_SUCCESS.
                        // Ticket checkouts finish the booking, and any other caller credits the
                        // wallet with payWithWallet(true).
                        if (transactionStatus.equalsIgnoreCase("TXN_SUCCESS") ||
                                transactionStatus.equalsIgnoreCase("") ||
                                transactionStatus.equalsIgnoreCase("PENDING")) {
                            if (callFrom.equalsIgnoreCase("ticket")) {
                                onPaymentSuccess(transactionId, transactionTime,
                                        transactionMode, paymentMode);
                            } else {
                                walletPaymentPending = true;
                                payWithWallet(true);
                            }
                        } else {
                            Toast.makeText(this,
                                    "Transaction failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                        if (callFrom.equalsIgnoreCase("ticket")) {
                            onPaymentSuccess(transactionId, transactionTime,
                                    transactionMode, paymentMode);
                        } else {
                            walletPaymentPending = true;
                            payWithWallet(true);
                        }
                    }
                }
            }
        } else if (requestCode == 777 || requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                onPaymentSuccess("", "", "PhonePe", "APP");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Bundle bundle = getIntent().getExtras();
        // Device id, phone number, wallet flags and the custom UPI screen switch all come from the
        // same private preferences file that onPaymentSuccess writes to.
        preferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        deviceId = preferences.getString("device_id", "");
        boolean showCustomPaymentScreen =
                preferences.getBoolean("show_custom_upi_screen", false);
        phoneNumber = preferences.getString("phone_number", "");
        isWalletActive = preferences.getBoolean("is_active", false);
        showWalletOption = preferences.getBoolean("show_wallet_option",
                false);
        // With no extras, the fields get the same defaults the bundle lookups would give, except
        // fareDiscovery, which stays unset.
        if (bundle != null) {
            bookingId = bundle.getString("bookingId", "");
            bookingTime = bundle.getString("bookingTime", "");
            amountPayable = bundle.getString("amount_payable", "");
            category = bundle.getString("category", "G");
            paymentMode = bundle.getString("payment_mode", "APP");
            transactionId = bundle.getString("transactionId", "");
            transactionTime = bundle.getString("transactionTime", "");
            transactionMode = bundle.getString("transactionMode", "");
            boughtTicketCount = bundle.getInt("bought_ticket_count", 1);
            fareDiscovery = (FareDiscovery) bundle.get("fareDiscoveryObj");
            isAc = bundle.getBoolean("is_ac", false);
            gatewayOrderId = bundle.getString("gatewayOrderId", "");
            onlyRoute = bundle.getString("only_route", "");
            startStopName = bundle.getString("startStopName", "");
            endStopName = bundle.getString("endStopName", "");
            busRegNum = bundle.getString("busRegNum", "");
            callFrom = bundle.getString("call_from", "ticket");
        } else {
            bookingId = "";
            bookingTime = "";
            amountPayable = "";
            category = "G";
            paymentMode = "APP";
            transactionId = "";
            transactionTime = "";
            transactionMode = "";
            boughtTicketCount = 1;
            isAc = false;
            gatewayOrderId = "";
            onlyRoute = "";
            startStopName = "";
            endStopName = "";
            busRegNum = "";
            callFrom = "ticket";
        }

        // The total fare is the amount payable string unchanged; for example, "40" here is passed
        // as "40" both to the gateway order and to the confirmation screen.
        totalFare = amountPayable;
        routeText = findViewById(R.id.tv_route);
        farePerTicketText = findViewById(R.id.tv_fare_per_ticket);
        ticketCountText = findViewById(R.id.tv_ticket_count);
        payableAmountText = findViewById(R.id.tv_payable_amount);
        startingStopText = findViewById(R.id.tv_starting_stop);
        endingStopText = findViewById(R.id.tv_ending_stop);
        bookingTimeText = findViewById(R.id.tv_booking_time);
        busNumberText = findViewById(R.id.tv_bus_number);
        descriptionText = findViewById(R.id.tv_txn_description);
        walletBalanceText = findViewById(R.id.tv_norlatix_wallet_balance);
        walletAddMoneyText = findViewById(R.id.tv_norlatix_wallet_add_money);
        walletLinkText = findViewById(R.id.tv_norlatix_wallet_link_wallet);
        walletLayout = findViewById(R.id.rl_wallet);
        ticketLayout = findViewById(R.id.rl_ticket);
        amountText = findViewById(R.id.tv_amount);
        updateTimeText = findViewById(R.id.tv_update_time);
        orderIdText = findViewById(R.id.tv_order_id);
        recommendedLayout = findViewById(R.id.rl_recommended);
        norlatixWalletLayout = findViewById(R.id.rl_norlatix_wallet);
        norlatixWalletInactiveLayout = findViewById(R.id.rl_norlatix_wallet_inactive);
        ticketTopBar = findViewById(R.id.rl_ticket_top_bar);
        busIconView = findViewById(R.id.iv_bus);
        ImageView back = findViewById(R.id.iv_back);
        ticketTopBar = findViewById(R.id.rl_ticket_top_bar);
        paymentOptionsList = findViewById(R.id.rv_payment_options);
        othersText = findViewById(R.id.tv_others);

        // The wallet option flag shows exactly one of the two wallet rows.
        if (!showWalletOption) {
            norlatixWalletInactiveLayout.setVisibility(View.VISIBLE);
            norlatixWalletLayout.setVisibility(View.GONE);
        } else {
            norlatixWalletInactiveLayout.setVisibility(View.GONE);
            norlatixWalletLayout.setVisibility(View.VISIBLE);
        }

        // The link prompt is only made visible here; onResume also hides it once the wallet is
        // active.
        if (!isWalletActive) {
            walletLinkText.setVisibility(View.VISIBLE);
        }

        if (callFrom.equalsIgnoreCase("ticket")) { // called from ticket activity
            bookingTimeText.setText(bookingTime);
            busNumberText.setText(busRegNum);
            routeText.setText(onlyRoute);
            String ticketFare = getResources().getString(R.string.rupees) +
                    fareDiscovery.getFare_per_ticket();
            farePerTicketText.setText(ticketFare);
            // For example, a count of 2 shows " x 2 = " between the fare per ticket and the
            // payable amount.
            String ticketCountString = " x " + boughtTicketCount + " = ";
            ticketCountText.setText(ticketCountString);
            payableAmountText.setText(getResources().getString(R.string.rupees) + amountPayable);
            // Stop names from the extras take priority, and the fare object's names are used only
            // when the extra is empty.
            if (startStopName.equalsIgnoreCase(""))
                startingStopText.setText(fareDiscovery.getStart_stop_name());
            else
                startingStopText.setText(startStopName);
            if (endStopName.equalsIgnoreCase(""))
                endingStopText.setText(fareDiscovery.getEnd_stop_name());
            else
                endingStopText.setText(endStopName);
            // The third argument is true when busRegNum contains either of the two listed
            // prefixes. The returned list must hold at least two entries: index 0 is the bus icon
            // and index 1 is the top bar background.
            ArrayList<Integer> busIconResources =
                    BusIconResources.getBusIconResources(fareDiscovery.getBus_agency(), isAc, (busRegNum.contains("DL51GD") || busRegNum.contains("DL51EV")));
            busIconView.setBackground(ResourcesCompat.getDrawable(
                    getResources(), busIconResources.get(0), null));
            ticketTopBar.setBackground(ResourcesCompat.getDrawable(
                    getResources(), busIconResources.get(1), null));
            ticketLayout.setVisibility(View.VISIBLE);
            walletLayout.setVisibility(View.GONE);
        } else
        { // wallet section
            // Here callFrom is not "ticket", so this condition is true for everything except
            // "directions"; only "directions" gets the last-trip payment text.
            if (callFrom.equalsIgnoreCase("payment") ||
                    !callFrom.equalsIgnoreCase("directions")) {
                showWalletDetails();
            } else {
                descriptionText.setText("Complete last trip payment");
                String payAmount = getResources().getString(R.string.amount, amountPayable);
                amountText.setText(payAmount);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                Date date = new Date();
                updateTimeText.setText(format.format(date));
                orderIdText.setText(getResources().getString(R.string.wallet_id,
                        gatewayOrderId));
            }
            walletLayout.setVisibility(View.VISIBLE);
            ticketLayout.setVisibility(View.GONE);
        }

        // PaymentCallback in mode 0 handles a tap on one UPI option.
        upiAdapter = new UpiOptionsAdapter(upiOptions, new PaymentCallback(this, 0));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                PaymentActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false
        );
        // The manager is built vertical but switched to horizontal here, so the options scroll
        // sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        paymentOptionsList.setLayoutManager(linearLayoutManager);
        paymentOptionsList.setItemAnimator(new DefaultItemAnimator());
        paymentOptionsList.setAdapter(upiAdapter);

        upiPackageNames.add("net.one97.paytm");
        upiPackageNames.add("in.org.npci.upiapp");
        upiPackageNames.add("com.google.android.apps.nbu.paisa.user");
        upiPackageNames.add("com.phonepe.app");
        upiPackageNames.add("in.amazon.mShop.android.shopping");

        packageManager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mainIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mainIntent.setAction(Intent.ACTION_VIEW);
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.scheme("upi").authority("pay").build();
        mainIntent.setData(uri);
        upiResolvedApps = packageManager.queryIntentActivities(mainIntent, 0);
        upiLayout = findViewById(R.id.rl_upi);

        // The custom screen lists UPI apps only for ticket checkouts and hides the list otherwise;
        // without it, the others label is relabelled and tapped below instead.
        if (showCustomPaymentScreen) {
            if (callFrom.equalsIgnoreCase("ticket")) {
                populateUpiApps(upiResolvedApps);
            } else {
                upiLayout.setVisibility(View.GONE);
                paymentOptionsList.setVisibility(View.GONE);
            }
        } else {
            String iText = "UPI / " + getResources().getString(R.string.other_options);
            othersText.setText(iText);
        }

        walletViewModel =
                new ViewModelProvider(this).get(ZoneViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PassViewModel.class);

        // The backend gets "wallet" for wallet checkouts and an empty string for every other
        // caller.
        String walletCall = "";
        if (callFrom.equalsIgnoreCase("wallet"))
            walletCall = callFrom;

        ServiceDispatcher apiClient = paymentViewModel.repository;
        MutableLiveData optionsResponseLiveData = LiveDataUtils.createLiveData(apiClient);
        ((PassTicketApi) apiClient.service).getPaymentOptions(deviceId, walletCall)
                .enqueue(new TransitResponseCallback(optionsResponseLiveData, 14));

        // PaymentCallback in mode 3 receives the payment options response.
        optionsResponseLiveData.observe(this,
                new PaymentCallback(this, 3));

        // The listener must be set before the callOnClick below, or the simulated tap would do
        // nothing.
        othersText.setOnClickListener(new PaymentClickListener(this, 0));

        // Without the custom screen, the others option is opened right away with no tap from the
        // user.
        if (!showCustomPaymentScreen) {
            othersText.callOnClick();
        }

        back.setOnClickListener(new PaymentClickListener(this, 1));

        norlatixWalletLayout.setOnClickListener(new PaymentClickListener(this, 2));

        // Wallet and payment callers are already topping up the wallet, so paying with the wallet
        // and the recommended row are hidden for them.
        if (callFrom.equalsIgnoreCase("wallet") ||
                callFrom.equalsIgnoreCase("payment")) {
            norlatixWalletLayout.setVisibility(View.GONE);
            recommendedLayout.setVisibility(View.GONE);
        }

        walletLinkText.setOnClickListener(new PaymentClickListener(this, 3));

        walletAddMoneyText.setOnClickListener(new PaymentClickListener(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        isWalletActive = preferences.getBoolean("is_active", false);
        if (!isWalletActive) {
            walletLinkText.setVisibility(View.VISIBLE);
        } else {
            walletLinkText.setVisibility(View.GONE);

            // Only ticket checkouts fetch the wallet balance; PaymentCallback in mode 2 gets the
            // user info and is expected to dismiss this dialog and set walletBalance.
            if (callFrom.equalsIgnoreCase("ticket")) {
                progressDialog = ProgressDialog.show(this, "",
                        "Fetching wallet balance.", true, false);
                progressDialog.setCancelable(false);
                ServiceDispatcher apiClient = walletViewModel.repository;
                MutableLiveData userInfoResponseLiveData = LiveDataUtils.createLiveData(apiClient);
                ((WalletApi) apiClient.service).getUserInfo()
                        .enqueue(new WalletResponseCallback(userInfoResponseLiveData, 1));
                userInfoResponseLiveData.observe(this,
                        new PaymentCallback(this, 2));
            }
        }
        // Once returnedFromPayment is set, every resume repeats this completion; onPaymentSuccess
        // finishes the activity, but the wallet branch does not.
        if (returnedFromPayment) {
            if (callFrom.equalsIgnoreCase("ticket")) {
                onPaymentSuccess("", transactionTime,
                        transactionMode, paymentMode);
            } else {
                walletPaymentPending = true;
                payWithWallet(true);
            }
        }
    }

    /**
     * Sends paymentUrl to one chosen UPI app by fixing the intent's package, and the result
     * returns through upiLauncher to PaymentCallback in mode 1.
     */
    public final void launchUpiIntent(UPIOptions upiOption) {
        progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.loading_payment_please_wait), true, false);
        // A null option shows a toast and launches nothing. On both paths the dialog is dismissed
        // before control leaves this method.
        if (upiOption != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(paymentUrl));
            intent.setPackage(upiOption.getPackage_name());
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            upiLauncher.launch(intent);
        } else {
            Toast.makeText(PaymentActivity.this, "Wrong UPI option.",
                    Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
