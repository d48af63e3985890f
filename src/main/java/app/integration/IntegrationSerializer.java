/*
 * Converts Integration values to and from a JSON object with name, sdkName and deprecated keys,
 * and works only with the JSON format because it casts the encoder and decoder to their
 * JSON-specific forms. Serialization writes all three keys from the value's name, sdkName and
 * deprecated flag. Deserialization reads only name and deprecated: the name picks the Integration
 * subtype, deprecated is forwarded to the three subtypes that take it, and sdkName is ignored. The
 * descriptor is built once per serializer instance by IntegrationDescriptorBuilder.
 */
package app.integration;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonEncoder;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class IntegrationSerializer implements KSerializer<Integration> {
    public final SerialDescriptor descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("Integration", new SerialDescriptor[0], IntegrationDescriptorBuilder.INSTANCE);

    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void serialize(Encoder encoder, Integration integration) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(integration, "value");
        // A non-JSON Encoder makes this cast throw ClassCastException.
        JsonEncoder jsonEncoder = (JsonEncoder) encoder;
        // For example, a Payments value with deprecated false becomes an object whose deprecated
        // key holds the JSON boolean false, beside name and sdkName strings taken from the value
        // fields of getName() and getSdkName().
        jsonEncoder.encodeJsonElement(new JsonObject(MapsKt.mapOf(TuplesKt.to("name", JsonElementKt.JsonPrimitive(integration.getName().value)), TuplesKt.to("sdkName", JsonElementKt.JsonPrimitive(integration.getSdkName().value)), TuplesKt.to("deprecated", JsonElementKt.JsonPrimitive(integration.isDeprecated())))));
    }

    public Integration deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The decoded element must be a JSON object; getJsonObject fails otherwise, before any key
        // is read.
        JsonObject jsonObject = JsonElementKt.getJsonObject(((JsonDecoder) decoder).decodeJsonElement());
        JsonElement nameElement = jsonObject.get("name");
        if (nameElement != null) {
            JsonPrimitive namePrimitive = JsonElementKt.getJsonPrimitive(nameElement);
            if (namePrimitive != null) {
                String name = namePrimitive.getContent();
                if (name != null) {
                    JsonElement deprecatedElement = jsonObject.get("deprecated");
                    JsonPrimitive deprecatedPrimitive;
                    boolean deprecated;
                    // A missing deprecated key gives false; a present one must hold boolean
                    // content or getBoolean fails, so a string such as "yes" is rejected rather
                    // than treated as false.
                    if (deprecatedElement != null && (deprecatedPrimitive = JsonElementKt.getJsonPrimitive(deprecatedElement)) != null) {
                        deprecated = JsonElementKt.getBoolean(deprecatedPrimitive);
                    } else {
                        deprecated = false;
                    }
                    // Names are compared in this order against each Name constant's value; only
                    // Payments, Hybrid and Checkout are built with the deprecated flag, while the
                    // later matches return shared singletons and discard it.
                    if (Intrinsics.areEqual(name, Integration.Name.PAYMENTS.value)) {
                        return new Integration.Payments(deprecated);
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.HYBRID.value)) {
                        return new Integration.Hybrid(deprecated);
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.CHECKOUT.value)) {
                        return new Integration.Checkout(deprecated);
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.OSM.value)) {
                        return Integration.Osm.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.POST_PURCHASE.value)) {
                        return Integration.PostPurchase.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.STANDALONE_WEBVIEW.value)) {
                        return Integration.StandaloneWebView.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.EXPRESS_BUTTON.value)) {
                        return Integration.ExpressButton.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.EXPRESS_CHECKOUT.value)) {
                        return Integration.ExpressCheckout.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.SIGN_IN.value)) {
                        return Integration.SignIn.INSTANCE;
                    }
                    if (Intrinsics.areEqual(name, Integration.Name.SIGN_IN_BUTTON.value)) {
                        return Integration.SignInButton.INSTANCE;
                    }
                    // A name that is present but matches no constant raises an error carrying that
                    // name, so adding a Name constant also needs a branch here.
                    if (!Intrinsics.areEqual(name, Integration.Name.KLARNA_NETWORK.value)) {
                        throw new IllegalArgumentException("Unknown integration name: ".concat(name));
                    }
                    return Integration.KlarnaNetwork.INSTANCE;
                }
            }
        }
        // Reached when the name key is absent, since the null checks above fall through to here.
        throw new IllegalArgumentException("Integration name is missing");
    }

    /**
     * Supplies the element list for the class descriptor as a one-argument function that the
     * descriptor builder calls with its ClassSerialDescriptorBuilder.
     */
    public static final class IntegrationDescriptorBuilder extends Lambda<Unit> implements Function1<ClassSerialDescriptorBuilder, Unit> {
        public static final IntegrationDescriptorBuilder INSTANCE = new IntegrationDescriptorBuilder();

        public IntegrationDescriptorBuilder() {
            // The 1 passed to Lambda is the function's arity, matching its single builder
            // parameter.
            super(1);
        }

        public final Unit invoke(ClassSerialDescriptorBuilder classSerialDescriptorBuilder) {
            Intrinsics.checkNotNullParameter(classSerialDescriptorBuilder, "$this$buildClassSerialDescriptor");
            // The three elements are declared in the same order and with the same names as the
            // keys that serialize writes, each marked non-optional.
            classSerialDescriptorBuilder.element("name", StringSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
            classSerialDescriptorBuilder.element("sdkName", StringSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
            classSerialDescriptorBuilder.element("deprecated", BooleanSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
            return Unit.INSTANCE;
        }
    }
}
