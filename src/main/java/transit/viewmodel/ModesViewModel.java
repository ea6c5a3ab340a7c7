/*
 * An empty ViewModel that has no state and makes no requests.
 */
package transit.viewmodel;

import androidx.lifecycle.ViewModel;

public final class ModesViewModel extends ViewModel {
    public ModesViewModel() {

    }

}
