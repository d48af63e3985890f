/*
 * Declares a host for a dialog that fills the screen, with default bodies in DialogDefaults that
 * implementations can delegate to. createArguments stores an optional theme in a Bundle, and
 * createDialog later reads it back to build the Dialog. createDialog runs in a fixed order: it
 * builds the themed Dialog and routes back presses to the host, then sets the host's content view
 * and notifies the host. After that the configurer runs, and finally the window is forced to
 * MATCH_PARENT and given inset handling that depends on the API level.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public interface DialogHost {

    abstract class DialogDefaults {
        /**
         * When theme is null the Bundle has no "dialogTheme" key, so createDialog falls back to
         * theme 0.
         */
        public static Bundle createArguments(DialogHost host, Integer theme) {
            Bundle bundle = new Bundle();
            if (theme != null) {
                bundle.putInt("dialogTheme", theme.intValue());
            }
            return bundle;
        }

        /**
         * The default supplies no view, so createDialog skips both setContentView and
         * onViewCreated.
         */
        public static View createDefaultView(DialogHost host, Bundle savedInstanceState, Context context, Bundle arguments) {
            Intrinsics.checkNotNullParameter(context, "context");
            return null;
        }

        public static Dialog createDialog(final DialogHost host, Bundle savedInstanceState, final Context context, Bundle arguments) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The theme comes from arguments under "dialogTheme". It falls back to 0 when arguments
            // is null or has no such key.
            Dialog dialog = new Dialog(context, (arguments != null ? arguments.getInt("dialogTheme") : 0)) {
                @Override
                public void onBackPressed() {
                    // The override never calls super, so Dialog's own back handling does not run
                    // and the host decides, for example through dismissIfCancelable.
                    host.onBackPressed();
                }
            };
            // Touches outside the dialog do not cancel it.
            dialog.setCanceledOnTouchOutside(false);
            // FEATURE_NO_TITLE must be requested before setContentView, which Android rejects
            // otherwise.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = host.createView(savedInstanceState, context, arguments);
            if (view != null) {
                dialog.setContentView(view);
                // onViewCreated runs only for a non-null view, and only after it is attached as
                // the content view.
                host.onViewCreated(view, savedInstanceState);
            }
            // A null configurer is allowed. It runs after the content view is set, so it can reach
            // the view through the dialog.
            DialogConfigurer configurer = host.getConfigurer();
            if (configurer != null) {
                configurer.configure(dialog, savedInstanceState);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT is applied after the configurer, so it replaces any size the
                // configurer set.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // On API 30 (R) and above, the decor fits system windows. Below that, soft input mode
            // ADJUST_RESIZE is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setDecorFitsSystemWindows(true);
                }
                return dialog;
            } else {
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                return dialog;
            }
        }

        /**
         * A back press is ignored when the host is not cancelable.
         */
        public static void dismissIfCancelable(DialogHost host) {
            if (host.isCancelable()) {
                host.dismiss();
            }
        }

        /**
         * Apart from the null check on view, the default does nothing.
         */
        public static void onDefaultViewCreated(DialogHost host, View view, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    View createView(Bundle savedInstanceState, Context context, Bundle arguments);

    Dialog getDialog();

    DialogConfigurer getConfigurer();

    boolean isCancelable();

    boolean isReady();

    void dismiss();

    void setConfigurer(DialogConfigurer configurer);

    /**
     * Told when the dialog is dismissed or cancelled.
     */
    void setDialogListener(DialogInterface dialogListener);

    void onBackPressed();

    void onViewCreated(View view, Bundle savedInstanceState);

    void setCancelable(boolean cancelable);

    void onDialogDismissed(DialogInterface dialogInterface);

    boolean showNowIn(Activity activity, String tag);

    boolean showIn(Activity activity, String tag);
}
