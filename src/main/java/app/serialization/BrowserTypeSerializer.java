/*
 * Builds the kotlinx.serialization serializer for the BrowserType enum, writing its constants by
 * position as "browser" and "web_view", so the names array must stay in BrowserType.values()
 * order.
 */
package app.serialization;

import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class BrowserTypeSerializer extends Lambda implements Function0 {
   public static final BrowserTypeSerializer instance = new BrowserTypeSerializer();

   public BrowserTypeSerializer() {
      super(0);
   }

   @Override
   public final KSerializer invoke() {
      return EnumsKt.createAnnotatedEnumSerializer("com.selviren.mobile.sdk.core.natives.models.BrowserType", BrowserType.values(), new String[]{"browser", "web_view"}, new Annotation[][]{null, null}, null);
   }
}
