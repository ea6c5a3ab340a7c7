/*
 * Single-method callback that receives one UPIOptions value.
 */
package app.routes.ui;

import in.norlatix.transit.models.payment.UPIOptions;

public interface UpiOptionListener {
    void onOptionSelected(UPIOptions upiOptions);
}
