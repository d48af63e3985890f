/*
 * Defines a protobuf lite message pairing an int version with a byte-string key value, on Tink's
 * shaded protobuf runtime. parseFrom decodes bytes against the registered default instance,
 * parser() exposes the lazily created shared parser, and VersionedKeyValueBuilder sets the key
 * value through the message's private setter. dynamicMethod answers the runtime's requests for
 * instances, builders, schema info and the parser, all of which start from the default instance
 * the static block registers.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionedKeyValue extends
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
                VersionedKeyValue, VersionedKeyValue.VersionedKeyValueBuilder> implements
        com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
    private VersionedKeyValue() {
        // keyValue_ starts as ByteString.EMPTY rather than null, so getKeyValue on a fresh or
        // default message returns zero bytes.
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
        // getClass() throws NullPointerException on null, so this setter never stores null.
        value.getClass();
        keyValue_ = value;
    }
    public static VersionedKeyValue parseFrom(
            final com.google.crypto.tink.shaded.protobuf.ByteString data,
            final com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parses with DEFAULT_INSTANCE as the prototype; bytes that are not a valid encoding raise
        // InvalidProtocolBufferException.
        return com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.q();
    }
    public static final class VersionedKeyValueBuilder extends
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
            VersionedKeyValue, VersionedKeyValueBuilder> implements
            com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
        // Construct using app.keys.VersionedKeyValue.newBuilder()
        public VersionedKeyValueBuilder() {
            super(DEFAULT_INSTANCE);
        }
        /**
         * <code>bytes key_value = 3;</code>
         * @param value The keyValue to set.
         * @return This builder for chaining.
         */
        public VersionedKeyValueBuilder setKeyValue(com.google.crypto.tink.shaded.protobuf.ByteString value) {
            j();
            // The nested builder may call the outer private setter, where a null value fails
            // before anything is stored; returning this allows chaining.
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
                return new VersionedKeyValue();
            }
            case NEW_BUILDER: {
                return new VersionedKeyValueBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names of the private fields in declaration order; they must stay in step with
                // version_ and keyValue_.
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
                Parser<VersionedKeyValue> parser = PARSER;
                // Double-checked locking: after the volatile PARSER is published no lock is taken,
                // and the second read under the class lock keeps racing first callers from each
                // creating a parser.
                if (parser == null) {
                    synchronized (VersionedKeyValue.class) {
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
                // SET_MEMOIZED_IS_INITIALIZED returns null and stores nothing.
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final VersionedKeyValue DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VersionedKeyValue();
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
                VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<VersionedKeyValue> PARSER;

    /**
     * Gives the same parser as the GET_PARSER case, since getParserForType fetches it through that
     * case; the first call anywhere creates it.
     */
    public static Parser<VersionedKeyValue> parser() {
        return getDefaultInstance().getParserForType();
    }
}
