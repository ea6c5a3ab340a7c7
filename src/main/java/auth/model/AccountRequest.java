/*
 * Immutable request pairing an AccountIdentifier with a package name and a session id, serialized
 * into a Parcel with the identifier nested as a parcelable under id 1.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class AccountRequest extends SafeParcelBase {
   public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelCreator(4);
   public final AccountIdentifier account;
   public final String packageName;
   public final int sessionId;

   public AccountRequest(AccountIdentifier account, String packageName, int sessionId) {
      d_2.m(account);
      this.account = account;
      this.packageName = packageName;
      this.sessionId = sessionId;
   }

   @Override
   public final int hashCode() {
      // sessionId is left out of the hash but checked in equals, so requests differing only in
      // session hash alike yet stay unequal, which still keeps equal objects on equal hashes.
      return Arrays.hashCode(new Object[]{this.account, this.packageName});
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof AccountRequest) {
         AccountRequest request = (AccountRequest)other;
         return FareFormatter.equal(this.account, request.account)
            && FareFormatter.equal(this.packageName, request.packageName)
            && this.sessionId == request.sessionId;
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      // flags is passed through so the nested identifier writes itself with the same parcel flags.
      DbUtil.writeParcelable(parcel, 1, this.account, flags, false);
      DbUtil.writeString(parcel, 2, this.packageName, false);
      DbUtil.writeInt(parcel, 3, this.sessionId);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
