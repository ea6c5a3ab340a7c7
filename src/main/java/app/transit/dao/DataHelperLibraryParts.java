/*
 * Keeps one of several unrelated helpers in a single class. Each constructor sets `kind` and fills
 * the untyped slots `primary` and `secondary`, and each method casts those slots to the types its
 * role stored. The roles are a grouped linked map that pools values under keys, line walking and
 * finder-pattern search over a bit matrix, a per-version cache of service availability, a registry
 * that maps backend names to class names read from service metadata, a cross-process file lock,
 * socket writes and close, and snapshot events for node changes. A method called on an instance
 * built for another role hits a ClassCastException or reads a null slot.
 */
package app.transit.dao;

// Library code that R8 merged or inlined into DataHelper: WorkManager, Glide, ZXing, Ads, datatransport, Installations, Messaging, Realtime Database and CardView internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class DataHelperLibraryParts {
    /**
     * Kind 14 pairs an empty SparseIntArray cache with the shared availability checker;
     * getClientAvailability reads both.
     */
    public DataHelper() {
        GoogleApiAvailabilityLight googleApiAvailabilityLight = GoogleApiAvailabilityLight.instance;
        this.kind = 14;
        this.primary = new SparseIntArray();
        this.secondary = googleApiAvailabilityLight;
    }

    /**
     * Kind 1 keeps only the card view that setPadding writes into.
     */
    public DataHelper(CardView CardView) {
        this.kind = 1;
        this.secondary = CardView;
    }

    /**
     * The branches run by kind: 6 gets a linked head entry and a HashMap for the grouped map
     * methods; 8 gets an AtomicReference and the MultiKeyMap used by putClassList; 17 leaves both
     * slots null; 19 gets two AtomicIntegers; 27 gets an int[4] and a StringBuilder. Any other
     * kind gets an observer registry plus a default observer. `obj` is never read.
     */
    public DataHelper(int i, Object obj) {
        this.kind = i;
        if (i != 6) {
            if (i != 8) {
                if (i != 17) {
                    if (i != 19) {
                        if (i != 27) {
                            this.primary = new androidx.lifecycle.a0_2();
                            this.secondary = new ObserverRegistry();
                            // This must come after `primary` is assigned, because registerObserver
                            // casts `primary` to the registry type.
                            registerObserver(LayoutToggleClick.DEFAULT);
                            return;
                        }
                        this.primary = new int[4];
                        this.secondary = new StringBuilder();
                        return;
                    }
                    this.primary = new AtomicInteger();
                    this.secondary = new AtomicInteger();
                    return;
                }
                return;
            }
            this.primary = new AtomicReference<>();
            this.secondary = new MultiKeyMap();
            return;
        }
        this.primary = new LinkedEntry(null);
        this.secondary = new HashMap<>();
    }

    /**
     * The argument order is reversed against the (Object, Object, int) constructor: `obj` goes to
     * `secondary` and `obj2` to `primary`. Kind 20 snapshots rely on this, holding the reference
     * in `secondary` and the node in `primary` as toString expects.
     */
    public DataHelper(int i, Object obj, Object obj2) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Kind 10 keeps the Context and a null `secondary`, so getBackend builds its name map lazily
     * on first use. Every other kind opens the route database helper instead.
     */
    public DataHelper(Context context, int i) {
        this.kind = i;
        if (i != 10) {
            this.primary = new ContextHelper(context);
            return;
        }
        this.secondary = null;
        this.primary = context;
    }

    public DataHelper(String str, ViewClickListener ViewClickListener) {
        this.kind = 11;
        this.primary = str;
        this.secondary = ViewClickListener;
    }

    /**
     * Kind 7 wraps a listener whose `get` backs getAll.
     */
    public DataHelper(ResultDetailsListener ResultDetailsListener) {
        this.kind = 7;
        this.secondary = new z_2(5);
        this.primary = ResultDetailsListener;
    }

    public DataHelper(InstancePool pool) {
        this(new ResultDetailsListener(pool));
    }

    /**
     * Kind 9 starts with an empty list in `secondary`.
     */
    public DataHelper(Holder Holder) {
        this.kind = 9;
        this.primary = Holder;
        this.secondary = new ArrayList<>();
    }

    /**
     * Stores `obj` in `primary` and `obj2` in `secondary`. acquireFileLock uses this with kind 25,
     * so releaseLock finds the channel and the lock where it casts them.
     */
    public DataHelper(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Links the client back to this helper through `owner` before any use, so that writeString,
     * postEvent and close2 all reach the same client and host.
     */
    public DataHelper(ConnectionHost connectionHost, socket.ButtonClickListener client) {
        this.kind = 22;
        this.secondary = connectionHost;
        this.primary = client;
        client.owner = this;
    }

    /**
     * The int is ignored; the result is the same kind 22 helper.
     */
    public DataHelper(ConnectionHost connectionHost, socket.ButtonClickListener client, int i) {
        this(connectionHost, client);
    }

    public DataHelper(QueryContext QueryContext) {
        this.kind = 23;
        this.primary = QueryContext;
        this.secondary = QueryContext.tree.root;
    }

    /**
     * `secondary` stays null for this form.
     */
    public DataHelper(Object obj, int i) {
        this.kind = i;
        this.primary = obj;
    }

    @Override
    public final Object accumulateCount(NodePath path, Object value, Object count) {
        // Adds one to the running count for each path that has no value in the store. For example,
        // a count of 3 and a missing path give 4, while a path that has a value leaves it at 3.
        Integer num = (Integer) count;
        return ((Store) this.primary).getValue(path) == null ? num.intValue() + 1 : num.intValue();
    }

    /**
     * Keeps only the changes of the given type and sorts them with KindComparator. Each sorted
     * change is then paired with every registration, and only when `type` is 5 are snapshot events
     * appended to `events`.
     */
    public final void addEventsOfType(ArrayList events, int type, List changes, List registrations, Range eventCache) {
        ArrayList matching = new ArrayList<>();
        for (NodeChange change : (List<NodeChange>) changes) {
            if (Ordinals.equal(change.type, type)) {
                matching.add(change);
            }
        }
        Collections.sort(matching, new KindComparator(this, 6));
        for (NodeChange change : (ArrayList<NodeChange>) matching) {
            for (Entry registration : (List<Entry>) registrations) {
                if (type == 5) {
                    int changeType;
                    NodeChange eventChange;
                    // Changes of type 5 or 1 pass through as they are. Any other change is rebuilt
                    // with the same type, node, child key and previous value once the cache index
                    // has been checked.
                    if (!Ordinals.equal(change.type, 5) && !Ordinals.equal(changeType = change.type, 1)) {
                        Range changedNode = change.node;
                        Value node = changedNode.value;
                        Index index = (Index) this.secondary;
                        Index cacheIndex = eventCache.index;
                        // The cache must use either the default index or this helper's own index;
                        // any other index throws before the cache is sorted.
                        if (!cacheIndex.equals(DefaultIndex.INSTANCE) && !cacheIndex.equals(index)) {
                            throw new IllegalArgumentException("Index not available in IndexedNode!");
                        }
                        eventCache.ensureSorted();
                        ChildKey childKey = change.childKey;
                        if (ObjectUtils.equal(eventCache.sorted, Range.NO_SORT)) {
                            eventCache.value.getPreviousKey(childKey);
                        } else {
                            eventCache.sorted.items.predecessor(new KeyedNode(childKey, node));
                        }
                        eventChange = new NodeChange(changeType, changedNode, childKey, change.previous);
                    } else {
                        eventChange = change;
                    }
                    NodePath path = ((QueryContext) this.primary).path;
                    DataReference reference = new DataReference(registration.repo, path);
                    // Built as kind 20, so the event's snapshot prints its key and value through
                    // toString.
                    DataHelper snapshot = new DataHelper(20, reference, eventChange.node);
                    events.add(new SnapshotEvent(registration, snapshot));
                }
            }
        }
    }

    public final void writeString(String str) {
        // Synchronizing on the client keeps frames written from different threads from
        // interleaving; the string is encoded with the client's charset and sent tagged 1.
        socket.ButtonClickListener client = (socket.ButtonClickListener) this.primary;
        synchronized (client) {
            client.write((byte) 1, str.getBytes(socket.ButtonClickListener.charset));
        }
    }

    public final void setPadding(int i, int i2, int i3, int i4) {
        ((CardView) this.secondary).d.set(i, i2, i3, i4);
        // Each new inset is added to the matching side read from the card, and the four sums are
        // passed on. For example, a stored left of 4 with `i` of 2 passes 6.
        CardView.b((CardView) this.secondary, ((CardView) this.secondary).c.left + i, ((CardView) this.secondary).c.top + i2, ((CardView) this.secondary).c.right + i3, ((CardView) this.secondary).c.bottom + i4);
    }

    /**
     * Hands the event to the host's executor, so listeners run on that executor rather than the
     * caller's thread.
     */
    public final void postEvent(SocketEvent event) {
        ((ConnectionHost) this.secondary).executor.execute(new EventRunnable(this, event, 26));
    }

    /**
     * Every observer goes into the primary registry. A BottomSheetCallback is also added to the
     * secondary registry, while an ActionClickListener removes the entry under its key from it.
     */
    public final void registerObserver(TouchListener y) {
        ((androidx.lifecycle.a0_2) this.primary).h(y);
        if (y instanceof BottomSheetCallback) {
            ((ObserverRegistry) this.secondary).add((BottomSheetCallback) y);
        } else if (y instanceof ActionClickListener) {
            ActionClickListener l4 = (ActionClickListener) y;
            ((ObserverRegistry) this.secondary).remove(l4.key);
        }
    }

    public final void putClassList(Class cls, Class cls2, Class cls3, List list) {
        // Locking the map serialises puts that arrive from several threads.
        synchronized ((MultiKeyMap) this.secondary) {
            ((MultiKeyMap) this.secondary).put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }

    public final void releaseLock() {
        // Releases the lock before closing its channel. An IOException is logged and dropped, so
        // callers never see a release failure.
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    // Walks a line across the matrix and returns the length of the black-white-black run, or NaN if not found.
    public final float measureDistance(int x1, int y1, int x2, int y2) {
        // For steep lines the axes are swapped so the loop always steps along the longer axis;
        // `realX` and `realY` swap them back for each pixel read.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        if (steep) {
            int temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
        }
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // Starting the error at minus half of dx makes the minor coordinate step at the midpoint.
        // With dx 10 and dy 3, the error goes -5, -2, 1, so y first moves on the second step.
        int error = -dx / 2;
        int xstep = x1 < x2 ? 1 : -1;
        int ystep = y1 < y2 ? 1 : -1;
        int xLimit = x2 + xstep;
        int cy = y1;
        // `state` counts colour changes along the line: 0 waits for a white pixel, 1 for a black
        // one, and 2 for white again, which ends the walk with the distance from the start.
        int state = 0;
        for (int cx = x1; cx != xLimit; cx += xstep) {
            int realX = steep ? cy : cx;
            int realY = steep ? cx : cy;
            if ((state == 1) == ((BitMatrix) this.primary).get(realX, realY)) {
                if (state == 2) {
                    double a = cx - x1;
                    double d = cy - y1;
                    return (float) Math.sqrt(d * d + a * a);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                // Stops once the minor coordinate has already reached the end point, so the walk
                // never overshoots it.
                if (cy == y2) {
                    break;
                }
                cy += ystep;
                error -= dx;
            }
        }
        // Reaching the end while still in state 2 treats the end of the line as the last edge and
        // measures to one step past `x2`.
        if (state == 2) {
            double a2 = xLimit - x1;
            double d2 = y2 - y1;
            return (float) Math.sqrt(d2 * d2 + a2 * a2);
        }
        return Float.NaN;
    }

    /**
     * Measures from point 1 toward point 2, then along the mirror ray from point 1 away from point
     * 2, clipped to the image. With x1 5 and x2 15 the mirror x is -5; it is clamped to 0 with
     * scale 5/10 = 0.5, which halves the mirrored y offset as well.
     */
    public final float estimateDistance(int x1, int y1, int x2, int y2) {
        float distance = measureDistance(x1, y1, x2, y2);
        int dx = x1 - (x2 - x1);
        int dy = 0;
        float scale;
        if (dx < 0) {
            scale = (float) x1 / (x1 - dx);
            dx = 0;
        } else if (dx >= ((BitMatrix) this.primary).width) {
            scale = (float) (((BitMatrix) this.primary).width - 1 - x1) / (dx - x1);
            dx = ((BitMatrix) this.primary).width - 1;
        } else {
            scale = 1.0f;
        }
        float fromY = y1;
        int projectedY = (int) (fromY - (y2 - y1) * scale);
        float scaleY;
        if (projectedY < 0) {
            scaleY = fromY / (y1 - projectedY);
        } else if (projectedY >= ((BitMatrix) this.primary).height) {
            scaleY = (float) (((BitMatrix) this.primary).height - 1 - y1) / (projectedY - y1);
            dy = ((BitMatrix) this.primary).height - 1;
        } else {
            dy = projectedY;
            scaleY = 1.0f;
        }
        // Subtracting one removes the start pixel, which both walks count.
        return measureDistance(x1, y1, (int) ((dx - x1) * scaleY + x1), dy) + distance - 1.0f;
    }

    public final FinderPattern findFinderPattern(int startX, float moduleSize, float portion, int margin) throws NotFoundException {
        // The search window reaches `portion` times `moduleSize` each way and is clamped to the
        // image. With moduleSize 4 and portion 5 the window is 20, so startX 10 gives columns 0 to
        // 30, which passes the 12-pixel minimum of three modules.
        int window = (int) (portion * moduleSize);
        int startX2 = Math.max(0, startX - window);
        int searchWidth = Math.min(((BitMatrix) this.primary).width - 1, startX + window) - startX2;
        float minSize = 3.0f * moduleSize;
        if (searchWidth < minSize) {
            throw NotFoundException.instance;
        }
        int startY = Math.max(0, margin - window);
        int searchHeight = Math.min(((BitMatrix) this.primary).height - 1, margin + window) - startY;
        if (searchHeight < minSize) {
            throw NotFoundException.instance;
        }
        PatternFinder patternFinder = new PatternFinder((BitMatrix) this.primary, startX2, startY, searchWidth, searchHeight, moduleSize, (DecodeHints) this.secondary);
        int left = patternFinder.left;
        int maxJ = patternFinder.width + left;
        int height = patternFinder.height;
        int middleI = height / 2 + patternFinder.top;
        int[] stateCount = new int[3];
        FinderPattern foundPattern;
        for (int iGen = 0; iGen < height; iGen++) {
            // Rows alternate outward from the middle: iGen 0, 1, 2 and 3 give offsets 0, -1, +1
            // and -2.
            int i = ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2)) + middleI;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = left;
            // Leading white pixels are skipped so that counting starts on a black run.
            while (j < maxJ && !patternFinder.image.get(j, i)) {
                j++;
            }
            int currentState = 0;
            // `stateCount` holds the black, white and black run lengths. When black resumes after
            // the third run, the ratio is checked; then the last black run becomes the first and a
            // new white run starts at length 1.
            for (; j < maxJ; j++) {
                if (patternFinder.image.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        if (patternFinder.checkRatio(stateCount)) {
                            foundPattern = patternFinder.foundPattern(i, j, stateCount);
                            if (foundPattern != null) {
                                return foundPattern;
                            }
                        }
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // A run pattern still open at the row's end is checked with `maxJ` as its end column.
            if (patternFinder.checkRatio(stateCount)) {
                foundPattern = patternFinder.foundPattern(i, maxJ, stateCount);
                if (foundPattern != null) {
                    return foundPattern;
                }
            }
        }
        // If no row confirmed a pattern, the first candidate recorded during the ratio checks is
        // returned, and an empty list throws.
        ArrayList possibleCenters = patternFinder.possibleCenters;
        if (possibleCenters.isEmpty()) {
            throw NotFoundException.instance;
        }
        return (FinderPattern) possibleCenters.get(0);
    }

    public final float computeEdgeScore(ScanPoint point, ScanPoint other) {
        int fromX = (int) point.x;
        int fromY = (int) point.y;
        int toX = (int) other.x;
        int toY = (int) other.y;
        // Estimates the run length in both directions between the two points.
        float distance = estimateDistance(fromX, fromY, toX, toY);
        float distance2 = estimateDistance((int) other.x, toY, (int) point.x, fromY);
        // A direction that found no run is NaN and is dropped. The score is then the other
        // estimate divided by 7, or the sum of both divided by 14.
        if (Float.isNaN(distance)) {
            return distance2 / 7.0f;
        }
        if (Float.isNaN(distance2)) {
            return distance / 7.0f;
        }
        return (distance + distance2) / 14.0f;
    }

    public final synchronized ArrayList getAll(Class cls) {
        return ((ResultDetailsListener) this.primary).get(cls);
    }

    public final int getClientAvailability(Context context, g_2 client) {
        com.bumptech.glide.d_2.m(context);
        com.bumptech.glide.d_2.m(client);
        // Clients that don't need the services always report 0 and leave the cache untouched.
        boolean requiresGooglePlayServices = client.requiresGooglePlayServices();
        int i = 0;
        if (!requiresGooglePlayServices) {
            return 0;
        }
        int minApkVersion = client.getMinApkVersion();
        int availability = ((SparseIntArray) this.primary).get(minApkVersion, -1);
        // On a cache miss, a higher version already cached as 0 answers 0 without asking the
        // checker. For example, with {12000: 0} cached, version 11000 yields 0; otherwise the
        // checker decides. Either result is cached for this version.
        if (availability == -1) {
            int i1 = 0;
            while (true) {
                if (i1 >= ((SparseIntArray) this.primary).size()) {
                    i = -1;
                    break;
                }
                int keyAt = ((SparseIntArray) this.primary).keyAt(i1);
                if (keyAt > minApkVersion && ((SparseIntArray) this.primary).get(keyAt) == 0) {
                    break;
                }
                i1++;
            }
            if (i == -1) {
                availability = ((AvailabilityChecker) this.secondary).getAvailability(context, minApkVersion);
            } else {
                availability = i;
            }
            ((SparseIntArray) this.primary).put(minApkVersion, availability);
            return availability;
        }
        return availability;
    }

    @Override
    public final void zza(zzanj error) {
        String obj = error.toString();
        // Logs the URL held in `primary` with the error, then notifies the listener with null.
        zzcbn.zzj("Failed to load URL: " + (String) this.primary + "\n" + obj);
        ((ViewClickListener) this.secondary).zza(null);
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 13:
                TokenClient tokenClient = (TokenClient) this.primary;
                Bundle bundle = (Bundle) this.secondary;
                // For kind 13, a successful result whose bundle contains the messenger key
                // triggers a second token request with the original bundle; otherwise the task is
                // returned unchanged. Other kinds run the Callable held in `primary`.
                if (task.isSuccessful()) {
                    Bundle bundle2 = (Bundle) task.getResult();
                    if (bundle2 != null && bundle2.containsKey("google.messenger")) {
                        task = tokenClient.getToken(bundle).onSuccessTask(TaskExecutors.direct, AnimatorEntry.instance);
                    }
                }
                return task;
            default:
                return ((Callable) this.primary).call();
        }
    }

    public final CctBackendFactory getBackend(String str) {
        // The name map is built once from the discovery service's metadata. A failed lookup caches
        // an empty map, so later calls don't retry.
        if (((Map) this.secondary) == null) {
            Context context = (Context) this.primary;
            Bundle bundle = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    } else {
                        bundle = serviceInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            Map map;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.emptyMap();
            } else {
                HashMap hashMap = new HashMap();
                for (String galleryCount : bundle.keySet()) {
                    Object obj = bundle.get(galleryCount);
                    // Only string values under keys that begin with the 8-character prefix count.
                    // Each comma-separated name maps to the class name after the prefix, so key
                    // "backend:X" with value "a, b" maps both a and b to X.
                    if ((obj instanceof String) && galleryCount.startsWith("backend:")) {
                        // The -1 limit keeps empty pieces, which the isEmpty check then skips.
                        for (String trim : ((String) obj).split(",", -1)) {
                            String trim2 = trim.trim();
                            if (!trim2.isEmpty()) {
                                hashMap.put(trim2, galleryCount.substring(8));
                            }
                        }
                    }
                }
                map = hashMap;
            }
            this.secondary = map;
        }
        String str3 = (String) ((Map) this.secondary).get(str);
        if (str3 == null) {
            return null;
        }
        try {
            // The named class must be a CctBackendFactory with a no-argument constructor; any
            // failure is logged and yields null.
            return (CctBackendFactory) Class.forName(str3).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", new Object[]{str3}), e);
            return null;
        } catch (IllegalAccessException | InstantiationException e2) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", new Object[]{str3}), e2);
            return null;
        } catch (NoSuchMethodException | InvocationTargetException e3) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", new Object[]{str3}), e3);
            return null;
        }
    }

    public static DataHelper acquireFileLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            // `lock()` blocks until this process holds the file lock. On success, the channel and
            // lock are stored where releaseLock expects them.
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            fileLock = fileChannel.lock();
            return new DataHelper(fileChannel, fileLock, 25);
        } catch (OverlappingFileLockException | IOException | Error e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException unused) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException unused2) {
                }
            }
            return null;
        }
    }

    public final void close2() {
        // Kind 0 closes its database if one was set; every other kind closes the socket client in
        // `primary`.
        switch (this.kind) {
            case 0:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.secondary;
                if (sQLiteDatabase != null) {
                    sQLiteDatabase.close();
                }
                return;
            default:
                ((socket.ButtonClickListener) this.primary).close();
                return;
        }
    }


    @Override
    public final String toString() {
        switch (this.kind) {
            case 6:
                StringBuilder sb = new StringBuilder();
                sb.append("GroupedLinkedMap( ");
                boolean z = false;
                // Walks forward from the head, printing each key with its value count. The
                // trailing ", " is removed only when at least one entry was printed, for example
                // "GroupedLinkedMap( {k1:2}, {k2:0} )".
                for (LinkedEntry next = ((LinkedEntry) this.primary).next; !next.equals((LinkedEntry) this.primary); next = next.next) {
                    z = true;
                    sb.append('{');
                    sb.append(next.key);
                    sb.append(':');
                    ArrayList arrayList = next.list;
                    sb.append(arrayList != null ? arrayList.size() : 0);
                    sb.append("}, ");
                }
                if (z) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            case 20:
                // The key comes from the reference in `secondary` and the value from the node in
                // `primary`.
                return "DataSnapshot { key = " + ((DataReference) this.secondary).getKey() + ", value = " + ((Range) this.primary).value.getValue(true) + " }";
            default:
                return super.toString();
        }
    }

    /**
     * Finds or creates the entry for `key`. A duplicate key is released because the map already
     * holds an equal one. The entry is moved next to the head as most recently used, and its
     * newest value is popped, or null if it has none.
     */
    public final Object pollValue(CacheKey key) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) this.secondary).put(key, entry);
        } else {
            key.release();
        }
        // move the entry to the front, right after the head
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        entry.prev = (LinkedEntry) this.primary;
        entry.next = entry.prev.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        ArrayList list = entry.list;
        Object o;
        if ((list != null ? list.size() : 0) > 0) {
            ArrayList list2 = entry.list;
            o = list2.remove(list2.size() - 1);
        } else {
            o = null;
        }

        return o;
    }

    /**
     * Walks backward from the tail, the least recently used end, and returns the newest value of
     * the first entry that has one. Empty entries passed on the way are unlinked, removed from the
     * map and have their keys released. Null means the walk came back to the head.
     */
    public final Object evictLast() {
        LinkedEntry head = (LinkedEntry) this.primary;
        while (true) {
            head = head.prev;
            if (head.equals(((LinkedEntry) this.primary))) {
                return null;
            }
            ArrayList list = head.list;
            Object o;
            if ((list != null ? list.size() : 0) > 0) {
                ArrayList list2 = head.list;
                o = list2.remove(list2.size() - 1);
            } else {
                o = null;
            }
            if (o != null) {
                return o;
            }
            LinkedEntry prev = head.prev;
            prev.next = head.next;
            head.next.prev = prev;
            Map map = (Map) this.secondary;
            Object key = head.key;
            map.remove(key);
            ((CacheKey) key).release();
        }
    }

    public final void putValue(CacheKey key, Object value) {
        // An existing entry keeps its place and the passed key is released. Values are appended,
        // so pollValue and evictLast return a key's most recently added value first.
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            // move the new entry to the back, right before the head
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            LinkedEntry head = (LinkedEntry) this.primary;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            ((Map) this.secondary).put(key, entry);
        } else {
            key.release();
        }
        if (entry.list == null) {
            entry.list = new ArrayList<>();
        }
        entry.list.add(value);
    }
}
