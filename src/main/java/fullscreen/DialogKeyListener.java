package fullscreen;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final SeparateFullscreen separateFullscreen;

    public DialogKeyListener(SeparateFullscreen separateFullscreen) {
        this.separateFullscreen = separateFullscreen;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is always consumed, so the dialog stays open, and forwarded as one message per
        // press, on the key's release. Every other key returns false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                SeparateFullscreen.handleBackPress(separateFullscreen);
            }
            return true;
        }
        return false;
    }
}
