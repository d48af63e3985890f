/*
 * The data URI is copied unchanged. CLEAR_TOP together with SINGLE_TOP sends it to the launcher
 * that is already running, through onNewIntent, instead of to a new instance. The intent has no
 * destination-type extra, which is how the launcher's isRedirect tells it apart from a launch
 * request. Calling finish at once keeps this activity off the back stack.
 */
package com.selviren.mobile.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the authentication redirect (a VIEW intent on the SDK's redirect URI, see
 * IntentUtil.getRedirectUri) that ends a custom-tab authentication, and hands its URI back to the
 * KlarnaRedirectLauncherActivity that launched the custom tab: that activity is brought back to
 * the top, which closes the custom tab above it, and receives the URI as its new intent's data.
 * This activity shows nothing and finishes at once.
 */
public final class KlarnaAuthenticationRedirectReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(this, KlarnaRedirectLauncherActivity.class);
        intent.setData(getIntent().getData());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
