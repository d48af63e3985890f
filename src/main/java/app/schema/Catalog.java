/*
 * Reads and writes one table in a binary buffer through the flatbuf BaseTable and TableBuilder
 * helpers. On the write side, startCatalog opens a table with 9 slots, the add methods fill slots,
 * and endCatalog returns the table's offset. On the read side, wrap or init point the reader at a
 * table, and each getter looks up the vtable offset for its field. Write slot n pairs with vtable
 * offset 4 + 2n; for example, addTitle writes slot 6 and getTitle reads offset 16. An absent field
 * reads back as null for strings and 0 for longs.
 */
package app.schema;

import flatbuf.BaseTable;
import flatbuf.TableBuilder;

import java.nio.ByteBuffer;

public final class Catalog extends BaseTable {
    public static void addRating(TableBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addTotal(TableBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addTitle(TableBuilder builder, int value) {
        builder.addOffset(6, value, 0);
    }

    public static void addSubtitle(TableBuilder builder, int value) {
        builder.addOffset(5, value, 0);
    }

    public static void addLabel(TableBuilder builder, int value) {
        builder.addOffset(4, value, 0);
    }

    public static void addRecord(TableBuilder builder, int value) {
        builder.addOffset(7, value, 0);
    }

    public static void addStamp(TableBuilder builder, long value) {
        builder.addLong(3, value, 0L);
    }

    public static int createRecordVector(TableBuilder builder, int[] data) {
        // The vector has 4-byte elements and 4-byte alignment, one element per offset in data.
        builder.startVector(4, data.length, 4);
        // Elements are pushed from the last index down to 0, so the builder lays them out in array
        // order.
        for (int index = data.length - 1; index >= 0; index--) {
            builder.addElement(data[index]);
        }
        return builder.endVector();
    }

    public static int endCatalog(TableBuilder builder) {
        return builder.endTable();
    }

    public static void startCatalog(TableBuilder builder) {
        // The table has 9 slots. Slots 2 and 8 are never written by these methods.
        builder.startTable(9);
    }

    public Catalog wrap(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        this.position = i;
        buffer = byteBuffer;
        // The table's first int is a distance back to its vtable, whose first short is the
        // vtable's size.
        int vtable = i - byteBuffer.getInt(i);
        vtableStart = vtable;
        vtableSize = buffer.getShort(vtable);
    }

    public long getRating() {
        int offset = fieldOffset(6);
        if (offset != 0) {
            return buffer.getLong(offset + position);
        }
        return 0L;
    }

    public long getTotal() {
        int offset = fieldOffset(4);
        if (offset != 0) {
            return buffer.getLong(offset + position);
        }
        return 0L;
    }

    public String getTitle() {
        int offset = fieldOffset(16);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }

    public String getSubtitle() {
        int offset = fieldOffset(14);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }

    public String getLabel() {
        int offset = fieldOffset(12);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }

    public RecordList getRecord(int i) {
        return getRecord(new RecordList(), i);
    }

    public RecordList getRecord(RecordList recordList, int i) {
        int offset = fieldOffset(18);
        if (offset != 0) {
            // Each vector entry is a 4-byte offset to a table, so i = 2 reads the entry at
            // vectorStart + 8. Callers keep i below getRecordCount().
            return recordList.wrap(indirect(vectorStart(offset) + (i * 4)), buffer);
        }
        // Returns null when the record vector is absent. getRecordCount then returns 0.
        return null;
    }

    public int getRecordCount() {
        int offset = fieldOffset(18);
        if (offset != 0) {
            return vectorLength(offset);
        }
        return 0;
    }

    public long getStamp() {
        int offset = fieldOffset(10);
        if (offset != 0) {
            return buffer.getLong(offset + position);
        }
        return 0L;
    }
}
