/*
 * Wraps a table with one slot that holds a vector of offsets to Record tables. createRecordVector
 * builds that vector, and createRecordList wraps it in the table with a single call. On the read
 * side, getCount and getRecordAt walk the vector. Slot 0 is written here and read back at vtable
 * offset 4.
 */
package app.schema;

import flatbuf.BaseTable;
import flatbuf.TableBuilder;

import java.nio.ByteBuffer;

public final class RecordList extends BaseTable {
    public static void addRecord(TableBuilder builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static int createRecordVector(TableBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int index = data.length - 1; index >= 0; index--) {
            builder.addElement(data[index]);
        }
        return builder.endVector();
    }

    /**
     * value is expected to be the offset returned by createRecordVector.
     */
    public static int createRecordList(TableBuilder builder, int value) {
        builder.startTable(1);
        addRecord(builder, value);
        return endRecordList(builder);
    }

    public static int endRecordList(TableBuilder builder) {
        return builder.endTable();
    }

    public RecordList wrap(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        position = i;
        buffer = byteBuffer;
        int vtable = i - byteBuffer.getInt(i);
        vtableStart = vtable;
        vtableSize = buffer.getShort(vtable);
    }

    public Record getRecordAt(int i) {
        return fillRecordAt(new Record(), i);
    }

    public Record fillRecordAt(Record record, int i) {
        int offset = fieldOffset(4);
        if (offset != 0) {
            // Entry i lies at vectorStart + 4i and holds an offset to a Record table. Callers keep
            // i below getCount().
            return record.wrap(indirect(vectorStart(offset) + (i * 4)), buffer);
        }
        return null;
    }

    public int getCount() {
        int offset = fieldOffset(4);
        if (offset != 0) {
            return vectorLength(offset);
        }
        return 0;
    }
}
