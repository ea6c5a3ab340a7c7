/*
 * Immutable wrapper for one boolean flag, written into a Parcel under id 1 and compared by that
 * flag alone.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.schedule.DbUtil;
import safeparcel.SafeParcelBase;

public final class BooleanOption extends SafeParcelBase {
   /**
    * Android reads this CREATOR field by name when unparcelling.
    */
   public static final Parcelable.Creator<BooleanOption> CREATOR = new ParcelCreator(1);
   public final boolean enabled;

   public BooleanOption(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final int hashCode() {
      // Hash of a one-element array: 31 + Boolean.hashCode, which is 1262 for true and 1268 for
      // false.
      return Arrays.hashCode(
         new Object[]{this.enabled ? Boolean.valueOf(true) : Boolean.valueOf(false)}
      );
   }

   @Override
   public final boolean equals(Object other) {
      return !(other instanceof BooleanOption) ? false : this.enabled == ((BooleanOption)other).enabled;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeBoolean(parcel, 1, this.enabled);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
