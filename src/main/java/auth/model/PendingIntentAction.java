/*
 * Immutable holder of one PendingIntent, written into a Parcel as a nested parcelable under id 1
 * and compared by that intent alone.
 */
package auth.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class PendingIntentAction extends SafeParcelBase {
   public static final Parcelable.Creator<PendingIntentAction> CREATOR = new ParcelCreator(5);
   public final PendingIntent pendingIntent;

   public PendingIntentAction(PendingIntent pendingIntent) {
      // Unlike PendingIntentResult, which stores its intent unchecked, this constructor passes it
      // to d_2.m first.
      d_2.m(pendingIntent);
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final int hashCode() {
      // Hashes a one-element array, so the result is 31 plus the PendingIntent's own hash code.
      return Arrays.hashCode(new Object[]{this.pendingIntent});
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof PendingIntentAction) {
         PendingIntentAction action = (PendingIntentAction)other;
         return FareFormatter.equal(this.pendingIntent, action.pendingIntent);
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
