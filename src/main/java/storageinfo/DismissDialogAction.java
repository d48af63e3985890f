/*
 * Wraps DialogPresenter.dismissDialog as a zero-argument Kotlin function, so the view model can
 * close the dialog.
 */
package storageinfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DismissDialogAction extends FunctionReferenceImpl implements Function0 {
    public DismissDialogAction(Object receiver) {
        // Arity 0, the presenter as receiver, and the method's name and JVM signature.
        super(0, receiver, DialogPresenter.class, "dismissDialog", "dismissDialog()V", 0);
    }

    @Override
    public Object invoke() {
        dismissDialog();
        // Function0 needs a result, so Unit is returned.
        return Unit.INSTANCE;
    }

    public final void dismissDialog() {
        DialogPresenter.dismissDialogOf((DialogPresenter) this.receiver);
    }
}
