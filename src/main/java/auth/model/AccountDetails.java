/*
 * Immutable account profile that can be written into an Android Parcel. Equality and hashing cover
 * accountName, givenName, email, verified and version, while familyName is stored and written to
 * the parcel but takes no part in either, so two records differing only in familyName are equal
 * and hash alike. writeToParcel lays out the six fields under ids 1 to 6 between a header begun
 * and finished through DbUtil.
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

public final class AccountDetails extends SafeParcelBase {
   /**
    * Android looks up this static CREATOR field by name to rebuild instances when reading a
    * Parcel.
    */
   public static final Parcelable.Creator<AccountDetails> CREATOR = new CreatorFactory(27);
   public final String accountName;
   public final String givenName;
   public final String familyName;
   public final String email;
   public final boolean verified;
   public final int version;

   public AccountDetails(String accountName, String givenName, String familyName, String email, boolean verified, int version) {
      d_2.m(accountName);
      this.accountName = accountName;
      this.givenName = givenName;
      this.familyName = familyName;
      this.email = email;
      this.verified = verified;
      this.version = version;
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(
         new Object[]{
            this.accountName,
            this.givenName,
            this.email,
            this.verified ? Boolean.valueOf(true) : Boolean.valueOf(false),
            Integer.valueOf(this.version)
         }
      );
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof AccountDetails) {
         AccountDetails details = (AccountDetails)other;
         return FareFormatter.equal(this.accountName, details.accountName)
            && FareFormatter.equal(this.givenName, details.givenName)
            && FareFormatter.equal(this.email, details.email)
            && FareFormatter.equal(this.verified, details.verified)
            && this.version == details.version;
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The value returned here is handed to finishObjectHeader at the end, so every field write
      // must sit between these two calls.
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeString(parcel, 1, this.accountName, false);
      DbUtil.writeString(parcel, 2, this.givenName, false);
      DbUtil.writeString(parcel, 3, this.familyName, false);
      DbUtil.writeString(parcel, 4, this.email, false);
      DbUtil.writeBoolean(parcel, 5, this.verified);
      DbUtil.writeInt(parcel, 6, this.version);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
