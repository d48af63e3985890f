/*
 * Builds the kotlinx.serialization serializer for MobileDeviceEnvironment, writing its constants
 * by position as "physical", "emulator" and "simulator"; the names and the null annotation entries
 * need one slot per constant, in values() order.
 */
package app.serialization;

import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class MobileDeviceEnvironmentSerializer extends Lambda implements Function0 {
   public static final MobileDeviceEnvironmentSerializer instance = new MobileDeviceEnvironmentSerializer();

   public MobileDeviceEnvironmentSerializer() {
      super(0);
   }

   @Override
   public final KSerializer invoke() {
      return EnumsKt.createAnnotatedEnumSerializer("com.selviren.mobile.sdk.core.natives.models.MobileDeviceEnvironment", MobileDeviceEnvironment.values(), new String[]{"physical", "emulator", "simulator"}, new Annotation[][]{null, null, null}, null);
   }
}
