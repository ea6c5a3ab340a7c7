/*
 * Abstract base whose two fields mean different things per constructor, with each final method
 * reading them under one meaning. With a DelegateHost, it registers a receiver for the subclass's
 * IntentFilter. With a LogLevel threshold and an optional tag set, it decides which subclass emit
 * method a log call reaches. With a Context and a data class, it builds a media loader. Each
 * method casts the fields without checks, so calling a method that does not match the constructor
 * used ends in a ClassCastException.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.j1_2;

import errors.TokenFetchException;
import errors.TokenStateException;

import loader.Loader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;

import logging.LogLevel;

import mediastore.MediaUriLoader;

import records.SourceWrapper;

import signal.CancelSignal;

import source.DataSource;

import util.LiveDataUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public abstract class LeveledLogger implements LoaderFactory {
    /**
     * Set by a constructor or by registerReceiver; holds the registered BroadcastReceiver, a tag
     * filter Set, a j1_2 or a Context, depending on the method using it.
     */
    public Object receiver;
    public final Object owner;

    public LeveledLogger(DataSource source) {
        receiver = source;
        owner = new SourceWrapper(source);
    }

    /**
     * Leaves receiver null, so unregisterReceiver does nothing until registerReceiver has run.
     */
    public LeveledLogger(DelegateHost host) {
        this.owner = host;
    }

    public LeveledLogger(Object obj, Object obj2) {
        receiver = obj;
        owner = obj2;
    }

    /**
     * A null receiver means no tag filter: every event at or above the level passes.
     */
    public LeveledLogger(LogLevel level) {
        receiver = null;
        owner = level;
    }

    public abstract IntentFilter createIntentFilter();

    public abstract String buildKey(String s);

    public abstract void emitError(String s, String s2);

    public abstract void emitInfo(String s, String s2);

    public abstract void emitVerbose(String s, String s2);

    public abstract void emitWarning(String s, String s2);

    public abstract int getLevel();

    public abstract void flush();

    public abstract String fetchToken() throws TokenFetchException, TokenStateException;

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. That is ignored, and the field is cleared either way, so a second call does
     * nothing.
     */
    public final void unregisterReceiver() {
        Object receiver2 = this.receiver;
        if (receiver2 != null) {
            try {
                ((DelegateHost) this.owner).context.unregisterReceiver((BroadcastReceiver) receiver2);
            } catch (IllegalArgumentException unused) {
            }
            this.receiver = null;
        }
    }

    public final boolean checkStateMatch() {
        int i;
        // Matches when both values are equal or either is 2: 1 and 1, or 1 and 2, match, while 1
        // and 3 do not.
        i = LiveDataUtils.stateOf(((j1_2) this.receiver).c.W);
        int mSize = ((j1_2) this.receiver).a;
        if (i != mSize) {
            if (!(i == 2 || mSize == 2)) {
                return false;
            }
        }
        return true;
    }

    public final void removeFromSet() {
        j1_2 manager = (j1_2) this.receiver;
        CancelSignal listener = (CancelSignal) this.owner;
        HashSet hashSet = manager.e;
        // manager.b() runs only when this call removed the listener and left the set empty;
        // removing an absent listener, or one of several, does nothing more.
        if (hashSet.remove(listener) && hashSet.isEmpty()) {
            manager.b();
        }
    }

    // With a tag set, level 0 messages are only logged for tags in that set.
    public final void logAtLevel(LogLevel event, String str2, String str3, long j) {
        boolean shouldLog;

        // Severity follows ordinal order, 0 verbose to 3 error as in the switch below; with the
        // owner at ordinal 2, an info event is dropped and an error event is emitted.
        int ownerLevel = ((LogLevel) this.owner).ordinal();
        int eventLevel = event.ordinal();
        if (eventLevel >= ownerLevel) {
            if (((Set) this.receiver) != null) {
                if (event.ordinal() > 0) {
                    shouldLog = true;
                } else if (((Set) this.receiver).contains(str2)) {
                    shouldLog = true;
                } else {
                    shouldLog = false;
                }
            } else {
                shouldLog = true;
            }
        } else {
            shouldLog = false;
        }
        if (shouldLog) {
            // Only the message passes through buildKey; the tag str2 reaches the emit method
            // unchanged.
            String str11 = buildKey(str3);
            switch (event.ordinal()) {
                case 0:
                    emitVerbose(str2, str11);
                    break;
                case 1:
                    emitInfo(str2, str11);
                    break;
                case 2:
                    emitWarning(str2, str11);
                    break;
                case 3:
                    emitError(str2, str11);
                    break;
                default:
                    // Reached by any ordinal above 3 that passes the threshold.
                    throw new RuntimeException("Should not reach here!");
            }
        }
    }

    public final void registerReceiver() {
        // Unregistering first prevents a double registration, and since it nulls the field, a
        // fresh EventReceiver is created on every call.
        unregisterReceiver();
        IntentFilter filter = createIntentFilter();
        if (filter != null) {
            // A null filter, or one with no actions, leaves nothing registered.
            if (filter.countActions() != 0) {
                if (((BroadcastReceiver) this.receiver) == null) {
                    this.receiver = new EventReceiver(this, 0);
                }
                ((DelegateHost) this.owner).context.registerReceiver((BroadcastReceiver) this.receiver, filter);
            }
        }
    }

    @Override
    public final Loader build(MultiLoaderFactory factory) {
        // receiver is the Context and owner the data class; one loader is built for File models
        // and one for Uri models, both yielding that class, and MediaUriLoader receives both.
        return new MediaUriLoader((Context) this.receiver, factory.build(File.class, (Class) this.owner), factory.build(Uri.class, (Class) this.owner), (Class) this.owner);
    }
}
