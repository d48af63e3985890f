/*
 * Describes one table with 6 slots through the flatbuf helpers. startRecord, the add methods and
 * endRecord build it, and wrap or init read it back. Write slot n pairs with vtable offset 4 + 2n;
 * for example, addCode writes slot 2 and getCode reads offset 8. Slots 0 and 5 are never written
 * here. An absent string field reads back as null and an absent long field as 0.
 */
package app.schema;

import flatbuf.BaseTable;
import flatbuf.TableBuilder;

import java.nio.ByteBuffer;

public final class Record extends BaseTable {
    public static void addName(TableBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static void addTimestamp(TableBuilder builder, long value) {
        builder.addLong(4, value, 0L);
    }

    public static void addDescription(TableBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    public static void addCode(TableBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    public static int endRecord(TableBuilder builder) {
        return builder.endTable();
    }

    public static void startRecord(TableBuilder builder) {
        builder.startTable(6);
    }

    public Record wrap(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        position = i;
        buffer = byteBuffer;
        // The table's first int is a distance back to its vtable, whose first short is the
        // vtable's size.
        int vtable = i - byteBuffer.getInt(i);
        vtableStart = vtable;
        vtableSize = buffer.getShort(vtable);
    }

    public String getName() {
        int offset = fieldOffset(6);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }

    public String getDescription() {
        int offset = fieldOffset(10);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }

    public long getTimestamp() {
        int offset = fieldOffset(12);
        if (offset != 0) {
            return buffer.getLong(offset + position);
        }
        return 0L;
    }

    public String getCode() {
        int offset = fieldOffset(8);
        if (offset != 0) {
            return readString(offset + position);
        }
        return null;
    }
}
