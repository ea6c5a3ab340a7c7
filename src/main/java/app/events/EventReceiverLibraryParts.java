/*
 * Handles broadcasts by a type number set together with the target object: flushing a logger,
 * tracking connectivity and restarting queued requests, forwarding to locally registered
 * receivers, tracking whether the user is present, starting a sync once the network returns,
 * reporting charging state, and feeding SMS OTP text and bank page helper events to payment web
 * views. Every branch casts target to the type its constructor took, so type and target must stay
 * paired. The sync case unregisters itself and clears target after it acts. The web-view cases
 * drive pages by loading javascript: URLs built from stored maps and event extras.
 */
package app.events;

// Library code that R8 merged or inlined into EventReceiver: Glide, LocalBroadcastManager, device trackers, Paytm and EasyPay internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class EventReceiverLibraryParts {
    /**
     * Type 3 pairs with a DeviceStateTracker, whose userPresent flag case 3 keeps up to date.
     */
    public EventReceiver(DeviceStateTracker component) {
        this.type = 3;
        this.target = component;
    }

    /**
     * Type 4 pairs with a SyncTask. Case 4 clears target after use, so any later broadcast finds
     * it null and does nothing.
     */
    public EventReceiver(SyncTask taskManager) {
        this.type = 4;
        this.target = taskManager;
    }

    /**
     * Type 5 pairs with a PowerMonitor, through the two-argument constructor.
     */
    public EventReceiver(PowerMonitor callback) { this(callback, 5); }


    /**
     * Collects every receiver whose filter has the intent's action, then calls them in a second
     * pass, so the map is not iterated while any onReceive runs. Both passes hold holder's lock.
     */
    private final void dispatchToRegistered(Context context, Intent intent) {
        ArrayList receivers;
        SelectionHolder holder = (SelectionHolder) this.target;
        synchronized (holder) {
            receivers = new ArrayList();
            // Each entry maps a registered receiver to the filter it subscribed with. A receiver
            // appears at most once, because it is a map key.
            Map<BroadcastReceiver, IntentFilter> subscriptions = (Map<BroadcastReceiver, IntentFilter>) holder.entries;
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : subscriptions.entrySet()) {
                IntentFilter filter = entry.getValue();
                if (filter.hasAction(intent.getAction())) {
                    receivers.add(entry.getKey());
                }
            }
            int size = receivers.size();
            for (int i11 = 0; i11 < size; i11++) {
                BroadcastReceiver receiver = (BroadcastReceiver) receivers.get(i11);
                receiver.onReceive(context, intent);
            }
        }
    }

    public final void registerConnectivityReceiver() {
        // Logs only when the FirebaseMessaging tag is enabled at debug level (3).
        if (Log.isLoggable("FirebaseMessaging", 3) || Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        // Registers this object with the SyncTask's context for connectivity changes. Case 4
        // unregisters it once a sync has started.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((SyncTask) target).getContext().registerReceiver(this, filter);
    }


            case 0:
                ((LeveledLogger) this.target).flush();
                return;
            case 1: {
                // Saves the previous state, stores the fresh one, and acts only when they differ,
                // so repeated broadcasts with the same state do nothing.
                boolean connected = ((ConnectivityMonitor) target).connected;
                boolean nowConnected = ConnectivityMonitor.isConnected(context);
                ((ConnectivityMonitor) target).connected = nowConnected;
                if (connected != ((ConnectivityMonitor) target).connected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("connectivity changed, isConnected: ");
                        sb.append(((ConnectivityMonitor) target).connected);
                        Log.d("ConnectivityMonitor", sb.toString());
                    }
                    ConnectivityMonitor connectivityMonitor = (ConnectivityMonitor) target;
                    DataHelper requestTracker = connectivityMonitor.listener;
                    // On reconnecting, every request in the queue is restarted while holding the
                    // tracker's secondary lock. Losing the connection only updates the flag and
                    // the log.
                    if (connectivityMonitor.connected) {
                        synchronized (requestTracker.secondary) {
                            ((RequestQueue) requestTracker.primary).restartAll();
                        }
                    } else {
                        requestTracker.getClass();
                    }
                }
                return;
            }
            case 2:
                dispatchToRegistered(context, intent);
                return;
            case 3: {
                // USER_PRESENT sets userPresent and SCREEN_OFF clears it. Any other action leaves
                // the flag unchanged.
                String action = intent.getAction();
                if ("android.intent.action.USER_PRESENT".equals(action)) {
                    ((DeviceStateTracker) target).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((DeviceStateTracker) target).userPresent = false;
                }
                return;
            }
            case 4: {
                SyncTask taskManager = (SyncTask) target;
                // Nothing happens while the device is offline, and the receiver stays registered.
                // On the first connected broadcast, the sync starts with zero delay, this receiver
                // unregisters, and target is dropped, so the sync starts at most once.
                if (taskManager != null && taskManager.isDeviceConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3) || Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    SyncTask taskManager2 = (SyncTask) target;
                    FirebaseMessaging.b(taskManager2, 0L);
                    ((SyncTask) target).getContext().unregisterReceiver(this);
                    target = null;
                }
                return;
            }
            case 5: {
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // batteryLow is true when the plugged extra is 0, or missing and so defaulting
                    // to -1. Any positive value gives false. The result is posted to the monitor's
                    // handler, so it is handled on that handler's thread rather than here.
                    boolean batteryLow = intent.getIntExtra("plugged", -1) <= 0;
                    PowerMonitor callback = (PowerMonitor) target;
                    callback.handler.post(new DispatchRunnable(2, this, batteryLow));
                }
                return;
            }
            case 6:
                try {
                    com.bumptech.glide.c_2.N(this, "Otp message received");
                    // Message parts are appended in order. After each part, the page is updated
                    // with the value j0 returns for the text gathered so far, so a multi-part SMS
                    // updates the field once per part.
                    if (intent != null && intent.getAction() != null && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                        String str = "";
                        for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                            str = str + smsMessage.getMessageBody();
                            com.bumptech.glide.c_2.N(this, "Calling checkSms from broadcast receiver");
                            PaytmPGActivity pgActivity = (PaytmPGActivity) target;
                            int str3 = PaytmPGActivity.f0;
                            String str4 = pgActivity.j0(str);
                            PaytmPGActivity pgActivity2 = (PaytmPGActivity) target;
                            pgActivity2.getClass();
                            // The script acts only if the page has an element with id 'inp'. It
                            // focuses that element and sets its value inside a zero-delay timeout.
                            // The value is passed through escapeJsString before it is placed
                            // between the quotes.
                            StringBuilder sb2 = new StringBuilder("javascript:if(document.getElementById('inp')){document.getElementById('inp').focus();setTimeout(function(){document.getElementById('inp').value='");
                            sb2.append(escapeJsString(str4));
                            sb2.append("'},0);}");
                            pgActivity2.U.loadUrl(sb2.toString());
                        }
                    }
                    return;
                } catch (Exception e9) {
                    EventLogger.getInstance().log("Redirection", e9.getMessage());
                    e9.printStackTrace();
                    com.bumptech.glide.c_2.N(e9, "EXCEPTION");
                    return;
                }
            case 7:
                /**
                 * Either status action first unregisters the handler's receiver through the local
                 * broadcaster, so only the first answer is handled. Any other action returns
                 * before anything changes.
                 */
                if ("user_match_result_action".equals(intent.getAction())) {
                    FeaturesHandler o1FeaturesHandler = (FeaturesHandler) this.target;
                    LocalBroadcaster.getInstance(context.getApplicationContext()).unregisterReceiver(o1FeaturesHandler.receiver);
                    intent.getBooleanExtra("user_matches", false);
                } else if (!"user_login_status_action".equalsIgnoreCase(intent.getAction())) {
                    return;
                } else {
                    FeaturesHandler o1FeaturesHandler2 = (FeaturesHandler) this.target;
                    LocalBroadcaster.getInstance(context.getApplicationContext()).unregisterReceiver(o1FeaturesHandler2.receiver);
                    if (intent.getBooleanExtra("feature_available_in_app", false)) {
                        intent.getBooleanExtra("user_logged_in", false);
                    } else {
                        o1FeaturesHandler2.getClass();
                        throw null;
                    }
                }
                ((FeaturesHandler) this.target).getClass();
                return;
            case 8:
                /**
                 * A downloaded bank config calls B0. Any other action stores the ttl of the first
                 * entry in H0's list under easypay_configuration_ttl. It skips when the list, the
                 * first entry, or its ttl is null. An empty list or a non-numeric ttl throws
                 * inside the try and is only printed.
                 */
                if ("com.drc.paytm_example.EASYPAY_SINGLE_BANK_CONFIG_DOWNLOADED".equalsIgnoreCase(intent.getAction())) {
                    ((EasypayBrowserFragment) target).B0();
                } else {
                    EasypayBrowserFragment browserFragment = (EasypayBrowserFragment) target;
                    browserFragment.getClass();
                    try {
                        ArrayList list = browserFragment.H0();
                        if (list == null || list.get(0) == null || ((Map) list.get(0)).get("ttl") == null) {
                            return;
                        }
                        long parseLong = Long.parseLong((String) ((Map) list.get(0)).get("ttl"));
                        browserFragment.A0 = browserFragment.q0.getSharedPreferences("com.paytm.com.paytm.pgsdk.easypay.appinvoke.PREFERENCE_FILE_KEY", 0).edit();
                        browserFragment.A0.putLong("easypay_configuration_ttl", parseLong);
                        browserFragment.A0.apply();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 9: {
                String str5;
                BaseBundle bundle = intent.getExtras();
                if (bundle != null && (str5 = bundle.getString("eventName")) != null) {
                    // Maps the event name to a case number. nbConfirmSubmit keeps the starting
                    // value 4 and unknown names get -1, which the second switch ignores. For
                    // example, submitPassword becomes 6 and runs the click script.
                    int i12 = 4;
                    switch (str5) {
                        case "nbLoginSubmit":
                            i12 = 1;
                            break;
                        case "nbConfirmSubmit":
                            break;
                        case "submitPassword":
                            i12 = 6;
                            break;
                        case "userIdInputHelper":
                            i12 = 5;
                            break;
                        case "confirmhelper":
                            i12 = 3;
                            break;
                        case "activateNetBankingHelper":
                            i12 = 2;
                            break;
                        case "activatePasswordHelper":
                            i12 = 0;
                            break;
                        default:
                            i12 = -1;
                            break;
                    }
                    switch (i12) {
                        // The two activate helpers share one branch: data0 goes to e, and the
                        // event is logged as activated with the page id.
                        case 0:
                        case 2: {
                            ((m_2) target).e(bundle.getString("data0"));
                            m_2 fragment = (m_2) target;
                            fragment.i.logEvent("activated", (String) fragment.j.get("id"));
                            break;
                        }
                        case 1: {
                            ((m_2) target).getClass();
                            m_2 fragment = (m_2) target;
                            // Submits the login using the script stored under submitLogin.
                            m_2.b(fragment, (String) fragment.j.get("submitLogin"), "submitLogin");
                            break;
                        }
                        case 3: {
                            m_2 fragment = (m_2) target;
                            fragment.getClass();
                            // Shows the net-banking layout and hides four other views. A missing
                            // view throws, is caught and ignored, and leaves any views already
                            // changed as they are.
                            try {
                                fragment.f.findViewById(R.id.layout_netbanking).setVisibility(0);
                                fragment.b.setVisibility(8);
                                fragment.c.setVisibility(8);
                                fragment.e.setVisibility(8);
                                fragment.d.setVisibility(8);
                                break;
                            } catch (NullPointerException unused) {
                                break;
                            }
                        }
                        case 4: {
                            m_2 fragment = (m_2) target;
                            fragment.getClass();
                            // The task is posted 100 ms later, and only when the confirmJs entry
                            // is non-empty. Otherwise nothing is scheduled.
                            Handler handler = new Handler();
                            if (!TextUtils.isEmpty((CharSequence) fragment.j.get("confirmJs"))) {
                                handler.postDelayed(new j_2(fragment, 2), 100L);
                                break;
                            }
                            break;
                        }
                        case 5: {
                            m_2 fragment = (m_2) target;
                            // Logs the user-id helper event with the page id and changes nothing
                            // else.
                            fragment.i.logEvent("negtbanking userid", (String) fragment.j.get("id"));
                            break;
                        }
                        case 6: {
                            m_2 fragment = (m_2) target;
                            // Dispatches a synthetic click on the first element named 'null', then
                            // calls e with "false".
                            fragment.h.loadUrl("javascript:(function(){l=document.getElementsByName('null');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l[0].dispatchEvent(e);})()");
                            fragment.e("false");
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            case 10:
                try {
                    com.bumptech.glide.c_2.N(this, "Otp message received");
                    if (intent != null) {
                        // Any non-null action sets k, which marks that a broadcast arrived. Only
                        // SMS_RECEIVED then passes the growing body text and each part's sender to
                        // c.
                        if (intent.getAction() != null) {
                            ((s_2) target).k = true;
                        }
                        if (intent.getAction() != null && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                            String str = "";
                            for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                                String originatingAddress = smsMessage.getDisplayOriginatingAddress();
                                str = str + smsMessage.getMessageBody();
                                com.bumptech.glide.c_2.N(this, "Calling checkSms from broadcast receiver");
                                ((s_2) target).c(str, originatingAddress);
                            }
                        }
                    }
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    com.bumptech.glide.c_2.N(e10, "EXCEPTION");
                    return;
                }
            case 11: {
                BaseBundle bundle2 = intent.getExtras();
                // The intent must carry extras with an eventName. Without them this case throws,
                // since there is no catch here.
                String string = bundle2.getString("eventName");
                string.getClass();
                switch (string) {
                    case "submitPassword":
                        y_2 y2Fragment = (y_2) target;
                        // Builds a script that clicks the first element whose name is stored in f.
                        StringBuilder sb3 = new StringBuilder("javascript:");
                        StringBuilder sb4 = new StringBuilder("(function(){l=document.getElementsByName('");
                        y_2 y2Fragment2 = (y_2) target;
                        sb4.append(y2Fragment2.f);
                        sb4.append("');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l[0].dispatchEvent(e);})()");
                        sb3.append(sb4.toString());
                        y2Fragment.a.loadUrl(sb3.toString());
                        return;
                    case "activatePasswordHelper":
                        bundle2.getString("data0");
                        ((y_2) target).getClass();
                        y_2 y2Fragment3 = (y_2) target;
                        // The data0 value is read and discarded. Only the activated event is
                        // logged, with the page id.
                        y2Fragment3.b.logEvent("activated", (String) y2Fragment3.c.get("id"));
                        return;
                    case "togglePassword":
                        y_2 y2Fragment8 = (y_2) target;
                        y2Fragment8.e = !y2Fragment8.e;
                        if (y2Fragment8.e) {
                            y2Fragment8.getClass();
                            ((EditText) null).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            y2Fragment8.getClass();
                            ((EditText) null).setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        return;
                    default:
                        return;
                }
            }
            case 12: {
                String eventName3 = intent.getExtras().getString("eventName");
                eventName3.getClass();
                // Only the two proceed events act; any other name returns. activateProceedHelper
                // runs o_2 on the activity's UI thread and logs activated.
                if (!eventName3.equals("proceedProceedHelper")) {
                    if (!eventName3.equals("activateProceedHelper")) {
                        return;
                    }
                    RouteDetailsRepository bannerFragment4 = (RouteDetailsRepository) target;
                    ((Activity) bannerFragment4.database).runOnUiThread(new o_2(bannerFragment4, 4));
                    RouteDetailsRepository bannerFragment2 = (RouteDetailsRepository) target;
                    ((EasypayBrowserFragment) bannerFragment2.routeFragment).logEvent("activated", (String) ((Map) bannerFragment2.parameters).get("id"));
                    return;
                }
                // proceedProceedHelper unregisters the stored receiver if one is set, calls
                // autoSubmitForm only when the page defines it, and logs proceeded with the page
                // id.
                RouteDetailsRepository bannerFragment = (RouteDetailsRepository) target;
                BroadcastReceiver broadcastReceiver = (BroadcastReceiver) bannerFragment.helper;
                if (broadcastReceiver != null) {
                    ((Activity) bannerFragment.database).unregisterReceiver(broadcastReceiver);
                }
                ((WebView) bannerFragment.detailsInsertAdapter).loadUrl("javascript:if(typeof(autoSubmitForm) != 'undefined'){Android.showLog('activating proceedhelper0'); autoSubmitForm();}");
                RouteDetailsRepository bannerFragment3 = (RouteDetailsRepository) target;
                ((EasypayBrowserFragment) bannerFragment3.routeFragment).logEvent("proceeded", (String) ((Map) bannerFragment3.parameters).get("id"));
                return;
            }
            case 13: {
                BaseBundle bundle = intent.getExtras();
                String eventName = bundle.getString("eventName");
                eventName.getClass();
                // 65535 is the no-match value, so an unknown event name reaches default and does
                // nothing.
                char c6 = 65535;
                switch (eventName) {
                    case "selectRadioOption":
                        c6 = 1;
                        break;
                    case "activateRadioHelper":
                        c6 = 2;
                        break;
                    case "submit":
                        c6 = 0;
                        break;
                }
                switch (c6) {
                    case 0:
                        // Calls a once for each checked box. If both boxes are checked, a is
                        // called with "0" and then "1".
                        z_2 bankOptionsFragment = (z_2) target;
                        if (bankOptionsFragment.d.isChecked()) {
                            bankOptionsFragment.a("0");
                        }
                        if (bankOptionsFragment.e.isChecked()) {
                            bankOptionsFragment.a("1");
                        }
                        return;
                    case 1:
                        z_2 bankOptionsFragment2 = (z_2) target;
                        String s = bundle.getString("data0");
                        bankOptionsFragment2.getClass();
                        String js = "";
                        String id;
                        String logEventName;
                        // Only a data0 equal to "1" picks value1 and selectedOption1. Any other
                        // string picks value2 and selectedOption2.
                        if (s.equals("1")) {
                            js = (String) bankOptionsFragment2.f.get("value1");
                            id = (String) bankOptionsFragment2.f.get("id");
                            logEventName = "selectedOption1";
                        } else {
                            js = (String) bankOptionsFragment2.f.get("value2");
                            id = (String) bankOptionsFragment2.f.get("id");
                            logEventName = "selectedOption2";
                        }
                        bankOptionsFragment2.c.logEvent(logEventName, id);
                        StringBuilder sb = new StringBuilder();
                        sb.append("if(typeof(autoSelectRadio) != 'undefined'){autoSelectRadio('");
                        sb.append(js);
                        sb.append("');}");
                        // The chosen value is passed to autoSelectRadio, which runs only if the
                        // page defines that function.
                        bankOptionsFragment2.b.loadUrl("javascript:" + sb.toString());
                        return;
                    case 2:
                        ((z_2) this.target).getClass();
                        z_2 bankOptionsFragment3 = (z_2) target;
                        // Logs the activated event with the page id and changes nothing else.
                        bankOptionsFragment3.c.logEvent("activated", (String) bankOptionsFragment3.f.get("id"));
                        return;
                    default:
                        return;
                }
            }

}
