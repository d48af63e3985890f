/*
 * Provides a base dialog on the framework DialogFragment that fulfils the DialogHost contract. The
 * dialog listener and configurer are kept in two WeakReferenceDelegate fields. Dialog creation,
 * the default view, argument building and back handling are passed to DialogHost.DialogDefaults
 * with this fragment as host. Dismiss and cancel events first run the framework handling and are
 * then forwarded to the listener when one is set. dismiss uses isReady to choose between a normal
 * and a state-loss dismissal. Showing goes through showIn only, since showNowIn always returns
 * false.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

import kotlin.reflect.KProperty;

import app.dialog.DialogHost;
import app.dialog.DialogConfigurer;
import app.util.WeakReferenceDelegate;

import kotlin.jvm.internal.Intrinsics;
import webview.PropertyFactory;

public abstract class ModalDialogFragment extends DialogFragment implements DialogHost, TraceFieldInterface {

    // Property metadata handed to the delegates on every access.
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(ModalDialogFragment.class, "dialogListener",
            "getDialogListener()Landroid/content/DialogInterface;", 0),
            PropertyFactory.property(ModalDialogFragment.class, "configurer",
            "getConfigurer()Lapp/dialog/DialogConfigurer;", 0)};

    public Trace trace;

    /**
     * Paired with delegatedProperties[0], while the configurer delegate below uses index 1. Every
     * getter and setter must keep that pairing.
     */
    public final WeakReferenceDelegate dialogListenerDelegate = new WeakReferenceDelegate();

    public final WeakReferenceDelegate configurerDelegate = new WeakReferenceDelegate();

    @Override
    public void setConfigurer(DialogConfigurer configurer) {
        configurerDelegate.setValue(this, delegatedProperties[1], configurer);
    }

    @Override
    public void setDialogListener(DialogInterface dialogListener) {
        dialogListenerDelegate.setValue(this, delegatedProperties[0], dialogListener);
    }

    public DialogInterface getDialogListener() {
        // Returns null when no listener was set, which is why onDismiss and onCancel check it.
        return (DialogInterface) dialogListenerDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void onBackPressed() {
        DialogHost.DialogDefaults.dismissIfCancelable(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // Throws if the fragment has no context, for example before it is attached, rather than
        // passing null on to createDialog.
        Intrinsics.checkNotNull(context);
        return createDialog(savedInstanceState, context, getArguments());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal is handled before the listener is
        // told.
        super.onDismiss(dialog);
        DialogInterface dialogListener = getDialogListener();
        if (dialogListener != null) {
            dialogListener.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogInterface dialogListener = getDialogListener();
        if (dialogListener != null) {
            dialogListener.cancel();
        }
    }

    /**
     * Used to check whether it's safe to commit fragment transaction.
     * Check should be done before dismissing a Dialog.
     */
    @Override
    public boolean isReady() {
        if (isVisible()) {
            return true;
        }
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        // When the dialog is neither visible nor showing, dismissAllowingStateLoss is used. Unlike
        // a normal dismiss, it does not throw once the activity state has been saved.
        if (isReady()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public DialogConfigurer getConfigurer() {
        return (DialogConfigurer) configurerDelegate.getValue(this, delegatedProperties[1]);
    }

    @Override
    public boolean showNowIn(Activity activity, String tag) {
        // This host has no synchronous show, so false leaves the caller to use showIn.
        return false;
    }

    @Override
    public boolean showIn(Activity activity, String tag) {
        // Both branches call the framework getFragmentManager, so the FragmentActivity cast
        // reaches the same kind of manager as the plain activity does.
        if (activity instanceof FragmentActivity) {
            // The dialog is shown under the given tag, and true is returned in every case.
            show(((FragmentActivity) activity).getFragmentManager(), tag);
        } else {
            show(activity.getFragmentManager(), tag);
        }

        return true;
    }

    public void onDialogViewCreated(View view, Bundle savedInstanceState) {
        DialogHost.DialogDefaults.onDefaultViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            // Keeps the Trace handed in through TraceFieldInterface in the public trace field.
            this.trace = trace;
        } catch (Exception e) {}
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Bundle buildArguments(Integer theme) {
        // theme is an Integer, so null can be passed straight through to createArguments.
        return DialogHost.DialogDefaults.createArguments(this, theme);
    }

    @Override
    public View createView(Bundle savedInstanceState, Context context, Bundle arguments) {
        return DialogHost.DialogDefaults.createDefaultView(this, savedInstanceState, context, arguments);
    }

    /**
     * Runs the fragment's own dismissal handling, which also tells the dialog listener.
     */
    @Override
    public void onDialogDismissed(DialogInterface dialogInterface) {
        onDismiss(dialogInterface);
    }

    public Dialog createDialog(Bundle savedInstanceState, Context context, Bundle arguments) {
        return DialogHost.DialogDefaults.createDialog(this, savedInstanceState, context, arguments);
    }

}
