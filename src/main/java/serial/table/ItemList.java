/*
 * Holds a list of item records. createItemVector builds a vector of offsets, and createItemList
 * wraps it in a one-slot table. On the read side, getItem and getLength find that vector through
 * the field at offset 4.
 */
package serial.table;

import java.nio.ByteBuffer;

import dl.a_2;
import dl.b_2;

public final class ItemList extends b_2 {
    public static int endList(a_2 builder) {
        return builder.p();
    }

    public static void addItem(a_2 builder, int value) {
        builder.l(0, value, 0);
    }

    public static int createItemVector(a_2 builder, int[] offsets) {
        builder.I(4, offsets.length, 4);
        // Offsets are handed over from last to first, so offsets[0] is the final one passed to k.
        // An empty array skips the loop.
        for (int index = offsets.length - 1; index >= 0; index--) {
            builder.k(offsets[index]);
        }
        return builder.q();
    }

    public static int createItemList(a_2 builder, int value) {
        // Unlike the plain adders, this runs the whole H, addItem, endList sequence itself.
        builder.H(1);
        ItemList.addItem(builder, value);
        return endList(builder);
    }

    public ItemList init(int position, ByteBuffer buffer) {
        initTable(position, buffer);
        return this;
    }

    public void initTable(int position, ByteBuffer buffer) {
        this.a = position;
        this.b = buffer;
        int vtableDistance = buffer.getInt(position);
        this.c = position - vtableDistance;
        this.d = this.b.getShort(position - vtableDistance);
    }

    public ItemRecord getItem(int index) {
        return getItem(new ItemRecord(), index);
    }

    public ItemRecord getItem(ItemRecord itemRecord, int index) {
        int fieldOffset = b(4);
        if (fieldOffset != 0) {
            // Elements are 4 bytes apart, so index 2 starts 8 bytes after d(fieldOffset). index is
            // not checked against getLength here.
            return itemRecord.init(a((index * 4) + d(fieldOffset)), this.b);
        }
        return null;
    }

    public int getLength() {
        int fieldOffset = b(4);
        if (fieldOffset != 0) {
            return e(fieldOffset);
        }
        return 0;
    }
}
