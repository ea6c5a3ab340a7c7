/*
 * Immutable set of sign-in options that normalizes its scope list at construction so that equality
 * and hashing ignore scope order. The constructor throws when an id token is requested without a
 * serverClientId, and it stores an empty scope list as null. writeToParcel emits the seven fields
 * under ids 1 to 7, with scopes written as a string list.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.runner.CreatorFactory;
import app.schedule.DbUtil;
import fare.FareFormatter;
import safeparcel.SafeParcelBase;

public final class SignInOptions extends SafeParcelBase {
   public static final Parcelable.Creator<SignInOptions> CREATOR = new CreatorFactory(28);
   public final boolean idTokenRequested;
   public final String serverClientId;
   public final String hostedDomain;
   public final boolean filterByAuthorizedAccounts;
   public final ArrayList scopes;
   public final String accountName;
   public final boolean requestVerifiedPhoneNumber;

   public SignInOptions(boolean idTokenRequested, String serverClientId, String hostedDomain, boolean filterByAuthorizedAccounts, String accountName, ArrayList scopes, boolean requestVerifiedPhoneNumber) {
      // The condition given to d_2.e is false only when filterByAuthorizedAccounts and
      // requestVerifiedPhoneNumber are both true.
      d_2.e(
         "filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.",
         !filterByAuthorizedAccounts || !requestVerifiedPhoneNumber
      );
      this.idTokenRequested = idTokenRequested;
      // Throws before any further field is stored, so idTokenRequested=true with a null
      // serverClientId never yields an instance; with the flag false, a null serverClientId is
      // allowed.
      if (idTokenRequested && serverClientId == null) {
         throw new NullPointerException("serverClientId must be provided if Google ID tokens are requested");
      }

      this.serverClientId = serverClientId;
      this.hostedDomain = hostedDomain;
      this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
      ArrayList sortedScopes;
      // Scopes are copied and then sorted, so later changes to the caller's list do not reach this
      // object, and ["profile", "email"] and ["email", "profile"] both store ["email", "profile"].
      // Sorting the raw list needs mutually comparable elements, or Collections.sort throws
      // ClassCastException.
      if (scopes != null && !scopes.isEmpty()) {
         sortedScopes = new ArrayList(scopes);
         Collections.sort(sortedScopes);
      } else {
         // An empty list becomes null, so an empty list and a null list produce equal options with
         // equal hashes.
         sortedScopes = null;
      }

      this.scopes = sortedScopes;
      this.accountName = accountName;
      this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
   }

   @Override
   public final int hashCode() {
      // Hash and equals cover the same seven fields, with scopes already sorted, so reordered
      // scope lists hash alike.
      return Arrays.hashCode(
         new Object[]{
            this.idTokenRequested
               ? Boolean.valueOf(true)
               : Boolean.valueOf(false),
            this.serverClientId,
            this.hostedDomain,
            this.filterByAuthorizedAccounts
               ? Boolean.valueOf(true)
               : Boolean.valueOf(false),
            this.accountName,
            this.scopes,
            this.requestVerifiedPhoneNumber
               ? Boolean.valueOf(true)
               : Boolean.valueOf(false)
         }
      );
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SignInOptions) {
         SignInOptions options = (SignInOptions)other;
         return this.idTokenRequested == options.idTokenRequested
            && FareFormatter.equal(this.serverClientId, options.serverClientId)
            && FareFormatter.equal(this.hostedDomain, options.hostedDomain)
            && this.filterByAuthorizedAccounts == options.filterByAuthorizedAccounts
            && FareFormatter.equal(this.accountName, options.accountName)
            && FareFormatter.equal(this.scopes, options.scopes)
            && this.requestVerifiedPhoneNumber == options.requestVerifiedPhoneNumber;
      } else {
         return false;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = DbUtil.beginObjectHeader(20293, parcel);
      DbUtil.writeBoolean(parcel, 1, this.idTokenRequested);
      DbUtil.writeString(parcel, 2, this.serverClientId, false);
      DbUtil.writeString(parcel, 3, this.hostedDomain, false);
      DbUtil.writeBoolean(parcel, 4, this.filterByAuthorizedAccounts);
      DbUtil.writeString(parcel, 5, this.accountName, false);
      // scopes is null here when none or an empty list were given.
      DbUtil.writeStringList(parcel, 6, this.scopes);
      DbUtil.writeBoolean(parcel, 7, this.requestVerifiedPhoneNumber);
      DbUtil.finishObjectHeader(header, parcel);
   }
}
