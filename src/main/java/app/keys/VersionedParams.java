/*
 * A protobuf-lite message that holds an integer version and a nested Params message, with a bit
 * field that tracks whether params is present. Instances come from Builder or from parseFrom, and
 * both start from the shared default instance. Builder first copies its instance on write, then
 * sets params through the static assignParams, which calls the private setter. The protobuf
 * runtime drives creating instances, building the schema and parsing through dynamicMethod.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionedParams extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<VersionedParams, VersionedParams.Builder> implements MessageLiteOrBuilder {
    /**
     * Bit 1 records that params_ was set; setParams sets it and no shown code clears it.
     */
    private int bitField0_;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Stays null until set, and getParams substitutes the default Params in that case.
     */
    private Params params_;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    /**
     * A shared default that newBuilder, parseFrom and the parser all start from.
     */
    private static final VersionedParams DEFAULT_INSTANCE = new VersionedParams();
    private static volatile Parser PARSER;

    static {
        // Registering lets the protobuf runtime look up the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(VersionedParams.class, DEFAULT_INSTANCE);
    }

    public static VersionedParams getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }

    public Params getParams() {
        Params parm = this.params_;
        // An unset params reads as Params.getDefaultInstance(), so callers never receive null
        // here.
        return parm == null ? Params.getDefaultInstance() : parm;
    }

    // Lets the builder set params on its instance.
    public static void assignParams(VersionedParams vp, Params param) {
        vp.setParams(param);
    }

    public static VersionedParams.Builder newBuilder(){
        return (VersionedParams.Builder)DEFAULT_INSTANCE.createBuilder();
    }
    public static VersionedParams parseFrom(com.google.crypto.tink.shaded.protobuf.h_2 data, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (VersionedParams)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }


    private void setParams(Params value) {
        // Throws NullPointerException for a null value before any field changes, so the message
        // stays untouched.
        value.getClass();
        this.params_ = value;
        // Marks params as present; for example, bitField0_ goes from 0 to 1.
        this.bitField0_ |= 1;
    }

    public int getVersion(){
        return version_;
    }


    @Override
    public com.google.crypto.tink.shaded.protobuf.MessageLite a() {
        return super.x_3();
    }

    @Override
    public com.google.crypto.tink.shaded.protobuf.MessageLite.Builder c() {
        return super.J_2();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<app.keys.VersionedParams,app.keys.VersionedParams.Builder> implements MessageLiteOrBuilder {
        @Override
        public com.google.crypto.tink.shaded.protobuf.MessageLite a() {
            return super.l_4();
        }

        @Override
        public Object clone() {
            return super.i_4();
        }

        @Override
        public com.google.crypto.tink.shaded.protobuf.MessageLite d() {
            return super.h_5();
        }

        public Builder() {
            super(app.keys.VersionedParams.getDefaultInstance());
        }

        public app.keys.VersionedParams.Builder setParams(Params params) {
            // Gives the builder its own instance first, so that neither the shared default nor an
            // already built message is mutated.
            copyOnWrite();
            VersionedParams.assignParams((VersionedParams)this.instance, params);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedParams();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Lists the presence bits first, then the two fields, for the runtime's message
                // info.
                Object[] objects = new Object[]{"bitField0_", "version_", "params_"};

                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(VersionedParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The second null check inside the lock means only one parser is
                            // created when threads race, and the volatile PARSER makes it visible
                            // to every thread.
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without checking any field.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is stored, because the initialized state reported above is fixed.
                return null;
            default:
                // Any other request is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
