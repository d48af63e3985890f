/*
 * Defines a protobuf lite message with an int version and a byte-string key value, built on the
 * shaded protobuf runtime shipped with Tink. Bytes are decoded by parseFrom or by the shared
 * parser from parser(), both working from the default instance the static block registers;
 * VersionedKeyValueAltBuilder fills in the key value via the private setter. The runtime reaches
 * instance creation, builder creation, schema info and the parser through dynamicMethod.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionedKeyValueAlt extends
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
                VersionedKeyValueAlt, VersionedKeyValueAlt.VersionedKeyValueAltBuilder> implements
        com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
    private VersionedKeyValueAlt() {
        // Sets keyValue_ to ByteString.EMPTY so the getter returns an empty value, not null, until
        // a key value is set or parsed.
        keyValue_ = com.google.crypto.tink.shaded.protobuf.ByteString.EMPTY;
    }
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    public int getVersion() {
        return version_;
    }
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private com.google.crypto.tink.shaded.protobuf.ByteString keyValue_;
    public com.google.crypto.tink.shaded.protobuf.ByteString getKeyValue() {
        return keyValue_;
    }
    private void setKeyValue(
            final com.google.crypto.tink.shaded.protobuf.ByteString value) {
        // Fails fast with NullPointerException on null, keeping keyValue_ non-null.
        value.getClass();
        keyValue_ = value;
    }
    public static VersionedKeyValueAlt parseFrom(
            final com.google.crypto.tink.shaded.protobuf.ByteString data,
            final com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Decodes data into a new message shaped by DEFAULT_INSTANCE; malformed input surfaces as
        // InvalidProtocolBufferException.
        return com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VersionedKeyValueAltBuilder newBuilder() {
        return (VersionedKeyValueAltBuilder) DEFAULT_INSTANCE.q();
    }
    public static final class VersionedKeyValueAltBuilder extends
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
            VersionedKeyValueAlt, VersionedKeyValueAltBuilder> implements
            com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
        // Construct using app.keys.VersionedKeyValueAlt.newBuilder()
        public VersionedKeyValueAltBuilder() {
            // Starts from the default instance, so an unmodified builder describes version 0 and
            // an empty key value.
            super(DEFAULT_INSTANCE);
        }
        /**
         * <code>bytes key_value = 3;</code>
         * @param value The keyValue to set.
         * @return This builder for chaining.
         */
        public VersionedKeyValueAltBuilder setKeyValue(com.google.crypto.tink.shaded.protobuf.ByteString value) {
            j();
            // Delegates to the outer class's private setter, which Java permits from a nested
            // class; a null value throws there.
            b.setKeyValue(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VersionedKeyValueAlt();
            }
            case NEW_BUILDER: {
                return new VersionedKeyValueAltBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Each string names one private field; renaming version_ or keyValue_ requires
                // changing it here too.
                java.lang.Object[] objects = new java.lang.Object[] {
                        "version_",
                        "keyValue_",
                };
                java.lang.String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<VersionedKeyValueAlt> parser = PARSER;
                // Skips the lock once PARSER is published through the volatile field; under the
                // lock the second read stops a racing thread from replacing a parser already
                // created.
                if (parser == null) {
                    synchronized (VersionedKeyValueAlt.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Thrown for any request value that no case above handles.
        throw new UnsupportedOperationException();
    }

    private static final VersionedKeyValueAlt DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VersionedKeyValueAlt();
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
                VersionedKeyValueAlt.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyValueAlt getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<VersionedKeyValueAlt> PARSER;

    /**
     * Returns the same parser GET_PARSER hands out, because getParserForType asks dynamicMethod
     * for it through that case.
     */
    public static Parser<VersionedKeyValueAlt> parser() {
        return getDefaultInstance().getParserForType();
    }
}
