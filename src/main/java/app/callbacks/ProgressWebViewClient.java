/*
 * Closes a progress dialog once a web page finishes loading.
 */
package app.callbacks;

public final class ProgressWebViewClient extends android.webkit.WebViewClient
{
    public final android.app.ProgressDialog progressDialog;

    public ProgressWebViewClient(android.app.ProgressDialog progressDialog)
    {
        super();
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url)
    {
        // The null and isShowing checks let a page finish without error when no dialog was given
        // or it is already closed.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
