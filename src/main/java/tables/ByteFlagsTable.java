/*
 * Writes two single-byte fields into a five-slot table, the type byte into slot 4 and the flag
 * byte into slot 1; no readers for them are defined here.
 */
package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class ByteFlagsTable extends Table {
    public static void addTypeByte(FlatBufferBuilder builder, int typeByte) {
        builder.addByte(4, (byte)typeByte, 0);
    }

    public static void addFlagByte(FlatBufferBuilder builder, int flagByte) {
        builder.addByte(1, (byte)flagByte, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void startTable(FlatBufferBuilder builder) {
        builder.startTable(5);
    }
}
