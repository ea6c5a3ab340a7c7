/*
 * Wallet screen fragment: it reads settings from shared preferences, asks the server for top-up
 * parameters, activates the wallet when it is not yet active, and shows the balance and a paged
 * transaction list. Each request goes through the view model's repository, its answer arriving in
 * a MutableLiveData watched by a WalletCallback or IndexedObserver whose mode selects the
 * handling. Those callbacks write back into this fragment's public fields, so field names and view
 * lookups here must stay in step with them. onResume reloads the balance on every return once
 * is_active is stored as true.
 */
package app.transit.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.models.wallet.UserInfoRequest;
import in.norlatix.transit.models.wallet.WalletParameters;

import java.util.ArrayList;

import app.api.WalletApi;
import app.api.WalletResponseCallback;
import app.callbacks.MultiActionClickListener2;
import app.routes.ui.WalletTransactionAdapter;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import app.schedule.ServiceDispatcher;
import observers.IndexedObserver;
import transit.viewmodel.ZoneViewModel;
import app.util.LiveDataUtils;

public class WalletFragment extends Fragment {
    /**
     * Last balance reported by the server; used with maxBalance to show how much more can be
     * added.
     */
    public float balance;
    public TextView balanceText;
    public Context context;
    /**
     * The call_from argument, or empty when the fragment has no arguments.
     */
    public String from;
    public Button settingsButton;
    public TextView limitText;
    public String mobileNumber;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ZoneViewModel viewModel;
    public WalletParameters parameters;

