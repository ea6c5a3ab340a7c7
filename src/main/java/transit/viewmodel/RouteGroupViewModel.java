/*
 * Holds three MutableLiveData fields, loading, success and failure, created empty with the
 * ViewModel; this class never sets their values.
 */
package transit.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class RouteGroupViewModel extends ViewModel {
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData success = new MutableLiveData();
    public final MutableLiveData failure = new MutableLiveData();


}
