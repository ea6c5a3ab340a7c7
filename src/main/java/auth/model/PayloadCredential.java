/*
 * Immutable credential holding a byte payload and a label behind an enabled flag. Equality and
 * hashing compare the payload by content, not by array reference, so two instances built from
 * separate arrays holding the same bytes are equal.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

import app.schedule.DbUtil;
import safeparcel.SafeParcelBase;

public final class PayloadCredential extends SafeParcelBase {
   public static final Parcelable.Creator<PayloadCredential> CREATOR = new ParcelCreator(0);
   public final boolean isEnabled;
   public final byte[] payload;
   public final String label;

   public PayloadCredential(byte[] payload, String label, boolean isEnabled) {
      // Payload and label go to d_2.m only when enabled; the disabled default that SignInRequest
      // builds has both null.
      if (isEnabled) {
         d_2.m(payload);
         d_2.m(label);
      }

      this.isEnabled = isEnabled;
      this.payload = payload;
      this.label = label;
   }

   @Override
   public final int hashCode() {
      int baseHash = Arrays.hashCode(new Object[]{
         this.isEnabled ? Boolean.valueOf(true) : Boolean.valueOf(false),
         this.label
      });
      // Adds the payload's content hash to 31 times the hash of the other two fields; for the
      // disabled default Arrays.hashCode(null) is 0 and the base hash is 39308, giving 39308 * 31
      // = 1218548.
      return Arrays.hashCode(this.payload) + baseHash * 31;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof PayloadCredential) {
         PayloadCredential credential = (PayloadCredential)other;
         return this.isEnabled == credential.isEnabled
            && Arrays.equals(this.payload, credential.payload)
            && (this.label == credential.label || this.label != null && this.label.equals(credential.label));
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeBoolean(parcel, 1, this.isEnabled);
      DbUtil.writeByteArray(parcel, 2, this.payload, false);
      DbUtil.writeString(parcel, 3, this.label, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