    public static final int REQUEST_CODE = 0;
    /**
     * Mirrors the is_active preference; read in onCreateView and onResume and set by the
     * activation callback.
     */
    public boolean isActive;
    public RelativeLayout activateLayout;
    /**
     * When true, loadTransactions sends no request.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public EditText amountInput;
    public Button amountButton1;
    public Button amountButton2;
    public Button amountButton3;
    public NestedScrollView scrollView;
    public RelativeLayout infoLayout;
    public TextView infoText;
    public RecyclerView transactionsView;
    public RelativeLayout noTransactionLayout;
    /**
     * Transaction page to request, starting at 1; the scroll listener advances it on reaching the
     * bottom.
     */
    public int page = 1;
    /**
     * Top-up amounts for the three quick buttons, filled by applyParameters in button order.
     */
    public final ArrayList amounts = new ArrayList();
    public WalletTransactionAdapter adapter;
    public TextView currentBalanceText;
    /**
     * Fallback limits, replaced by applyParameters with server values or the same defaults.
     */
    public int maxBalance = 200;
    public int minBalance = 10;
    /**
     * List shared with the adapter created in onCreateView.
     */
    public ArrayList transactions;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, as Fragment.onCreateView requires; the view is returned at
        // the end.
        View inflate = layoutInflater.inflate(R.layout.fragment_wallet, viewGroup, false);
        this.context = getContext();
        if (getArguments() != null) {
            this.from = getArguments().getString("call_from", "");
        } else {
            this.from = "";
        }
        // Mode 0 is MODE_PRIVATE; the editor is kept so the activation callback can store
        // is_active.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("NorlatixPreferences", 0);
        this.prefs = sharedPreferences;
        this.prefsEditor = sharedPreferences.edit();
        this.viewModel = new ViewModelProvider(this).get(ZoneViewModel.class);
        ServiceDispatcher repository = this.viewModel.repository;
        MutableLiveData responseCall = LiveDataUtils.createFor(repository);
        ((WalletApi) repository.service).getParameters().enqueue(new WalletResponseCallback(responseCall, 4));
        responseCall.observe(requireActivity(), new WalletCallback(this, 3));
        this.transactions = new ArrayList();
        this.adapter = new WalletTransactionAdapter(this.context, this.transactions);
        this.amountButton1 = (Button) inflate.findViewById(R.id.btn_1);
        this.amountButton2 = (Button) inflate.findViewById(R.id.btn_2);
        this.amountButton3 = (Button) inflate.findViewById(R.id.btn_3);
        Button button = (Button) inflate.findViewById(R.id.btn_continue);
        this.limitText = (TextView) inflate.findViewById(R.id.tv_limit);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_faqs);
        this.scrollView = (NestedScrollView) inflate.findViewById(R.id.nv_1);
        this.amountInput = (EditText) inflate.findViewById(R.id.et_money);
        this.balanceText = (TextView) inflate.findViewById(R.id.tv_balance);
        this.currentBalanceText = (TextView) inflate.findViewById(R.id.tv_cur_balance);
        this.transactionsView = (RecyclerView) inflate.findViewById(R.id.rv_transactions);
        this.noTransactionLayout = (RelativeLayout) inflate.findViewById(R.id.rl_no_transaction);
        this.activateLayout = (RelativeLayout) inflate.findViewById(R.id.rl_activate);
        this.infoLayout = (RelativeLayout) inflate.findViewById(R.id.rl_info);
        this.infoText = (TextView) inflate.findViewById(R.id.tv_info);
        this.settingsButton = (Button) inflate.findViewById(R.id.btn_go_to_setting);
        // The stored activation flag and mobile number decide whether an activation request is
        // sent now.
        this.isActive = this.prefs.getBoolean("is_active", false);
        this.mobileNumber = this.prefs.getString("mobile_number", "");
        if (!this.isActive) {
            // An inactive wallet is activated at once with the stored mobile number, which is
            // empty when none was saved; meanwhile continue and the amount field are disabled and
            // the activation layout is shown.
            UserInfoRequest request = new UserInfoRequest(this.mobileNumber, true);
            ServiceDispatcher repository2 = this.viewModel.repository;
            MutableLiveData liveData = LiveDataUtils.createFor(repository2);
            ((WalletApi) repository2.service).updateUser(request).enqueue(new WalletResponseCallback(liveData, 0));
            liveData.observe(requireActivity(), new WalletCallback(this, 2));
            button.setEnabled(false);
            button.setClickable(false);
            this.amountInput.setEnabled(false);
            this.amountInput.setFocusable(false);
            this.activateLayout.setVisibility(View.VISIBLE);
        } else {
            this.activateLayout.setVisibility(View.GONE);
        }
        // allow_wallet_top_up defaults to true; when false, the info message is shown and every
        // top-up control is disabled, and the same value is passed to the continue button's
        // listener.
        boolean valueOf = this.prefs.getBoolean("allow_wallet_top_up", true);
        if (!valueOf) {
            this.infoText.setText("Wallet top up not allowed at this moment. Please try again in some time.");
            this.infoLayout.setVisibility(View.VISIBLE);
            Resources resources = inflate.getResources();
            button.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.round_button_blue, null));
            button.setEnabled(false);
            this.amountButton1.setEnabled(false);
            this.amountButton2.setEnabled(false);
            this.amountButton3.setEnabled(false);
            this.amountInput.setEnabled(false);
            this.amountInput.setFocusable(false);
        }
        // Quick-amount buttons use WalletClickListener modes 0 to 2; mode 3 is taken by the FAQ
        // text below.
        this.amountButton1.setOnClickListener(new WalletClickListener(this, 0));
        this.amountButton2.setOnClickListener(new WalletClickListener(this, 1));
        this.amountButton3.setOnClickListener(new WalletClickListener(this, 2));
        button.setOnClickListener(new WalletAmountClickListener(this, valueOf));
        this.transactionsView.setLayoutManager(new LinearLayoutManager(this.context));
        this.transactionsView.setAdapter(this.adapter);
        // Mode 0 makes WalletCallback act as the scroll listener that pages transactions.
        this.scrollView.setOnScrollChangeListener(new WalletCallback(this, 0));
        textView.setOnClickListener(new WalletClickListener(this, 3));
        // The settings button gets a prepared OTPActivity intent marked as coming from settings,
        // passed to MultiActionClickListener2 with code 17.
        Intent intent = new Intent(this.context, OTPActivity.class);
        intent.putExtra("call_from", "settings");
        intent.putExtra("permission", true);
        intent.putExtra("isInternet", true);
        intent.putExtra("skipped", false);
        this.settingsButton.setOnClickListener(new MultiActionClickListener2(17, this, intent));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences are read again because activation may have stored is_active since the view
        // was created.
        this.isActive = this.prefs.getBoolean("is_active", false);
        this.mobileNumber = this.prefs.getString("mobile_number", "");
        if (this.isActive) {
            // Each resume while active reloads balance and transactions at the current page, not
            // page 1.
            loadWalletInfo();
        }
        // Any amount typed before leaving the screen is cleared.
        this.amountInput.setText("");
    }

    /**
     * Requests one page of 10 transactions for page number i; IndexedObserver receives it with
     * that page number and code 6, observing with the view's lifecycle so it is removed when the
     * view is destroyed.
     */
    public final void loadTransactions(int i) {
        if (!this.loading) {
            try {
                ServiceDispatcher repository = this.viewModel.repository;
                // A new LiveData per call keeps each page's answer separate.
                MutableLiveData liveData = new MutableLiveData();
                ((WalletApi) repository.service).getTransactions(i, 10).enqueue(new WalletResponseCallback(liveData, 3));
                liveData.observe(getViewLifecycleOwner(), new IndexedObserver(i, 6, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the activation layout, requests user info for WalletCallback mode 1, then loads the
     * current transaction page; it needs the fragment's view, because the observer uses the view
     * lifecycle.
     */
    public final void loadWalletInfo() {
        this.activateLayout.setVisibility(View.GONE);
        ServiceDispatcher repository = this.viewModel.repository;
        MutableLiveData responseCall = LiveDataUtils.createFor(repository);
        ((WalletApi) repository.service).getUserInfo().enqueue(new WalletResponseCallback(responseCall, 1));
        responseCall.observe(getViewLifecycleOwner(), new WalletCallback(this, 1));
        loadTransactions(this.page);
    }

    /**
     * Fills the three quick-amount buttons and the balance limits from server parameters, or from
     * defaults of 50, 100 and 200 with limits 200 and 10 when given null. Each present value
     * overrides only its own slot, so a response with just top_up_val_2 gives 50, that value and
     * 200. Amounts are appended to the list, and each button reads index 0, 1 or 2.
     */
    public final void applyParameters(WalletParameters walletParameters2) {
        if (walletParameters2 == null) {
            this.amounts.add(Integer.valueOf(50));
            this.amounts.add(Integer.valueOf(100));
            this.amounts.add(Integer.valueOf(200));
            this.amountButton1.setVisibility(View.VISIBLE);
            Button button = this.amountButton1;
            Resources resources = this.context.getResources();
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(50);
            button.setText(resources.getString(R.string.wallet_add, objArr));
            this.amountButton2.setVisibility(View.VISIBLE);
            Button button2 = this.amountButton2;
            Resources resources2 = this.context.getResources();
            Object[] objArr2 = new Object[1];
            objArr2[0] = Integer.valueOf(100);
            button2.setText(resources2.getString(R.string.wallet_add, objArr2));
            this.amountButton3.setVisibility(View.VISIBLE);
            Button button3 = this.amountButton3;
            Resources resources3 = this.context.getResources();
            Object[] objArr3 = new Object[1];
            objArr3[0] = Integer.valueOf(200);
            button3.setText(resources3.getString(R.string.wallet_add, objArr3));
            this.maxBalance = 200;
            this.minBalance = 10;
        } else {
            // Each slot is checked separately; a missing value puts its default at that index so
            // positions stay aligned with the buttons.
            if (walletParameters2.getData().getTop_up_val_1() != null) {
                this.amounts.add(walletParameters2.getData().getTop_up_val_1());
                this.amountButton1.setVisibility(View.VISIBLE);
                this.amountButton1.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(0)}));
            } else {
                this.amounts.add(Integer.valueOf(50));
                this.amountButton1.setVisibility(View.VISIBLE);
                this.amountButton1.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(0)}));
            }
            if (walletParameters2.getData().getTop_up_val_2() != null) {
                this.amounts.add(walletParameters2.getData().getTop_up_val_2());
                this.amountButton2.setVisibility(View.VISIBLE);
                this.amountButton2.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(1)}));
            } else {
                this.amounts.add(Integer.valueOf(100));
                this.amountButton2.setVisibility(View.VISIBLE);
                this.amountButton2.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(1)}));
            }
            if (walletParameters2.getData().getTop_up_val_3() != null) {
                this.amounts.add(walletParameters2.getData().getTop_up_val_3());
                this.amountButton3.setVisibility(View.VISIBLE);
                this.amountButton3.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(2)}));
            } else {
                this.amounts.add(Integer.valueOf(200));
                this.amountButton3.setVisibility(View.VISIBLE);
                this.amountButton3.setText(this.context.getResources().getString(R.string.wallet_add, new Object[]{this.amounts.get(2)}));
            }
            // Missing limits fall back to 200 and 10, as in the null case.
            if (walletParameters2.getData().getMax_balance() != null) {
                this.maxBalance = walletParameters2.getData().getMax_balance().intValue();
            } else {
                this.maxBalance = 200;
            }
            if (walletParameters2.getData().getMin_balance() != null) {
                this.minBalance = walletParameters2.getData().getMin_balance().intValue();
            } else {
                this.minBalance = 10;
            }
        }
        // The limit text is shown only for an active wallet: maxBalance 500 with balance 120.75
        // gives 379.25, cut to 379.
        if (this.isActive) {
            this.limitText.setText(this.context.getResources().getString(R.string.you_can_add_upto, new Object[]{Integer.valueOf((int) (((float) this.maxBalance) - this.balance))}));
        }
    }
}
