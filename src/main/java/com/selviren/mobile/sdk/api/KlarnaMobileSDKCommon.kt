/*
 * start keeps the first Application it finds and leaves it unchanged on later calls. It tries the
 * context's applicationContext first, then the context itself; when neither is an Application,
 * application stays null and a later start tries again.
 */
package com.selviren.mobile.sdk.api

import android.app.Application
import android.content.Context

/**
 * Process-wide state of the SDK: the host's [application], kept when the SDK starts (a component
 * is created) and read wherever the SDK needs a context of its own.
 */
class KlarnaMobileSDKCommon private constructor() {
    companion object {
        var application: Application? = null

        /**
         * Called when the SDK starts: keeps the application of [context] unless one is kept
         * already.
         */
        fun start(context: Context) {
            if (application == null) {
                application = context.applicationContext as? Application ?: context as? Application
            }
        }
    }
}
