/*
 * Holds one int tag size as a protobuf-lite message on the protobuf runtime shaded into Tink.
 * newBuilder yields a builder whose setTagSize writes the value into the message. The runtime asks
 * dynamicMethod for new instances, builders, field layout, the shared default instance and a
 * parser. The parser is created lazily and shared. The static block registers the default instance
 * with the runtime when the class loads.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class TagSizeParams extends GeneratedMessageLite<TagSizeParams, TagSizeParams.Builder> implements MessageLiteOrBuilder {
   public static final int TAG_SIZE_FIELD_NUMBER = 1;

   private static final TagSizeParams DEFAULT_INSTANCE = new TagSizeParams();

   /**
    * Volatile, so the double-checked creation in GET_PARSER publishes a fully built parser to
    * other threads.
    */
   private static volatile Parser PARSER;

   /**
    * Holds 0 until setTagSize runs.
    */
   private int tagSize_;

   public int getTagSize() {
      return this.tagSize_;
   }

   /**
    * Stores any int as given, including zero or negative values, with no range check.
    */
   public final void setTagSize(int value) {
      this.tagSize_ = value;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<TagSizeParams, TagSizeParams.Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(DEFAULT_INSTANCE);
      }

      public TagSizeParams.Builder setTagSize(int value) {
         this.j();
         ((TagSizeParams)this.b).setTagSize(value);
         return this;
      }
   }

   @Override
   public final java.lang.Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, java.lang.Object arg0, java.lang.Object arg1)  {
      switch (method) {
         case NEW_MUTABLE_INSTANCE: {
            return new TagSizeParams();
         }
         case NEW_BUILDER: {
            return new TagSizeParams.Builder();
         }
         case BUILD_MESSAGE_INFO: {
            // Names the Java field that the runtime maps to the message's field.
            Object[] objects = new java.lang.Object[] {
               "tagSize_",
            };
            java.lang.String info =
               "";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
         }
         case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER: {
            // Reads the volatile field once without locking. The second read inside the lock
            // catches a parser made by a thread that won the race, so only one parser is ever
            // stored.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (TagSizeParams.class) {
                  parser = PARSER;
                  if (parser == null) {
                     PARSER =
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<TagSizeParams>(DEFAULT_INSTANCE);
                  }
               }
            }
            return parser;
         }
         case GET_MEMOIZED_IS_INITIALIZED: {
            // Always reports the message as initialized, whatever its content.
            return Byte.valueOf((byte) 1);
         }
         case SET_MEMOIZED_IS_INITIALIZED: {
            return null;
         }
      }
      // Reached for any method kind not handled above.
      throw new UnsupportedOperationException();
   }


   public static TagSizeParams getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static TagSizeParams.Builder newBuilder() {
      return (TagSizeParams.Builder)DEFAULT_INSTANCE.q();
   }

   static {
      // Registering at class load lets the runtime find the default instance by class.
      GeneratedMessageLite.registerDefaultInstance(TagSizeParams.class, DEFAULT_INSTANCE);
   }
}
