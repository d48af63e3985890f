/*
 * create only builds and fills the dialog. Showing is left to the caller, as
 * SeparateFullscreen.showFullscreen does with showNowIn or showIn.
 */
package dialogimpl;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.DialogConfigurer;
import app.dialog.DialogHost;

/**
 * Creates themed dialogs.
 */
public final class DialogHostFactory {
    public static final DialogHostFactory INSTANCE = new DialogHostFactory();

    private DialogHostFactory() {
    }

    /**
     * @param theme the dialog's style resource
     * @param dialogListener told when the dialog is dismissed or cancelled
     * @param configurer may be null and set later
     */
    public final ThemedDialog create(Activity activity, int theme, DialogInterface dialogListener, DialogConfigurer configurer) {
        ThemedDialog dialog = new ThemedDialog();
        // The arguments carry the theme, so they are set before the dialog is handed out.
        dialog.setArguments(DialogHost.DialogDefaults.createArguments(dialog, theme));
        dialog.setDialogListener(dialogListener);
        dialog.setConfigurer(configurer);
        return dialog;
    }
}
