/*
 * Builds and reads a two-field table holding a required label string and a double ratio that
 * defaults to 0.0.
 */
package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class RecordTable extends Table {
    public static void addLabel(FlatBufferBuilder builder, int label) {
        builder.addOffset(0, label, 0);
    }

    public static void addRatio(FlatBufferBuilder builder, double ratio) {
        builder.addDouble(1, ratio, 0.0D);
    }

    public static int createRecord(FlatBufferBuilder builder, int label, double ratio) {
        builder.startTable(2);
        addRatio(builder, ratio);
        addLabel(builder, label);
        return endRecord(builder);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        int end = builder.endTable();
        // Rejects a record whose label, at vtable offset 4, was never added.
        builder.required(end, 4);
        return end;
    }

    public RecordTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        // A table at 40 whose first int is 12 has its vtable at 28, and the short there gives the
        // vtable size.
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public String getLabel() {
        // Vtable offset 4 is slot 0, the field written by addLabel.
        int o = this.__offset(4);
        return o != 0 ? this.__string(o + this.bb_pos) : null;
    }

    public double getRatio() {
        // Vtable offset 6 is slot 1; a stored 0.0 equals the default and is omitted, so it reads
        // back the same as an absent ratio.
        int o = this.__offset(6);
        return o != 0 ? this.bb.getDouble(o + this.bb_pos) : 0.0D;
    }
}
