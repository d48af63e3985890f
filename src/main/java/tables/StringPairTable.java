/*
 * Builds and reads a table of two strings, a required first and an optional second, each stored as
 * an offset to a string finished before the table is started.
 */
package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class StringPairTable extends Table {
    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addOffset(0, first, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addOffset(1, second, 0);
    }

    public static int createPair(FlatBufferBuilder builder, int first, int second) {
        builder.startTable(2);
        // Add order does not change slots: second goes to slot 1 and first to slot 0.
        addSecond(builder, second);
        addFirst(builder, first);
        return endPair(builder);
    }

    public static int endPair(FlatBufferBuilder builder) {
        int end = builder.endTable();
        // Vtable offset 4 is slot 0, so a pair without a first string is rejected.
        builder.required(end, 4);
        return end;
    }

    public StringPairTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public String getFirst() {
        int o = this.__offset(4);
        return o != 0 ? this.__string(o + this.bb_pos) : null;
    }

    public String getSecond() {
        // Returns null when the second string was never added, since that slot has no required
        // check.
        int o = this.__offset(6);
        return o != 0 ? this.__string(o + this.bb_pos) : null;
    }
}
