package app.transit.dao;

// Library code that R8 merged or inlined into TransitStore: fragment store and FirebaseAuth internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class TransitStoreLibraryParts {

    public TransitStore() {
        this.first = new ArrayList();
        this.second = new HashMap();
        this.third = new HashMap();
    }

    /**
     * A duplicate add throws IllegalStateException, so the list holds each fragment at most once,
     * in add order. The add is synchronized on the list, the same lock getAddedFragments copies
     * under.
     */
    public final void addFragment(Fragment fragment) {
        if (((ArrayList) this.first).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList) this.first)) {
            ((ArrayList) this.first).add(fragment);
        }
        // fragment.m is set only after the add succeeds; a duplicate throws before anything
        // changes.
        fragment.m = true;
    }

    /**
     * Drops every key whose value is null, the entries left behind by makeInactive. removeAll with
     * a singleton removes all matches, not just the first.
     */
    public final void clearInactiveFragments() {
        ((HashMap) this.second).values().removeAll(Collections.singleton(null));
    }

    }

    /**
     * Returns null both for a key never made active and for one made inactive, whose entry holds
     * null.
     */
    public final Fragment getFragmentByWho(String who) {
        FragmentStateManager stateManager = (FragmentStateManager) ((HashMap) this.second).get(who);
        if (stateManager != null) {
            return stateManager.c;
        }
        return null;
    }

    /**
     * Null entries are skipped. Entries are visited in HashMap iteration order, so if the same key
     * occurs in two subtrees, which match is returned is not defined.
     */
    public final Fragment findActiveFragment(String who) {
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            if (fragmentStateManager != null) {
                Fragment findFragment = fragmentStateManager.c;
                // Not this fragment: search its child fragments instead.
                if (!who.equals(findFragment.e)) {
                    findFragment = findFragment.y.c.findActiveFragment(who);
                }
                if (findFragment != null) {
                    return findFragment;
                }
            }
        }
        return null;
    }

    /**
     * Holds only the non-null managers, in HashMap iteration order rather than activation order.
     */
    public final ArrayList getActiveStates() {
        ArrayList arrayList = new ArrayList();
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            if (fragmentStateManager != null) {
                arrayList.add(fragmentStateManager);
            }
        }
        return arrayList;
    }

    /**
     * Unlike getActiveStates, this keeps a null slot for every inactive entry. Its size is the
     * number of keys made active and not yet cleared.
     */
    public final ArrayList getFragmentStates() {
        ArrayList arrayList = new ArrayList();
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            arrayList.add(fragmentStateManager != null ? fragmentStateManager.c : null);
        }
        return arrayList;

     * When empty, this returns the shared immutable empty list, so callers must not modify the
     * result. Otherwise it is a snapshot copied under the list lock, safe to iterate while
     * fragments are added.
     */
    public final List getAddedFragments() {
        if (((ArrayList) this.first).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (((ArrayList) this.first)) {
            return new ArrayList((ArrayList) this.first);
        }
    }

    /**

     * A key that already maps to a non-null manager is left alone, and the view model is not
     * called again. A key mapped to null (inactive) is replaced.
     */
    public final void makeActive(FragmentStateManager fragmentStateManager) {
        Fragment fragment = fragmentStateManager.c;
        String str = fragment.e;
        if (((HashMap) this.second).get(str) != null) {
            return;
        }
        ((HashMap) this.second).put(fragment.e, fragmentStateManager);
        // The view-model call happens while fragment.Q is set, and then the flag is cleared, so a
        // later activation does not repeat it.
        if (fragment.Q) {
            if (fragment.N) {
                ((FragmentManagerViewModel) this.fourth).c(fragment);
            } else {
                ((FragmentManagerViewModel) this.fourth).f(fragment);
            }
            fragment.Q = false;
        }
        if (FragmentManager.isLoggable(2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * The key stays in the map with a null value instead of being removed, and
     * clearInactiveFragments drops it later. The log line is written only if the fragment had been
     * active.
     */
    public final void makeInactive(FragmentStateManager fragmentStateManager) {
        Fragment fragment = fragmentStateManager.c;
        if (fragment.N) {
            ((FragmentManagerViewModel) this.fourth).f(fragment);
        }
        if (((HashMap) this.second).put(fragment.e, null) == null) {
            return;
        }
        if (FragmentManager.isLoggable(2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * A null state removes the entry instead of storing null. Either way the previous state for
     * who is returned, or null if there was none.
     */
    public final FragmentState setSavedState(String who, FragmentState fragmentState) {
        return (FragmentState) (fragmentState != null ? ((HashMap) this.third).put(who, fragmentState) : ((HashMap) this.third).remove(who));
    }

    /**
     * Uses the fields from the RecaptchaAction constructor. A successful task passes its result
     * through. Only failures for which zzach.zzc returns true take the fallback; other failures
     * are logged and returned as failed tasks.
     */
    @Override
    public final Object then(Task task) {
        RecaptchaAction recaptchaAction = (RecaptchaAction) this.first;
        FirebaseAuth firebaseAuth = (FirebaseAuth) this.second;
        String str = (String) this.third;
        Continuation continuation = (Continuation) this.fourth;
        if (task.isSuccessful()) {
            return Tasks.forResult(task.getResult());
        }
        Exception exception = task.getException();
        com.bumptech.glide.d_2.m(exception);
        if (!zzach.zzc(exception)) {
            Log.e("RecaptchaCallWrapper", "Initial task failed for action " + recaptchaAction + "with exception - " + exception.getMessage());
            return Tasks.forException(exception);
        }
        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
            Log.i("RecaptchaCallWrapper", "Falling back to recaptcha enterprise flow for action ".concat(String.valueOf(recaptchaAction)));
        }
        // Lazily create the reCAPTCHA config holder on the auth instance.
        if (firebaseAuth.g() == null) {
            RouteDetailsRepository repository = new RouteDetailsRepository(firebaseAuth.a, firebaseAuth);
            synchronized (firebaseAuth) {
                firebaseAuth.j = repository;
            }
        }
        RouteDetailsRepository repository = firebaseAuth.g();
        // Boolean.FALSE lets a cached config task be reused.
        Task task2 = repository.getRecaptchaTask(str, Boolean.FALSE, recaptchaAction);
        // continuation runs on the token task first. TicketingRoutesRepository then handles a
        // failure of that chain by forcing one config refresh.
        return task2.continueWithTask(continuation).continueWithTask(new TicketingRoutesRepository(str, repository, recaptchaAction, continuation));
    }

    public TransitStore(TokenSource tokenSource, ResultHandler resultHandler, ScheduledExecutorService scheduledExecutorService) {
        // fourth starts as an empty concurrent set, so several threads may add to it.
        this.fourth = Collections.newSetFromMap(new ConcurrentHashMap());
        this.first = tokenSource;
        this.second = resultHandler;
        this.third = scheduledExecutorService;
    }

    public TransitStore(RecaptchaAction recaptchaAction, FirebaseAuth firebaseAuth, String str, ResultHandler resultHandler) {
        this.first = recaptchaAction;
        this.second = firebaseAuth;
        this.third = str;
        this.fourth = resultHandler;
    }

    /**
     * DAO role: first is the database, and second is the insert adapter that insertStops casts to
     * EntityInsertion.

}
