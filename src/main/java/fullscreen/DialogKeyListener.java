package fullscreen;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final WelleTix welleTix;

    public DialogKeyListener(WelleTix welleTix) {
        this.welleTix = welleTix;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is always consumed, so the dialog stays open and the event is forwarded as a
        // message. Every other key returns false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WelleTix.handleBackPress(welleTix);
            return true;
        }
        return false;
    }
}
