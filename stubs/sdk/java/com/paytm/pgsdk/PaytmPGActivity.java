// Stand-in for the Paytm All-in-One SDK (appinvokesdk) checkout activity of the same name. The
// stand-in TransactionManager answers without opening it; it is here for code that closes it.
package com.paytm.pgsdk;

import android.app.Activity;

public class PaytmPGActivity extends Activity {
}
