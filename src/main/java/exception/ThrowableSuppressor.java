/*
 * Attaches a suppressed exception to its cause. It uses Throwable.addSuppressed unless the
 * recorded SDK level is known and below 19, in which case it hands both throwables to the base
 * class instead.
 */
package exception;

import platform.BaseThrowableSuppressor;
import rf.o_2;

public class ThrowableSuppressor extends BaseThrowableSuppressor {
   @Override
   public final void addSuppressed(Throwable cause, Throwable exception) {
      o_2.i(cause, "cause");
      o_2.i(exception, "exception");
      Integer sdkInt = SdkVersion.sdkInt;
      boolean nativeSuppression;
      // Unknown SDK level or API 19+ supports Throwable.addSuppressed.
      if (sdkInt != null && sdkInt.intValue() < 19) {
         nativeSuppression = false;
      } else {
         nativeSuppression = true;
      }

      if (nativeSuppression) {
         cause.addSuppressed(exception);
      } else {
         super.addSuppressed(cause, exception);
      }

   }
}
