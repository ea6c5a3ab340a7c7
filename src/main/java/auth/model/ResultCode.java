/*
 * Immutable integer result code, written into a Parcel under id 1 and compared and hashed by that
 * value alone.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.runner.CreatorFactory;
import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class ResultCode extends SafeParcelBase {
   /**
    * Android finds this creator by its field name when unparcelling.
    */
   public static final Parcelable.Creator<ResultCode> CREATOR = new CreatorFactory(26);
   public final int code;

   public ResultCode(int code) {
      this.code = code;
   }

   @Override
   public final int hashCode() {
      // Boxing into a one-element array gives 31 + code, so code 0 hashes to 31 and code 5 to 36.
      return Arrays.hashCode(
         new Object[]{Integer.valueOf(this.code)}
      );
   }

   @Override
   public final boolean equals(Object other) {
      return !(other instanceof ResultCode) ? false : FareFormatter.equal(this.code, ((ResultCode)other).code);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeInt(parcel, 1, this.code);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
