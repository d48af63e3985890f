package dialogimpl;

import ui.dialog.SupportModalDialogFragment;

/**
 * A dialog shown with the theme given in its arguments; its content comes from its configurer.
 */
public final class ThemedDialog extends SupportModalDialogFragment {
}
