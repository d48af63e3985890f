/*
 * Fills a dialog with the fullscreen layout when the dialog calls its configurer, then wires the
 * back key and the slide-in that runs once the dialog shows. SeparateFullscreen.createDialog makes
 * one per show, and configure afterwards drops the fullscreen's reference to it, so each instance
 * serves one dialog.
 */
package fullscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.dialog.DialogConfigurer;

import kotlin.jvm.internal.Intrinsics;

public final class FullscreenDialogConfigurer implements DialogConfigurer {
    public final WebView webView;
    public final SeparateFullscreen separateFullscreen;
    public final Context context;
    public final FullscreenConfiguration configuration;

    public FullscreenDialogConfigurer(WebView webView, SeparateFullscreen separateFullscreen, Context context, FullscreenConfiguration configuration) {
        this.webView = webView;
        this.separateFullscreen = separateFullscreen;
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public void configure(Dialog dialog, Bundle savedInstanceState) {
        // Fully transparent, so the dialog's themed background shows around the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Moves the web view out of any old parent into a fresh container above the empty view.
        View layout = separateFullscreen.createLayout(context, webView, configuration);
        dialog.setContentView(layout);
        // Back is handled by DialogKeyListener, since the dialog is created non-cancelable.
        dialog.setOnKeyListener(new DialogKeyListener(separateFullscreen));
        dialog.setOnShowListener(dialogInterface -> onDialogShow(configuration, separateFullscreen, dialogInterface));

        // The configurer is one-shot. Once the layout is in place, the fullscreen's reference to
        // it is dropped.
        SeparateFullscreen.setDialogConfigurer(separateFullscreen, null);
    }

    /**
     * Any placement but "full", null included, slides in with animated false. With height 300,
     * Bottom moves from 300 to 0 and Top from -300 to 0.
     */
    public static final void onDialogShow(FullscreenConfiguration fullscreenConfiguration, SeparateFullscreen separateFullscreen, DialogInterface dialogInterface) {
        String position = fullscreenConfiguration.getPosition();
        // Non-Full positions slide in from their offset to rest when shown. Full needs no slide.
        if (!Intrinsics.areEqual(position, FullscreenPosition.Full.value))
            SeparateFullscreen.animateWebViewTo(separateFullscreen, fullscreenConfiguration.getPosition(), false, fullscreenConfiguration.getHeight());
    }
}
