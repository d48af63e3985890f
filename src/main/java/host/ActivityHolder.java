/*
 * Gives a component weak access to the host view it lives in, and to that view's context and
 * activity. The context and activity are worked out from the container on every call rather than
 * stored. Because getContext and getActivity both build on getContainer, all three turn null
 * together once the view is collected.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Holds the host's view that a component lives in, weakly, so a component never keeps the host
 * screen alive. The context and the activity are those of that view; each getter returns null once
 * the view is gone.
 */
public final class ActivityHolder {
    private final WeakReference<ViewGroup> container;

    public ActivityHolder(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    /**
     * The host's view the component lives in.
     */
    public final ViewGroup getContainer() {
        return this.container.get();
    }

    public final Context getContext() {
        ViewGroup view = getContainer();
        return view != null ? view.getContext() : null;
    }

    /**
     * The activity behind the view's context; views inside dialogs or themed wrappers have a
     * ContextWrapper around it.
     */
    public final Activity getActivity() {
        Context context = getContext();
        // Walks down the wrapper chain until an Activity turns up; a context that is no wrapper
        // ends the loop with null, and so does a null context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
