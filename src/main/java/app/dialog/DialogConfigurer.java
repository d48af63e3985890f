/*
 * Hook that adjusts an already built Dialog, given its saved state.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

public interface DialogConfigurer {
    void configure(Dialog dialog, Bundle savedInstanceState);
}
