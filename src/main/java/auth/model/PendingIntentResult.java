/*
 * Immutable holder of a PendingIntent with no check in its constructor, so the intent may be null;
 * equality, hashing and parcel output all use just this one field.
 */
package auth.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class PendingIntentResult extends SafeParcelBase {
   public static final Parcelable.Creator<PendingIntentResult> CREATOR = new ParcelCreator(3);
   public final PendingIntent pendingIntent;

   public PendingIntentResult(PendingIntent pendingIntent) {
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final int hashCode() {
      // A null intent hashes to 31, since Arrays.hashCode counts a null element as 0.
      return Arrays.hashCode(new Object[]{this.pendingIntent});
   }

   @Override
   public final boolean equals(Object other) {
      return !(other instanceof PendingIntentResult)
         ? false
         : FareFormatter.equal(this.pendingIntent, ((PendingIntentResult)other).pendingIntent);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
