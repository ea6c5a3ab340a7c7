/*
 * Immutable sign-in request that nests a BooleanOption, a SignInOptions, a PayloadCredential and a
 * ConditionalTokenFlag, and writes each of them as a parcelable under its own id. The constructor
 * replaces a null credential or a null token flag with a disabled default, so those two fields are
 * never null after construction, and a request built with null holds a credential equal to new
 * PayloadCredential(null, null, false).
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

public final class SignInRequest extends SafeParcelBase {
   public static final Parcelable.Creator<SignInRequest> CREATOR = new CreatorFactory(24);
   public final BooleanOption booleanOption;
   public final SignInOptions signInOptions;
   public final boolean enabled;
   public final PayloadCredential payloadCredential;
   public final ConditionalTokenFlag tokenFlag;
   public final int requestCode;
   public final String accountLabel;

   public SignInRequest(BooleanOption booleanOption, SignInOptions signInOptions, String accountLabel, boolean enabled, int requestCode, PayloadCredential payloadCredential, ConditionalTokenFlag tokenFlag) {
      d_2.m(booleanOption);
      this.booleanOption = booleanOption;
      d_2.m(signInOptions);
      this.signInOptions = signInOptions;
      this.accountLabel = accountLabel;
      this.enabled = enabled;
      this.requestCode = requestCode;
      if (payloadCredential == null) {
         // With isEnabled false, the PayloadCredential constructor skips its payload and label
         // checks, so null for both is accepted.
         payloadCredential = new PayloadCredential(null, null, false);
      }

      this.payloadCredential = payloadCredential;
      if (tokenFlag == null) {
         // Same pattern for the token flag: a disabled flag is built with a null token.
         tokenFlag = new ConditionalTokenFlag(false, null);
      }

      this.tokenFlag = tokenFlag;
   }

   @Override
   public final int hashCode() {
      // requestCode is left out of the hash but compared in equals, so requests differing only in
      // requestCode share a hash yet are unequal.
      return Arrays.hashCode(
         new Object[]{
            this.booleanOption, this.signInOptions, this.payloadCredential, this.tokenFlag, this.accountLabel, this.enabled ? Boolean.valueOf(true) : Boolean.valueOf(false)
         }
      );
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SignInRequest) {
         SignInRequest request = (SignInRequest)other;
         return FareFormatter.equal(this.booleanOption, request.booleanOption)
            && FareFormatter.equal(this.signInOptions, request.signInOptions)
            && FareFormatter.equal(this.payloadCredential, request.payloadCredential)
            && FareFormatter.equal(this.tokenFlag, request.tokenFlag)
            && FareFormatter.equal(this.accountLabel, request.accountLabel)
            && this.enabled == request.enabled
            && this.requestCode == request.requestCode;
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeParcelable(parcel, 1, this.booleanOption, flags, false);
      DbUtil.writeParcelable(parcel, 2, this.signInOptions, flags, false);
      // Ids follow the constructor's parameter order, not field declaration order, so accountLabel
      // is id 3 and payloadCredential is id 6.
      DbUtil.writeString(parcel, 3, this.accountLabel, false);
      DbUtil.writeBoolean(parcel, 4, this.enabled);
      DbUtil.writeInt(parcel, 5, this.requestCode);
      DbUtil.writeParcelable(parcel, 6, this.payloadCredential, flags, false);
      DbUtil.writeParcelable(parcel, 7, this.tokenFlag, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
