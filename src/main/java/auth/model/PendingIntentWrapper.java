/*
 * Holds one PendingIntent for writing into a Parcel under id 1; it defines no equals or hashCode,
 * so comparisons fall to whatever SafeParcelBase provides.
 */
package auth.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import app.runner.CreatorFactory;
import app.schedule.DbUtil;
import safeparcel.SafeParcelBase;

public final class PendingIntentWrapper extends SafeParcelBase {
   public static final Parcelable.Creator<PendingIntentWrapper> CREATOR = new CreatorFactory(25);
   public final PendingIntent pendingIntent;

   public PendingIntentWrapper(PendingIntent pendingIntent) {
      d_2.m(pendingIntent);
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      // flags is forwarded so the PendingIntent is written with the caller's parcel flags.
      DbUtil.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
