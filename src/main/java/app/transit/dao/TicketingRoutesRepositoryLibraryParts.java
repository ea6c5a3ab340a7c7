package app.transit.dao;

// Library code that R8 merged or inlined into TicketingRoutesRepository: FirebaseAuth internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class TicketingRoutesRepositoryLibraryParts {

    public TicketingRoutesRepository() {
        this.database = new collection.RouteSet();
        this.sparseCache = new SparseArray();
        this.tokenCache = new collection.TokenMap();
        this.roomHelper = new collection.RouteSet();
    }

    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            return task;
        }
        Exception exception = task.getException();
        com.bumptech.glide.d_2.m(exception);
        if (!zzach.zzb(exception)) {
            return task;
        }
        // The retry chains the caller's continuation, not this class. So a second rejection is not
        // retried again.
        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
            Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " + ((String) this.database));
        }
        // Rejected token: force a config refresh and retry with a new token.
        return ((RouteDetailsRepository) this.sparseCache).getRecaptchaTask((String) this.database, Boolean.TRUE, (RecaptchaAction) this.tokenCache).continueWithTask((Continuation) this.roomHelper);

}
