/*
 * Immutable credential record whose id is the only constructor argument passed to d_2.m, so every
 * other field may be null. All nine fields take part in equality and hashing, and writeToParcel
 * emits them under ids 1 to 9 in declaration order, with the Uri and the Credential nested as
 * parcelables.
 */
package auth.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import identity.Credential;

import java.util.Arrays;

import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class SignInCredential extends SafeParcelBase {
   public static final Parcelable.Creator<SignInCredential> CREATOR = new ParcelCreator(6);
   public final String id;
   public final String password;
   public final String givenName;
   public final String familyName;
   public final Uri profilePictureUri;
   public final String phoneNumber;
   public final String accountName;
   public final String idToken;
   public final Credential credential;

   public SignInCredential(
      String id, String password, String givenName, String familyName, Uri profilePictureUri, String phoneNumber, String accountName, String idToken, Credential credential
   ) {
      // Only id goes through d_2.m; the remaining eight arguments are stored as given, null or
      // not.
      d_2.m(id);
      this.id = id;
      this.password = password;
      this.givenName = givenName;
      this.familyName = familyName;
      this.profilePictureUri = profilePictureUri;
      this.phoneNumber = phoneNumber;
      this.accountName = accountName;
      this.idToken = idToken;
      this.credential = credential;
   }

   @Override
   public final int hashCode() {
      // Every field is included, in the same order equals uses, so a single differing field,
      // password included, makes two credentials unequal.
      return Arrays.hashCode(
         new Object[]{
            this.id,
            this.password,
            this.givenName,
            this.familyName,
            this.profilePictureUri,
            this.phoneNumber,
            this.accountName,
            this.idToken,
            this.credential
         }
      );
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SignInCredential) {
         SignInCredential signIn = (SignInCredential)other;
         // Fields are compared in declaration order, and the chain stops at the first mismatch.
         return FareFormatter.equal(this.id, signIn.id)
            && FareFormatter.equal(this.password, signIn.password)
            && FareFormatter.equal(this.givenName, signIn.givenName)
            && FareFormatter.equal(this.familyName, signIn.familyName)
            && FareFormatter.equal(this.profilePictureUri, signIn.profilePictureUri)
            && FareFormatter.equal(this.phoneNumber, signIn.phoneNumber)
            && FareFormatter.equal(this.accountName, signIn.accountName)
            && FareFormatter.equal(this.idToken, signIn.idToken)
            && FareFormatter.equal(this.credential, signIn.credential);
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      // Ids match declaration order; a new field would take id 10 so the existing ids keep their
      // meaning.
      DbUtil.writeString(parcel, 1, this.id, false);
      DbUtil.writeString(parcel, 2, this.password, false);
      DbUtil.writeString(parcel, 3, this.givenName, false);
      DbUtil.writeString(parcel, 4, this.familyName, false);
      // The Uri and the Credential go through writeParcelable with the same flags, so each writes
      // its own nested content under ids 5 and 9.
      DbUtil.writeParcelable(parcel, 5, this.profilePictureUri, flags, false);
      DbUtil.writeString(parcel, 6, this.phoneNumber, false);
      DbUtil.writeString(parcel, 7, this.accountName, false);
      DbUtil.writeString(parcel, 8, this.idToken, false);
      DbUtil.writeParcelable(parcel, 9, this.credential, flags, false);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
