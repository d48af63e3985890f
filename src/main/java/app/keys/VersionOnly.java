/*
 * Defines a protobuf lite message with a single int field, version, on Tink's shaded protobuf
 * runtime. parseFrom decodes bytes against the shared default instance, and the runtime obtains
 * new instances, builders and the parser through dynamicMethod. The static block creates and
 * registers that default instance when the class loads, before any of these paths can use it.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionOnly extends
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
                VersionOnly, VersionOnly.VersionOnlyBuilder> implements
        com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
    private VersionOnly() {
    }
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    /**
     * Yields 0 for the default instance and for parsed bytes that carry no version.
     */
    public int getVersion() {
        return version_;
    }
    public static VersionOnly parseFrom(
            final com.google.crypto.tink.shaded.protobuf.ByteString data,
            final com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parses into a fresh message modelled on DEFAULT_INSTANCE; invalid input throws
        // InvalidProtocolBufferException.
        return com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static final class VersionOnlyBuilder extends
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
            VersionOnly, VersionOnlyBuilder> implements
            com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
        public VersionOnlyBuilder() {
            // Begins from DEFAULT_INSTANCE, so the message it describes starts with version 0.
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VersionOnly();
            }
            case NEW_BUILDER: {
                return new VersionOnlyBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // The lone entry must match the private field name version_ exactly, as it names
                // that field.
                java.lang.Object[] objects = new java.lang.Object[] {
                        "version_",
                };
                java.lang.String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<VersionOnly> parser = PARSER;
                // Lock-free once PARSER is set; threads that race on null serialize on the class
                // lock, and the re-read inside ensures a single parser is created and shared.
                if (parser == null) {
                    synchronized (VersionOnly.class) {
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
                // A constant 1 marks every instance as initialized.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final VersionOnly DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VersionOnly();
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
                VersionOnly.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the object registered by the static block, the same one on every call.
     */
    public static VersionOnly defaultInstance() {
        return VersionOnly.DEFAULT_INSTANCE;
    }

    private static volatile Parser<VersionOnly> PARSER;
}
