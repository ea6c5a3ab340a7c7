package app.transit.dao;

// Library code that R8 merged or inlined into RouteDetailsRepository: EasyPay, Crashlytics, FirebaseAuth and datatransport internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class RouteDetailsRepositoryLibraryParts {

    /**
     * Reads the map keys silent, autoproceed, fields, element, functionStart and functionEnd.
     * "element" must be present, or equals throws NullPointerException. The receiver stays
     * registered on the activity after this returns.
     */
    public RouteDetailsRepository(AppCompatActivity appCompatActivity, WebView webView, EasypayBrowserFragment easypayBrowserFragment, Map map) {
        this.helper = new EventReceiver(this, 12);
        this.database = appCompatActivity;
        this.routeFragment = easypayBrowserFragment;
        this.parameters = map;
        this.detailsInsertAdapter = webView;
        ((Activity) this.database).registerReceiver((BroadcastReceiver) this.helper, new IntentFilter("com.paytm.com.paytm.pgsdk.easypay.appinvoke.CUSTOM_EVENT"));
        String str = (String) ((Map) this.parameters).get("silent");
        String str2 = (String) ((Map) this.parameters).get("autoproceed");
        // Any autoproceed value, even "false", forces silent to "true".
        if (str2 != null) {
            str = "true";
        }
        String str3 = (String) ((Map) this.parameters).get("fields");
        String str4 = "";
        // "form" appends .submit() and "input" appends .click(). Any other element leaves a[0]
        // with no call.
        if (((String) ((Map) this.parameters).get("element")).equals("form")) {
            str4 = ".submit()";
        }
        String str5 = str4;
        // Script that wires up the page's proceed helper and optionally submits right away.
        StringBuilder sb2 = new StringBuilder();
        // Map values are spliced into the script as raw text. A missing value appends "null",
        // which is falsy in JavaScript: with no autoproceed, the script ends in "if(null)" and the
        // form is not auto-submitted.
        sb2.append(str3);
        sb2.append("Android.showLog('inside proceed helper'); var a=fields; if(!");
        sb2.append(str);
        sb2.append("){ Android.sendEvent('activateProceedHelper', 0, 0); } if(typeof(autoSubmitForm) == 'undefined'){ autoSubmitForm=function(){Android.showLog('activating proceedhelper1'); a[0]");
        if (((String) ((Map) this.parameters).get("element")).equals("input")) {
            str5 = ".click()";
        }
        sb2.append(str5);
        sb2.append("}; }  if(");
        sb2.append(str2);
        sb2.append("){ autoSubmitForm();}");
        String sb = sb2.toString();
        webView.loadUrl("javascript:" + ((String) ((Map) this.parameters).get("functionStart")) + sb + ((String) ((Map) this.parameters).get("functionEnd")));
    }

    /**
     * Names of all missing required fields are collected so one exception lists them all, e.g. "
     * execution uiOrientation" when both are unset. The two FrameLists and the flag may be null.
     */
    public final FrameNode build() {
        String str = "";
        if (((ScriptType) this.database) == null) {
            str = str.concat(" execution");
        }
        if (((Integer) this.helper) == null) {
            str = str.concat(" uiOrientation");
        }
        if (str.isEmpty()) {
            return new FrameNode((ScriptType) this.database, (FrameList) this.detailsInsertAdapter, (FrameList) this.routeFragment, (Boolean) this.parameters, (Integer) this.helper);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * type, frames and overflowCount are required. The second string and the handler may be null.
     */
    public final FrameInfo buildFrameNode() {
        String str = "";
        if (((String) this.database) == null) {
            str = str.concat(" type");
        }
        if (((FrameList) this.routeFragment) == null) {
            str = str.concat(" frames");
        }
        if (((Integer) this.helper) == null) {
            str = com.google.android.gms.internal.ads.d_2.u(str, " overflowCount");
        }
        if (str.isEmpty()) {
            return new FrameInfo((String) this.database, (String) this.detailsInsertAdapter, (FrameList) this.routeFragment, (FrameHandler) this.parameters, (Integer) this.helper);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final Object addIfAbsent(Context2 context, Object obj, Object obj2) {
        if (((ContextRegistry) this.database).find(context) == null) {
            ((List) this.detailsInsertAdapter).add(new ContextEntry(((Context2) this.routeFragment).resolve(context), ((Value) this.parameters).valueFor(context)));
        }
        return null;
    }


    }

    /**
     * When zzah.zzc(str) holds, the key "*" is used instead of str.
     */
    public final Task getRecaptchaTask(String str, Boolean bool, RecaptchaAction recaptchaAction) {
        Task forResult;
        if (zzah.zzc(str)) {
            str = "*";
        }
        Task task = (Task) ((Map) this.database).get(str);
        // A forced refresh or a missing cached config fetches a new one.
        if (bool.booleanValue() || task == null) {
            if (zzah.zzc(str)) {
                str = "*";
            }
            // A forced refresh ignores any cached task for the key.
            if (bool.booleanValue()) {
                forResult = null;
            } else {
                forResult = (Task) ((Map) this.database).get(str);
            }
            if (forResult == null) {
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.parameters;
                forResult = firebaseAuth.e.zza(firebaseAuth.i, "RECAPTCHA_ENTERPRISE").continueWithTask(new TokenContinuation(this, str));
            }
            task = forResult;
        }
        // Every path ends with ResultHandler for the action, so callers get the same chain whether
        // the config task was cached or new.
        return task.continueWithTask(new ResultHandler(recaptchaAction));
    }

    @Override
    public final Object get() {
        return new ConfigBundle((TimeSource) ((inject.Provider) this.database).get(), (TimeSource) ((inject.Provider) this.detailsInsertAdapter).get(), (TaskScheduler) ((inject.Provider) this.routeFragment).get(), (EventUploader) ((inject.Provider) this.parameters).get(), (StartupWorker) ((inject.Provider) this.helper).get());
    }

    public RouteDetailsRepository(scheduling.DataBundle dataBundle, Sink sink, Callbacks callbacks) {
        storage.AppStorage appStorage = DbUtil.defaultStorage;
        PrefsHolder prefsHolder = Defaults.prefsHolder;
        this.database = appStorage;
        this.detailsInsertAdapter = prefsHolder;
        this.routeFragment = dataBundle;
        this.parameters = sink;
        this.helper = callbacks;
    }

    /**
     * database is the HashMap that getRecaptchaTask reads by key, and parameters is the
     * FirebaseAuth it fetches from.
     */
    public RouteDetailsRepository(auth.AuthConfig authConfig, FirebaseAuth firebaseAuth) {
        PrefsHolder prefsHolder = new PrefsHolder(16);
        this.database = new HashMap();
        this.routeFragment = authConfig;
        this.parameters = firebaseAuth;
        this.helper = prefsHolder;


    /**
     * Copies a FrameNode back into the builder fields, so build() recreates a node with the same
     * values.
     */
    public RouteDetailsRepository(FrameNode frameNode) {
        this.database = frameNode.execution;
        this.detailsInsertAdapter = frameNode.firstFrames;
        this.routeFragment = frameNode.secondFrames;
        this.parameters = frameNode.flag;
        this.helper = frameNode.uiOrientation;

}
