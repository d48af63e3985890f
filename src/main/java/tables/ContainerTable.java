/*
 * Holds one vector of offsets to RootTable instances. Writers call createVector, startContainer,
 * addItem and endContainer in that order, and readers find the root with getRootAsContainer and
 * index the vector with getItem.
 */
package tables;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class ContainerTable extends Table {
    public static void addItem(FlatBufferBuilder builder, int itemVector) {
        builder.addOffset(0, itemVector, 0);
    }

    public static int createVector(FlatBufferBuilder builder, int[] data) {
        // Element size and alignment are both 4 because each element is a 32-bit offset; an empty
        // array yields an empty vector.
        builder.startVector(4, data.length, 4);

        // The builder writes back to front, so filling from the last index leaves data[0] as
        // element 0.
        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int endContainer(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static ContainerTable getRootAsContainer(ByteBuffer _bb) {
        return getRootAsContainer(_bb, new ContainerTable());
    }

    public static ContainerTable getRootAsContainer(ByteBuffer _bb, ContainerTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset stored at the current position is relative to that position, so position
        // 8 holding 16 puts the table at 24.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public static void startContainer(FlatBufferBuilder builder) {
        // A single slot, written by addItem and read by getItem at vtable offset 4.
        builder.startTable(1);
    }

    public ContainerTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public RootTable getItem(int j) {
        return this.getItem(new RootTable(), j);
    }

    public RootTable getItem(RootTable obj, int j) {
        int o = this.__offset(4);
        return o != 0 ? obj.__assign(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }
}
