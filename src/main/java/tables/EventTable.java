/*
 * Builds and reads a two-field table holding a required name string and a long amount that
 * defaults to zero.
 */
package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class EventTable extends Table {
    public static void addName(FlatBufferBuilder builder, int name) {
        builder.addOffset(0, name, 0);
    }

    public static void addAmount(FlatBufferBuilder builder, long amount) {
        builder.addLong(1, amount, 0L);
    }

    public static int createEvent(FlatBufferBuilder builder, int name, long amount) {
        builder.startTable(2);
        // Add order does not change slots; the 8-byte amount goes in ahead of the 4-byte name
        // offset.
        addAmount(builder, amount);
        addName(builder, name);
        return endEvent(builder);
    }

    public static int endEvent(FlatBufferBuilder builder) {
        int end = builder.endTable();
        // Vtable offset 4 is slot 0, so the builder rejects an event whose name was never added.
        builder.required(end, 4);
        return end;
    }

    public EventTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public String getName() {
        int o = this.__offset(4);
        return o != 0 ? this.__string(o + this.bb_pos) : null;
    }

    public long getAmount() {
        // A written 0 equals the default and is not stored, so it reads back as 0L just like an
        // absent field.
        int o = this.__offset(6);
        return o != 0 ? this.bb.getLong(o + this.bb_pos) : 0L;
    }
}
