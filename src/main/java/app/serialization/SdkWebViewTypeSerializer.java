/*
 * Builds the kotlinx.serialization serializer for SdkWebViewType, writing its constants by
 * position as "main", "internal_browser" and "separate_fullscreen"; the names array must match the
 * values() order entry for entry.
 */
package app.serialization;

import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class SdkWebViewTypeSerializer extends Lambda implements Function0 {
   public static final SdkWebViewTypeSerializer instance = new SdkWebViewTypeSerializer();

   public SdkWebViewTypeSerializer() {
      super(0);
   }

   @Override
   public final KSerializer invoke() {
      return EnumsKt.createAnnotatedEnumSerializer("com.selviren.mobile.sdk.core.natives.models.SDKWebViewType", SdkWebViewType.values(), new String[]{"main", "internal_browser", "separate_fullscreen"}, new Annotation[][]{null, null, null}, null);
   }
}
