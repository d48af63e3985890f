package klarna.webview;

import functions.CopyController;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import runtime.LambdaBase;

import serial.EnumSerializerFactory;

public final class WebViewRoleSerializer extends LambdaBase implements CopyController {
   public static final WebViewRoleSerializer instance = new WebViewRoleSerializer();

   public WebViewRoleSerializer() {
      super(0);
   }

   @Override
   public final KSerializer invoke() {
      // Names and annotations are matched to WebViewRole.values() by position; the third name is
      // null.
      return EnumSerializerFactory.create("com.selviren.mobile.sdk.core.webview.WebViewRole", WebViewRole.values(), new String[]{"PRIMARY_OWNED", "PRIMARY_UNOWNED", null}, new Annotation[][]{null, null, null}, null);
   }
}
