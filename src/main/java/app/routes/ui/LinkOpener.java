package app.routes.ui;

import android.content.Context;

/** Holds the context that a tapped link is opened from. */
public final class LinkOpener {
    public Context context;
}
