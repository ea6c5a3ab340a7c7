/*
 * Runs one of many small tasks, chosen by an integer case, against a single subject object that
 * each branch casts to the type it expects. The cases notify ad and remote callbacks, run a
 * worker, bind a thread checker, flush a lifecycle, and handle an app backgrounding event. Others
 * register measurement triggers, force-release a timed-out wake lock, settle a bottom sheet and
 * click a text field's inner view. The rest set a thread-local flag, set up a database
 * repository's connection and sync trees, connect and write on a web socket, fetch remote config
 * and finish a payment web view. Every branch returns, so no case falls through into the next.
 */
package app.runner;

// Library code that R8 merged or inlined into DispatchTask: Ads, datatransport, measurement, Material, FirebaseAuth, Realtime Database, Performance, Remote Config and Paytm internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class DispatchTaskLibraryParts {
            /**
             * Reports a load failure with code 1 to the holder's callback; a null callback makes
             * the case a no-op, and a RemoteException from the call is logged instead of being
             * rethrown.
             */
            case 0:
                AdLoadCallback adLoadCallback = ((AdLoadListenerHolder) subject).callback;
                if (adLoadCallback != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        adLoadCallback.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        zzcbn.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 1:
                /**
                 * Completes the holder's listener with an empty list; as in case 0, a null
                 * listener does nothing and a RemoteException is only logged.
                 */
                zzbmh onCompleteListener = ((ResponseHolder) subject).listener;
                if (onCompleteListener != null) {
                    try {
                        onCompleteListener.zzb(Collections.emptyList());
                        return;
                    } catch (RemoteException e2) {
                        zzcbn.zzk("Could not notify onComplete event.", e2);
                        return;
                    }
                }
                return;
            case 2:
                /**
                 * The subject itself is the callback here, so the null check guards against a null
                 * subject before the value 1 is passed to it.
                 */
                zzbxq remoteCallback = (zzbxq) subject;
                if (remoteCallback != null) {
                    try {
                        remoteCallback.zze(1);
                        return;
                    } catch (RemoteException e3) {
                        zzcbn.zzl("#007 Could not call remote method.", e3);
                        return;
                    }
                }
                return;
            case 3:
                Worker worker = (Worker) subject;
                worker.execute();
                return;
            case 4:
                /**
                 * The thread bound is whichever thread is running this dispatch, so the binding
                 * depends on the executor that ran the task; release follows the binding.
                 */
                ThreadChecker threadChecker = (ThreadChecker) subject;
                ThreadChecker.bindThread(threadChecker, Thread.currentThread());
                threadChecker.release();
                return;
            case 5:
                ((Lifecycle) subject).flush();
                return;

            case 8:
                /**
                 * Handles the app going to the background at the event's timestamp. It logs the
                 * move, sets the stored background flag and marks the service backgrounded. It
                 * ends the session unless config skips that, then logs either the _ab event or a
                 * verbose timestamp line.
                 */
                ForegroundEvent event = (ForegroundEvent) subject;
                TrackerHolder tracker = event.tracker;
                long timestamp = event.timestamp;
                ((MeasurementService) tracker.service).checkOnWorkerThread();
                ((MeasurementService) tracker.service).getLogger().info.log("Application going to the background");
                ((MeasurementService) tracker.service).getPreferences().backgroundFlag.set(true);
                MeasurementService service = (MeasurementService) tracker.service;
                service.checkOnWorkerThread();
                service.backgrounded = true;
                /**
                 * The session timer is cancelled before the end is recorded with the event's
                 * elapsed time and both flags false.
                 */
                if (!((MeasurementService) tracker.service).getConfig().skipsSessionEnd()) {
                    SessionTracker sessionTracker = ((MeasurementService) tracker.service).sessionTracker;
                    long elapsedTime = event.elapsedTime;
                    ((DelayedTask) sessionTracker.timer).cancel();
                    ((MeasurementService) tracker.service).sessionTracker.recordSessionEnd(elapsedTime, false, false);
                }
                /**
                 * The _ab auto event is logged when either check fails; only when zzpm.zza() and
                 * the background timestamp flag both hold is the verbose line written instead, so
                 * exactly one of the two runs.
                 */
                if (!zzpm.zza() || !((MeasurementService) tracker.service).getConfig().isEnabled(null, Flags.BACKGROUND_TIMESTAMP_LOGGING)) {
                    ((MeasurementService) tracker.service).getEventLogger().logEvent("auto", "_ab", new Bundle(), timestamp);
                    return;
                } else {
                    ((MeasurementService) tracker.service).getLogger().verbose.logWithValue("Application backgrounded at: timestamp_millis", Long.valueOf(timestamp));
                    return;
                }
            case 9:
                /**
                 * Each ensure call runs before its object is used; a trigger is registered on a
                 * fresh thread only when utils reports the app eligible, otherwise only a warning
                 * is logged.
                 */
                MeasurementRuntime runtime = (MeasurementRuntime) subject;
                MeasurementUtils utils = runtime.utils;
                MeasurementRuntime.ensureUtils(utils);
                if (!utils.isTriggerEligible()) {
                    MeasurementLogger measurementLogger = runtime.logger;
                    MeasurementRuntime.ensureLogger(measurementLogger);
                    measurementLogger.warning.log("registerTrigger called but app not eligible");
                    return;
                } else {
                    TriggerRegistry triggers = runtime.triggers;
                    MeasurementRuntime.ensureTriggers(triggers);
                    new Thread(new TriggerTask(triggers, 3)).start();
                    return;
                }
            case 10:
                /**
                 * Runs on a wake lock timeout under the lock's monitor. A held lock is released
                 * once and logged as force-released. If it is still held after that release, count
                 * is reset to 1 before forceRelease is called; an unheld lock is left alone.
                 */
                WakeLockWrapper wakeLock = (WakeLockWrapper) subject;
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.forceRelease();
                        }
                    }
                }
                return;
            case 11:
                /**
                 * Clears c first; if the bottom sheet's drag helper exists and is still settling,
                 * e is called with b and the case returns, otherwise Q is called with b only when
                 * c0 equals 2.
                 */
                com.google.android.gms.common.api.internal.x_2 settleTask = (com.google.android.gms.common.api.internal.x_2) subject;
                settleTask.c = false;
                DragHelper dragHelper = ((BottomSheetBehavior) settleTask.e).d0;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTask.e(settleTask.b);
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleTask.e;
                if (bottomSheetBehavior.c0 == 2) {
                    bottomSheetBehavior.Q(settleTask.b);
                    return;
                }
                return;
            case 12:
                /**
                 * Clicks the layout's inner view from code, then jumps its drawables to their
                 * current state so the state change shows without a transition animation.
                 */
                View clickableView = ((TextInputLayout) subject).c.h;
                clickableView.performClick();
                clickableView.jumpDrawablesToCurrentState();
                return;
            case 13:
                Iterator listenerIterator = ((FirebaseAuth) subject).d.iterator();
                if (listenerIterator.hasNext()) {
                    Casts.check(listenerIterator.next());
                    throw null;
                }
                return;
            case 14:
                ((ThreadLocal) ((ThreadFlagHolder) subject).flag).set(Boolean.TRUE);
                return;
            case 15:
                /**
                 * Builds the repository's connection and sync state. Host info comes from the
                 * repository info, auth and app check each get their own token callback, and the
                 * connection config adds the user agent, application id and an SSL cache path.
                 * Token-change listeners are registered before the connection is initialized.
                 */
                DatabaseRepository repository = (DatabaseRepository) subject;
                DatabaseInfo info = repository.info;
                HostInfo hostInfo = new HostInfo(info.host, info.namespace, info.secure);
                DatabaseContext context = repository.context;
                PlatformHolder platform = context.getPlatform();
                Logger dbLogger = context.logger;
                TokenProvider authTokenProvider = context.authTokenProvider;
                TaskExecutor authExecutor = context.getExecutor();
                TaskCallback authTokenCallback = new TaskCallback(4, authTokenProvider, authExecutor);
                TokenProvider appCheckTokenProvider = context.appCheckTokenProvider;
                TaskExecutor appCheckExecutor = context.getExecutor();
                TaskCallback appCheckTokenCallback = new TaskCallback(4, appCheckTokenProvider, appCheckExecutor);
                TaskExecutor connectionExecutor = context.getExecutor();
                String userAgent = context.userAgent;
                AppInstance app = context.app;
                /**
                 * Checks that the app instance has not been deleted before its options are read
                 * for the application id.
                 */
                app.checkNotDeleted();
                String applicationId = app.options.applicationId;
                /**
                 * getDir creates the sslcache directory in private mode 0 if it does not already
                 * exist, and the absolute path is handed to the connection config.
                 */
                String sslCacheDir = ((Context) context.getPlatform().context).getApplicationContext().getDir("sslcache", 0).getAbsolutePath();
                ConnectionConfig config = new ConnectionConfig(dbLogger, authTokenCallback, appCheckTokenCallback, connectionExecutor, userAgent, applicationId, sslCacheDir);
                PersistentConnection connection = new PersistentConnection(config, hostInfo, repository);
                ((AppInstance) platform.app).addLifecycleListener(new ConnectionLifecycleListener(connection));
                /**
                 * The connection is stored on the repository before the token listeners and
                 * initialize run, since those reach the repository rather than the local variable.
                 */
                repository.connection = connection;
                context.authTokenProvider.addTokenChangeListener(context.taskRunner.executor, new RepoCallback(repository, 2));
                context.appCheckTokenProvider.addTokenChangeListener(context.taskRunner.executor, new RepoCallback(repository, 3));
                repository.connection.initialize();
                /**
                 * Each sync tree gets its own query map; the info tree is built with callback 4
                 * and the server tree with callback 5, and both share the database context.
                 */
                SimpleMap serverQueries = new SimpleMap();
                repository.dataHolder = new DataHolder(10);
                repository.pendingTree = new PendingTree();
                repository.sequencedValue = new SequencedValue(15);
                SimpleMap infoQueries = new SimpleMap();
                RepoCallback infoCallback = new RepoCallback(repository, 4);
                repository.infoSyncTree = new SyncState(context, infoQueries, infoCallback);
                RepoCallback serverCallback = new RepoCallback(repository, 5);
                repository.serverSyncTree = new SyncState(context, serverQueries, serverCallback);
                List<UserWrite> pendingWrites = Collections.emptyList();
                HashMap serverValues = ValueResolver.generateServerValues(repository.clock);
                long lastWriteId = Long.MIN_VALUE;
                /**
                 * Restored writes must have strictly increasing ids: for ids 3 then 3, the second
                 * finds lastWriteId 3 >= 3 and throws, and nextWriteId always ends one past the id
                 * just restored.
                 */
                for (UserWrite write : pendingWrites) {
                    WriteCompletionListener completionListener = new WriteCompletionListener(4, repository, write);
                    long writeId = write.writeId;
                    if (lastWriteId >= writeId) {
                        throw new IllegalStateException("Write ids were not in order.");
                    }
                    repository.nextWriteId = writeId + 1;
                    boolean overwrite = write.isOverwrite();
                    LogWrapper log = repository.log;
                    long restoredId = write.writeId;
                    DataPath path = write.path;
                    // An overwrite is resent as a p write with its full value and applied to the
                    // server tree as a user overwrite; a merge is resent as m with its value map
                    // and applied inside a persistence transaction.
                    if (overwrite) {
                        if (log.isDebugEnabled()) {
                            log.debug(null, com.google.android.gms.internal.ads.d_2.m("Restoring overwrite with id ", restoredId));
                        }
                        repository.connection.sendWrite("p", path.toWireFormat(), write.getOverwrite().getValue(true), null, completionListener);
                        DataNode resolved = ValueResolver.resolveNode(write.getOverwrite(), new TreeValueProvider(repository.serverSyncTree, path), serverValues);
                        repository.serverSyncTree.applyUserOverwrite(write.path, write.getOverwrite(), resolved, write.writeId, false);
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug(null, com.google.android.gms.internal.ads.d_2.m("Restoring merge with id ", restoredId));
                        }
                        repository.connection.sendWrite("m", path.toWireFormat(), write.getMerge().getValueMap(), null, completionListener);
                        CompoundUpdate resolvedMerge = ValueResolver.resolveMerge(write.getMerge(), repository.serverSyncTree, path, serverValues);
                        SyncState serverSyncTree = repository.serverSyncTree;
                        MergeOperation mergeOperation = new MergeOperation(serverSyncTree, write.path, write.getMerge(), write.writeId, resolvedMerge);
                        serverSyncTree.persistence.runInTransaction(mergeOperation);
                    }
                    lastWriteId = writeId;
                }
                /**
                 * Both connected and authenticated info keys start as false once setup is done.
                 */
                repository.updateInfo(InfoKeys.CONNECTED_KEY, Boolean.FALSE);
                repository.updateInfo(InfoKeys.AUTHENTICATED_KEY, Boolean.FALSE);
                return;
            case 16:
                WebSocketClient client = (WebSocketClient) subject;
                try {
                    Socket socket = client.createSocket();
                    // The socket is stored under the client's monitor; if state has already
                    // reached 5 by then, the new socket is closed and dropped and the case returns
                    // without a handshake.
                    synchronized (client) {
                        client.socket = socket;
                        if (client.state == 5) {
                            try {
                                client.socket.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            client.socket = null;
                            return;
                        }
                    }
                    DataInputStream input = new DataInputStream(socket.getInputStream());
                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(client.handshake.getRequest());
                    // Each handshake line is collected in a 1000-byte buffer and ends at bytes 13
                    // then 10. For "Upgrade: websocket" followed by CR LF, the trimmed text is
                    // stored. A line that trims to empty ends the loop, and a line that fills all
                    // 1000 bytes throws.
                    byte[] line = new byte[1000];
                    ArrayList<String> headerLines = new ArrayList<>();
                    boolean handshakeComplete = false;
                    // Read CRLF-terminated lines until the empty line that ends the handshake
                    while (!handshakeComplete) {
                        int length = 0;
                        while (true) {
                            int read = input.read();
                            if (read == -1) {
                                // End of stream before the blank line means the server closed
                                // mid-handshake, which is reported as a WebSocketException.
                                throw new WebSocketException("Connection closed before handshake was complete");
                            }
                            line[length] = (byte) read;
                            length++;
                            if (line[length - 1] == 10 && line[length - 2] == 13) {
                                String text = new String(line, WebSocketClient.CHARSET);
                                if (text.trim().equals("")) {
                                    handshakeComplete = true;
                                } else {
                                    headerLines.add(text.trim());
                                }
                                line = new byte[1000];
                                break;
                            }
                            if (length == 1000) {
                                throw new WebSocketException("Unexpected long line in handshake: " + new String(line, WebSocketClient.CHARSET));
                            }
                        }
                    }
                    // The first collected line is the status line and is validated, then removed
                    // so only headers remain; each header splits at the first ": " and both key
                    // and value are lowercased with Locale.US.
                    Handshake.validateStatusLine(headerLines.get(0));
                    headerLines.remove(0);
                    HashMap<String, String> headers = new HashMap<>();
                    for (String headerLine : headerLines) {
                        String[] parts = headerLine.split(": ", 2);
                        headers.put(parts[0].toLowerCase(Locale.US), parts[1].toLowerCase(Locale.US));
                    }
                    Handshake.storeHeaders(headers);
                    // Only after a valid handshake are the writer's channel and receiver input set
                    // and state moved to 3. The writer thread then starts and the open event is
                    // posted to the connection's executor before receiving begins.
                    client.writer.channel = Channels.newChannel(outputStream);
                    client.receiver.input = input;
                    client.state = 3;
                    client.writer.thread.start();
                    ConnectionEventHandler eventHandler = client.eventHandler;
                    ((Connection) eventHandler.owner).executor.execute(new ConnectionEventTask(eventHandler, 0));
                    client.receiver.startReceiving();
                    return;
                } catch (WebSocketException e) {
                    client.eventHandler.onError(e);
                    return;
                } catch (Throwable th) {
                    client.eventHandler.onError(new WebSocketException("error while connecting: " + th.getMessage(), th));
                    return;
                } finally {
                    client.close();
                }
            case 17:
                WebSocketWriter writer = (WebSocketWriter) subject;
                try {
                    // Blocks on take() for each queued buffer until the writer is stopped or the
                    // thread interrupted, then writes buffers still queued.
                    while (!writer.stopped && !Thread.interrupted()) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                    for (int index = 0; index < writer.queue.size(); index++) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                } catch (IOException e) {
                    WebSocketException ioError = new WebSocketException("IO Exception", e);
                    WebSocketClient owner = writer.client;
                    owner.eventHandler.onError(ioError);
                    if (owner.state == 3) {
                        owner.close();
                    }
                    owner.closeSocket();
                } catch (InterruptedException e) {
                }
                return;
            case 18:
                AppStartTrace appStartTrace = (AppStartTrace) subject;
                /**
                 * x is set only while k is still null; otherwise the case changes nothing.
                 */
                if (appStartTrace.k == null) {
                    appStartTrace.x = true;
                    return;
                }
                return;
            case 19:
                ConfigFetcher fetcher = (ConfigFetcher) subject;
                /**
                 * Fetches only when canFetch allows, and if the current time is before the
                 * backoff's retryAfter a retry is scheduled instead.
                 */
                if (fetcher.canFetch()) {
                    BackoffInfo backoff = fetcher.metadata.getBackoffInfo();
                    if (new Date(System.currentTimeMillis()).before(backoff.retryAfter)) {
                        fetcher.scheduleRetry();
                        return;
                    }
                    IdentityClient installations = (IdentityClient) fetcher.installations;
                    Task idTask = installations.fetchId();
                    Task tokenTask = installations.fetchToken();
                    // Id and token are requested together; whenAllComplete waits for both whether
                    // they succeed or fail. The fetch then continues on the fetcher's executor,
                    // and a final callback runs once that fetch task completes.
                    Task fetchTask = Tasks.whenAllComplete(idTask, tokenTask).continueWithTask(fetcher.executor, new OtpResultCallback(fetcher, idTask, tokenTask, 6));
                    Tasks.whenAllComplete(fetchTask).continueWith(fetcher.executor, new TaskCallback(8, fetcher, fetchTask));
                    return;
                }
                return;
            case 20:
                /**
                 * The payment service's callback, if set, gets a null result before the web view's
                 * hosting activity is finished; the cast needs the web view's context to be an
                 * Activity.
                 */
                PaymentCallback paymentCallback = PaymentService.getInstance().getCallback();
                if (paymentCallback != null) {
                    paymentCallback.onResult(null);
                }
                ((Activity) ((PaytmWebView) ((WebViewHolder) subject).webView).getContext()).finish();
                return;

}
