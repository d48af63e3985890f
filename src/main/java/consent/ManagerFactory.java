/*
 * Single-method factory that builds a ConsentManager from dependencies, options and an Android
 * Context.
 */
package consent;

import android.content.Context;

import com.usercentrics.sdk.UsercentricsOptions;

import di.Dependencies;

public interface ManagerFactory {
    ConsentManager createManager(Dependencies dependencies, UsercentricsOptions usercentricsOptions, Context context);
}
