/*
 * Immutable token result whose granted scope list is the only constructor argument passed to
 * d_2.m. All six fields take part in equality and hashing, and writeToParcel emits them under ids
 * 1 to 6, with the scope list as a string list and the account and intent nested as parcelables.
 */
package auth.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.runner.CreatorFactory;
import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class TokenRequest2 extends SafeParcelBase {
   public static final Parcelable.Creator<TokenRequest2> CREATOR = new CreatorFactory(23);
   public final String token;
   public final String serviceId;
   public final String scope;
   public final List grantedScopes;
   public final PendingIntent resolutionIntent;
   public final GoogleSignInAccount account;

   public TokenRequest2(String token, String serviceId, String scope, ArrayList grantedScopes, GoogleSignInAccount account, PendingIntent resolutionIntent) {
      this.token = token;
      this.serviceId = serviceId;
      this.scope = scope;
      d_2.m(grantedScopes);
      // The list is stored by reference, neither copied nor sorted, so changes the caller makes to
      // it afterwards show through in this object.
      this.grantedScopes = grantedScopes;
      this.resolutionIntent = resolutionIntent;
      this.account = account;
   }

   @Override
   public final int hashCode() {
      // The hash lists resolutionIntent before account, following field order rather than parcel
      // order; only equals and hashCode need to agree, and both use all six fields.
      return Arrays.hashCode(new Object[]{this.token, this.serviceId, this.scope, this.grantedScopes, this.resolutionIntent, this.account});
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof TokenRequest2) {
         TokenRequest2 request = (TokenRequest2)other;
         return FareFormatter.equal(this.token, request.token)
            && FareFormatter.equal(this.serviceId, request.serviceId)
            && FareFormatter.equal(this.scope, request.scope)
            && FareFormatter.equal(this.grantedScopes, request.grantedScopes)
            && FareFormatter.equal(this.resolutionIntent, request.resolutionIntent)
            && FareFormatter.equal(this.account, request.account);
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeString(parcel, 1, this.token, false);
      DbUtil.writeString(parcel, 2, this.serviceId, false);
      DbUtil.writeString(parcel, 3, this.scope, false);
      DbUtil.writeStringList(parcel, 4, this.grantedScopes);
      // The account is written at id 5 and the resolution intent at id 6, the reverse of their
      // field declaration order.
      DbUtil.writeParcelable(parcel, 5, this.account, flags, false);
      DbUtil.writeParcelable(parcel, 6, this.resolutionIntent, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
