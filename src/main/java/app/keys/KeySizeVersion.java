/*
 * Defines a protobuf lite message carrying two int fields, a key size and a version, on the shaded
 * protobuf runtime that Tink bundles. Messages are decoded by parseFrom against the shared default
 * instance or assembled with KeySizeVersionBuilder, which can set the key size. The runtime
 * reaches instance creation, builders, schema info and the parser through dynamicMethod, all
 * starting from the default instance the static block registers.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeySizeVersion extends
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
                KeySizeVersion, KeySizeVersion.KeySizeVersionBuilder> implements
        com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
    /**
     * Private; called here by the static initializer and by dynamicMethod for
     * NEW_MUTABLE_INSTANCE, leaving both int fields at 0.
     */
    private KeySizeVersion() {
    }
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private int keySize_;
    public int getKeySize() {
        return keySize_;
    }
    /**
     * Private, so from outside the class the key size changes only through
     * KeySizeVersionBuilder.setKeySize, which Java lets the nested builder call.
     */
    private void setKeySize(final int value) {
        keySize_ = value;
    }
    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;
    public int getVersion() {
        return version_;
    }
    /**
     * Hands data to the runtime's generic parser with DEFAULT_INSTANCE as the prototype; malformed
     * bytes raise InvalidProtocolBufferException.
     */
    public static KeySizeVersion parseFrom(
            final com.google.crypto.tink.shaded.protobuf.ByteString data,
            final com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeySizeVersionBuilder newBuilder() {
        return (KeySizeVersionBuilder) DEFAULT_INSTANCE.q();
    }
    public static final class KeySizeVersionBuilder extends
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
            KeySizeVersion, KeySizeVersionBuilder> implements
            com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
        // Construct using app.keys.KeySizeVersion.newBuilder()
        public KeySizeVersionBuilder() {
            // Seeds the builder from the shared default instance, so a builder with nothing set
            // describes a message whose key size and version are 0.
            super(DEFAULT_INSTANCE);
        }
        /**
         * @param value The keySize to set.
         * @return This builder for chaining.
         */
        public KeySizeVersionBuilder setKeySize(int value) {
            j();
            // Writes through the message's private setter; returning this lets a call such as
            // setKeySize(32) be chained with further builder calls.
            b.setKeySize(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Any MethodToInvoke value without a case here leaves the switch and ends in
        // UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KeySizeVersion();
            }
            case NEW_BUILDER: {
                return new KeySizeVersionBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // The strings name the private fields, so renaming keySize_ or version_ without
                // editing them breaks schema building.
                java.lang.Object[] objects = new java.lang.Object[] {
                        "keySize_",
                        "version_",
                };
                java.lang.String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KeySizeVersion> parser = PARSER;
                // Double-checked locking: once PARSER is set the volatile read needs no lock; if
                // two threads both see null, the second to enter the block re-reads PARSER and
                // reuses the first one's parser.
                if (parser == null) {
                    synchronized (KeySizeVersion.class) {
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
        throw new UnsupportedOperationException();
    }

    private static final KeySizeVersion DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new KeySizeVersion();
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
                KeySizeVersion.class, DEFAULT_INSTANCE);
    }

    public static KeySizeVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KeySizeVersion> PARSER;
}
