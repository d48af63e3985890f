/*
 * Shows storage information in a cancelable alert dialog and keeps that dialog so it can close it
 * later. showDialog builds a view model from the storage data and a dismiss action bound back to
 * this presenter. It then wraps a StorageInformationView in the dialog and stores it;
 * dismissDialog closes and forgets it.
 */
package storageinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import fn.StorageInformation;

import ho.ContextExtensions;

import so.Theme;

import kotlin.jvm.internal.Intrinsics;

import wn.Styles;

public final class DialogPresenter {

    public final StorageInformation storageInformation;

    public final Theme theme;

    /**
     * Null before showDialog and after dismissDialog.
     */
    public AlertDialog dialog;

    public DialogPresenter(Theme theme, StorageInformation storageInformation) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(storageInformation, "storageInformation");
        this.theme = theme;
        this.storageInformation = storageInformation;
    }

    // Static entry point used by DismissDialogAction
    public static final void dismissDialogOf(DialogPresenter presenter) {
        presenter.dismissDialog();
    }

    public final void dismissDialog() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cleared even when already null, so repeated dismiss calls do nothing further.
        this.dialog = null;
    }

    public final AlertDialog createDialog(Context context, View contentView) {
        // Builds the dialog with the shared dialog style from Styles.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.dialogTheme);
        builder.setCancelable(true);
        builder.setView(contentView);
        builder.create();
        AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Width fills the screen and height wraps content. The window exists only after
            // show(), which is why this comes after it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // show() returns the dialog it displayed, so this check passes for any shown dialog.
        Intrinsics.checkNotNullExpressionValue(dialog, "also(...)");
        return dialog;
    }

    public final void showDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The dismiss action holds this presenter, so closing from the view clears this.dialog as
        // well.
        StorageInformationViewModel viewModel = new StorageInformationViewModel(this.storageInformation, new DismissDialogAction(this));
        // The view gets a themed context while the dialog builder uses the plain one.
        this.dialog = createDialog(context, new StorageInformationView(ContextExtensions.themedContext(context), this.theme, viewModel));
    }

}
