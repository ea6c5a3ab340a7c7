/*
 * Runs callback bodies chosen by caseId, each reading its owner from target and its input from
 * argument. handle passes one source to two report callbacks in turn. execute either deletes
 * uploaded events by id or records dropped-event counts in the health store. then clears a pending
 * key, records a config fetch result, starts a fetch, or opens the realtime stream through
 * fetchWithRetry, which closes the connection and settles retry or failure in its finally block.
 */
package callbacks;

// Library code that R8 merged or inlined into TaskCallback: datatransport and Remote Config internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class TaskCallbackLibraryParts {
    /**
     * Both the target and the argument are cast to ReportCallback and get the same source, target
     * first.
     */
    public void handle(DeferredSource source) {
        ReportCallback one = (ReportCallback) this.target;
        ReportCallback two = (ReportCallback) this.argument;
        one.handle(source);
        two.handle(source);
    }

    @Override


    @Override
    public Object execute() {
        switch (this.caseId) {
            case 1:
                EventUploader eventUploader = (EventUploader) this.target;
                Iterable iterable = (Iterable) this.argument;
                EventDatabase eventStore = (EventDatabase) eventUploader.eventStore;
                // An empty id set skips the delete, so no statement with an empty in-list is
                // built.
                if (iterable.iterator().hasNext()) {
                    String deleteSql = "DELETE FROM events WHERE _id in " + EventDatabase.toInClause(iterable);
                    eventStore.getDatabase().compileStatement(deleteSql).execute();

                return null;
            default:
                EventUploader eventUploader2 = (EventUploader) this.target;
                Map map = (Map) this.argument;
                eventUploader2.getClass();
                // Each entry maps a key to an Integer count, and every count is stored as a record
                // with reason INVALID_PAYLOD.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    EventDatabase healthStore = (EventDatabase) eventUploader2.healthStore;
                    healthStore.record(new EventRecord(key, count, reason));
                }
                return null;
        }
    }

    // Opens the realtime stream; afterwards always closes the connection and either schedules a retry or reports the error.
    private final Task fetchWithRetry() {
        HttpFetchClient client = (HttpFetchClient) this.target;
        Task task = (Task) this.argument;
        HttpURLConnection httpURLConnection = null;
        Integer num = null;
        try {
            // A failed connection task turns into an IOException, which the catch only logs; num
            // stays null, so the finally block treats the attempt as retryable.
            if (!task.isSuccessful()) {
                throw new IOException(task.getException());
            }
            client.setInProgress(true);
            httpURLConnection = (HttpURLConnection) task.getResult();
            num = httpURLConnection.getResponseCode();
            // Only a 200 resets the retry budget to 8, clears the backoff and starts listening on
            // the stream.
            if (num.intValue() == 200) {
                synchronized (client) {
                    client.retriesRemaining = 8;
                }
                client.statusStore.setBackoff(0, ConfigStatusStore.NO_BACKOFF);
                client.createStreamListener(httpURLConnection).listen();
            }
        } catch (IOException e2) {
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e2);
        } finally {
            HttpFetchClient.closeQuietly(httpURLConnection);
            client.setInProgress(false);
            // A retry is due when no status was read or the status is retryable, and then the last
            // fetch time is set to now. Example: an IOException before getResponseCode leaves num
            // null, so z2 is true and handleSuccess runs.
            boolean z2 = num == null || HttpFetchClient.isRetryable(num);
            if (z2) {
                client.clock.getClass();
                client.setLastFetchTime(new Date(System.currentTimeMillis()));
            }
            // A status other than 200 that is not retryable ends in handleFailure. A 403 takes its
            // message from the error stream; other codes get a fixed text with the code.
            if (!z2 && num.intValue() != 200) {
                String statusMessage = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num);
                String errorMessage = num.intValue() == 403 ? HttpFetchClient.readErrorMessage(httpURLConnection.getErrorStream()) : statusMessage;
                new ServerException(num.intValue(), errorMessage, 0);
                client.handleFailure();
            } else {
                client.handleSuccess();
            }
        }
        return Tasks.forResult(null);
    }

    private final void recordFetchResult(Task task) {
        ConfigFetcher configFetcher = (ConfigFetcher) this.target;
        Date date = (Date) this.argument;
        int[] iArr = ConfigFetcher.FLAG_ARRAY;
        configFetcher.getClass();
        // A success stores status -1 and the argument's time under the store lock, so concurrent
        // status writes do not interleave.
        if (task.isSuccessful()) {
            ConfigStatusStore statusStore = configFetcher.statusStore;
            synchronized (statusStore.lock) {
                statusStore.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
            return;
        }
        Exception exception = task.getException();
        // Throttling and other failures are marked separately; a failed task without an exception
        // changes nothing.
        if (exception != null) {
            if (exception instanceof FetchThrottledException) {
                configFetcher.statusStore.markThrottled();
            } else {
                configFetcher.statusStore.markFailure();
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Case 5 drops the key from the observer's pending set and returns the task unchanged.
        // Case 6 records the fetch result. Case 7 starts a fetch. Any other value opens the
        // stream.
        switch (this.caseId) {
            case 5:
                LiveDataObserver liveDataObserver = (LiveDataObserver) this.target;
                String str = (String) this.argument;
                synchronized (liveDataObserver) {
                    liveDataObserver.pendingKeys.remove(str);
                }
                return task;
            case 6:
                recordFetchResult(task);
                return task;
            case 7:
                ConfigFetcher configFetcher = (ConfigFetcher) this.target;
                Map map = (Map) this.argument;
                int[] iArr = ConfigFetcher.FLAG_ARRAY;
                // The fetch gets 0L, the finished task and the argument map.
                return configFetcher.fetch(0L, task, map);
            default:
                return fetchWithRetry();
        }
    }
}

}
