/*
 * Immutable flag with an optional token, compared, hashed and written to a Parcel by both fields.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

import app.runner.CreatorFactory;
import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class ConditionalTokenFlag extends SafeParcelBase {
   public static final Parcelable.Creator<ConditionalTokenFlag> CREATOR = new CreatorFactory(29);
   public final boolean enabled;
   public final String token;

   public ConditionalTokenFlag(boolean enabled, String token) {
      // The token is handed to d_2.m only when enabled, so a disabled flag may carry a null token;
      // SignInRequest builds exactly such a (false, null) flag as its default.
      if (enabled) {
         d_2.m(token);
      }

      this.enabled = enabled;
      this.token = token;
   }

   @Override
   public final int hashCode() {
      // The (false, null) default hashes to 31 * (31 + 1237) + 0 = 39308.
      return Arrays.hashCode(new Object[]{
         this.enabled ? Boolean.valueOf(true) : Boolean.valueOf(false),
         this.token
      });
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof ConditionalTokenFlag) {
         ConditionalTokenFlag flag = (ConditionalTokenFlag)other;
         return this.enabled == flag.enabled && FareFormatter.equal(this.token, flag.token);
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeBoolean(parcel, 1, this.enabled);
      DbUtil.writeString(parcel, 2, this.token, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
