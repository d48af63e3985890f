/*
 * Observes edits to one text field and classifies each change into a numeric event type. It then
 * notifies observers with an EventRecord carrying the uptime, source id, field name and that type.
 * A multi-character insertion is compared with the clipboard's first item to tell a paste (1) from
 * other input (2). A single space gives 3, any edit that removes characters gives 4, a single
 * uppercase letter gives 5, and everything else gives 0. The disabled flag forces 0. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Observable;

/** Watches a text field and reports how input arrived. */
public class TextInputWatcher extends Observable implements TextWatcher {
    public final Context context;
    public boolean disabled;
    public final String fieldName;
    public final int sourceId;
    public int lastLength = 0;
    public boolean pasteDetected = false;
    public boolean keyInput = false;

    public TextInputWatcher(Context context, int sourceId, String fieldName, boolean disabled) {
        this.context = context;
        this.sourceId = sourceId;
        this.fieldName = fieldName;
        this.disabled = disabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Cleared on every change so the flags describe only the latest edit.
            this.pasteDetected = false;
            this.keyInput = false;
            String inserted = "";
            if (count > 0 && start >= 0) {
                try {
                    if (start < s.length()) {
                        // The end is clamped to the text length. A start at or past the end leaves
                        // inserted empty.
                        inserted = s.subSequence(start, Math.min(start + count, s.length())).toString();
                    }
                } catch (Exception unused) {
                }
            }
            int eventType;
            // Exactly one flag is set in this branch, so -1 is always replaced below. Example:
            // inserting "hello" while the clipboard holds "hello" gives 1; any other
            // multi-character insertion gives 2.
            if (count > 1) {
                ClipboardManager clipboard =
                    (ClipboardManager) this.context.getSystemService(
                        StringDecoder.decode(""));
                CharSequence clipText = null;
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        clipText = clip.getItemAt(0).getText();
                    }
                }
                if (clipText != null && inserted.equals(clipText.toString())) {
                    this.pasteDetected = true;
                } else {
                    this.keyInput = true;
                }
                eventType = -1;
            } else if (count == 1 && " ".equals(inserted)) {
                eventType = 3;
            } else if (before >= 1) {
                eventType = 4;
            } else if (count == 1 && inserted.length() > 0
                       && Character.isUpperCase(inserted.charAt(0))) {
                eventType = 5;
            } else {
                eventType = 0;
            }

            if (this.pasteDetected) {
                eventType = 1;
            }
            if (this.keyInput) {
                eventType = 2;
            }
            // Checked last, so a disabled watcher reports 0 for every change while still notifying
            // observers.
            if (this.disabled) {
                eventType = 0;
            }

            setChanged();
            notifyObservers(new EventRecord(SystemClock.uptimeMillis(), "",
                    this.sourceId, this.fieldName, eventType));
            // Updated only after observers are notified; a failure earlier in this method leaves
            // the old length.
            this.lastLength = s.length();
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
