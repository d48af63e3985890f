package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class ConfigTable extends Table {
    public static void addName(FlatBufferBuilder builder, int name) {
        // Slot 0 sits at vtable offset 4 (4 + 2 * slot), which getName reads back as a string.
        builder.addOffset(0, name, 0);
    }

    public static void addEnabled(FlatBufferBuilder builder, boolean enabled) {
        // False equals the default, so it is omitted and isEnabled then reads false.
        builder.addBoolean(1, enabled, false);
    }

    public static int createConfig(FlatBufferBuilder builder, int name, boolean enabled) {
        // The name string must be finished before this call, because a table under construction
        // cannot hold a nested object.
        builder.startTable(2);
        addName(builder, name);
        addEnabled(builder, enabled);
        return endConfig(builder);
    }

    public static int endConfig(FlatBufferBuilder builder) {
        int end = builder.endTable();
        // The builder rejects the table unless vtable offset 4 (slot 0, the name) was written.
        builder.required(end, 4);
        return end;
    }

    public ConfigTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        // The vtable lies at the table start minus the signed offset stored there.
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public String getName() {
        int o = this.__offset(4);
        return o != 0 ? this.__string(o + this.bb_pos) : null;
    }

    public boolean isEnabled() {
        int o = this.__offset(6);
        // Any nonzero byte reads as true.
        return o != 0 ? 0 != this.bb.get(o + this.bb_pos) : false;
    }
}
