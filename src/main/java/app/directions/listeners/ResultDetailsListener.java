/*
 * Lets a Handler drive the progress animation: every message it delivers, whatever its content,
 * calls activity.animateProgress and is marked as handled by returning true.
 */
package app.directions.listeners;

import android.os.Handler;
import android.os.Message;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;

public final class ResultDetailsListener implements Handler.Callback {

	private final DirectionsResultDetailActivity activity;

	public ResultDetailsListener(DirectionsResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(final Message message) {
		activity.animateProgress();
		return true;
	}
}
