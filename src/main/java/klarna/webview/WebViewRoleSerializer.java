/*
 * A singleton no-argument Kotlin function whose invoke builds the kotlinx.serialization enum
 * serializer for WebViewRole under a fixed serial name. A null entry in the names array keeps that
 * constant's own name, and no annotations are attached.
 */
package klarna.webview;

import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class WebViewRoleSerializer extends Lambda implements Function0 {
   public static final WebViewRoleSerializer instance = new WebViewRoleSerializer();

   public WebViewRoleSerializer() {
      super(0);
   }

   @Override
   public final KSerializer invoke() {
      return EnumsKt.createAnnotatedEnumSerializer("com.selviren.mobile.sdk.core.webview.WebViewRole", WebViewRole.values(), new String[]{"PRIMARY_OWNED", "PRIMARY_UNOWNED", null}, new Annotation[][]{null, null, null}, null);
   }
}
