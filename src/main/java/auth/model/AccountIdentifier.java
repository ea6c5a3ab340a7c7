/*
 * Immutable pair of an account identifier and its type, written into a Parcel under ids 1 and 2,
 * with equality and hashing using both fields.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class AccountIdentifier extends SafeParcelBase {
   public static final Parcelable.Creator<AccountIdentifier> CREATOR = new ParcelCreator(7);
   public final String identifier;
   public final String type;

   public AccountIdentifier(String identifier, String type) {
      // A null identifier fails here with its own message, before the trim call below could be
      // reached.
      if (identifier == null) {
         throw new NullPointerException("Account identifier cannot be null");
      } else {
         // Trimming before storing means "  id42 " and "id42" build equal identifiers with equal
         // hashes; the call on the next line sees the trimmed value, so an all-blank identifier
         // reaches it as empty.
         identifier = identifier.trim();
         d_2.k("Account identifier cannot be empty", identifier);
         this.identifier = identifier;
         d_2.j(type);
         this.type = type;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.identifier, this.type});
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof AccountIdentifier) {
         AccountIdentifier account = (AccountIdentifier)other;
         return FareFormatter.equal(this.identifier, account.identifier) && FareFormatter.equal(this.type, account.type);
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeString(parcel, 1, this.identifier, false);
      DbUtil.writeString(parcel, 2, this.type, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
