package app.transit.dao;

// Library code that R8 merged or inlined into BusStopDao: ConstraintLayout, Crashlytics and datatransport internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class BusStopDaoLibraryParts {

    // Kind 3 leaves every field unset.
    public BusStopDao(int kind) {
        if (kind != 3) {
            this.database = new Pool(256, 0);
            this.insertAdapter = new Pool(256, 0);
            this.deleteAdapter = new Pool(256, 0);
            this.transactionPool = new Entry[32];
        }
    }

    /**
     * Any missing property makes build throw IllegalStateException instead of returning an OsInfo
     * with null parts.
     */
    public final OsInfo build() {
        String str = "";
        if (((Integer) this.database) == null) {
            str = " platform";
        }
        if (((String) this.insertAdapter) == null) {
            str = str.concat(" version");
        }
        if (((String) this.deleteAdapter) == null) {
            str = d_2.u(str, " buildVersion");
        }
        if (((Boolean) this.transactionPool) == null) {
            str = d_2.u(str, " jailbroken");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new OsInfo((Integer) this.database, (String) this.insertAdapter, (String) this.deleteAdapter, (Boolean) this.transactionPool);
    }


    @Override
    public final Object get() {
        // Providers are resolved in order executor, storage, scheduler, lock, and each result is
        // cast to the type TaskInitializer takes.
        Executor executor = (Executor) ((ValueProvider) database).get();
        EventStorage application = (EventStorage) ((ValueProvider) insertAdapter).get();
        TaskScheduler manager = (TaskScheduler) ((ValueProvider) deleteAdapter).get();
        SyncLock parser = (SyncLock) ((ValueProvider) transactionPool).get();
        return new TaskInitializer(executor, application, manager, parser);

}
