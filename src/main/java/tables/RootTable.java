/*
 * Defines an eight-slot table whose read fields each hold a vector of offsets to StringPairTable,
 * EventTable, RecordTable, ConfigTable, Catalog or ItemGroup tables. Writers finish every child
 * table and vector first, then call startRoot, the add methods and endRoot, because no nested
 * object can be built while the table is open. Readers get an instance positioned by __assign, as
 * ContainerTable.getItem does, and walk each vector with its getter and matching length method,
 * both reading the same vtable offset.
 */
package tables;

import app.schema.Catalog;

import flatbuffers.FlatBufferBuilder;
import flatbuffers.Table;

import java.nio.ByteBuffer;

import serial.table.ItemGroup;

@SuppressWarnings("unused")
public final class RootTable extends Table {
    public static int endRoot(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void startRoot(FlatBufferBuilder builder) {
        // Eight slots, 0 to 7; slot 6 has neither an add method nor a getter here.
        builder.startTable(8);
    }

    /**
     * Slot 5 is vtable offset 14, which no getter in this class reads.
     */
    public static void addSlot5(FlatBufferBuilder builder, int slot5) {
        builder.addOffset(5, slot5, 0);
    }

    /**
     * Each add method's slot s is read back at vtable offset 4 + 2s, so slot 3 here pairs with
     * getValue at offset 10.
     */
    public static void addValue(FlatBufferBuilder builder, int valueVector) {
        builder.addOffset(3, valueVector, 0);
    }

    public static void addRecord(FlatBufferBuilder builder, int recordVector) {
        builder.addOffset(2, recordVector, 0);
    }

    public static void addItem(FlatBufferBuilder builder, int itemVector) {
        builder.addOffset(4, itemVector, 0);
    }

    public static void addEntry(FlatBufferBuilder builder, int entryVector) {
        builder.addOffset(7, entryVector, 0);
    }

    public static void addTag(FlatBufferBuilder builder, int tagVector) {
        builder.addOffset(1, tagVector, 0);
    }

    public static void addName(FlatBufferBuilder builder, int nameVector) {
        builder.addOffset(0, nameVector, 0);
    }

    /**
     * The six createIntVector methods produce the same bytes for the same input: a vector of
     * 4-byte offsets filled from the last index so that data[0] becomes element 0. Which vector
     * slot receives the result is up to the caller.
     */
    public static int createIntVectorA(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIntVectorB(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIntVectorC(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIntVectorD(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIntVectorE(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int createIntVectorF(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public Catalog getItem(int j) {
        return this.getItem(new Catalog(), j);
    }

    public Catalog getItem(Catalog obj, int j) {
        int o = this.__offset(12);
        // Element j sits 4*j bytes into the vector data, so j = 2 reads the offset 8 bytes in, and
        // __indirect adds that stored relative offset to its own position to reach the child
        // table. j must be below getItemLength, as nothing here checks it.
        return o != 0 ? obj.wrap(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getItemLength() {
        int o = this.__offset(12);
        // __vector_len reads the element count stored just before the vector data; an absent field
        // gives 0, so a loop bounded by it runs no times.
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public ItemGroup getEntry(int j) {
        return this.getEntry(new ItemGroup(), j);
    }

    public ItemGroup getEntry(ItemGroup obj, int j) {
        int o = this.__offset(18);
        // Vtable offset 18 is slot 7, the field written by addEntry.
        return o != 0 ? obj.init(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getEntryLength() {
        int o = this.__offset(18);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public EventTable getTag(int j) {
        return this.getTag(new EventTable(), j);
    }

    /**
     * Vtable offset 6 is slot 1, written by addTag.
     */
    public EventTable getTag(EventTable obj, int j) {
        int o = this.__offset(6);
        return o != 0 ? obj.__assign(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getTagLength() {
        int o = this.__offset(6);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public StringPairTable getName(int j) {
        return this.getName(new StringPairTable(), j);
    }

    public StringPairTable getName(StringPairTable obj, int j) {
        int o = this.__offset(4);
        return o != 0 ? obj.__assign(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getNameLength() {
        int o = this.__offset(4);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public RootTable __assign(int i, ByteBuffer byteBuffer) {
        this.__init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        this.bb_pos = i;
        this.bb = byteBuffer;
        // vtable_start subtracts the signed int at the table start from its position. The short
        // there is the vtable's byte size, which __offset uses to treat slots past its end as
        // absent.
        this.vtable_start = i - byteBuffer.getInt(i);
        this.vtable_size = this.bb.getShort(this.vtable_start);
    }

    public ConfigTable getValue(int j) {
        return this.getValue(new ConfigTable(), j);
    }

    public ConfigTable getValue(ConfigTable obj, int j) {
        // Vtable offset 10 is slot 3, written by addValue.
        int o = this.__offset(10);
        return o != 0 ? obj.__assign(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getValueLength() {
        int o = this.__offset(10);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public RecordTable getRecord(int j) {
        return this.getRecord(new RecordTable(), j);
    }

    public RecordTable getRecord(RecordTable obj, int j) {
        // Vtable offset 8 is slot 2, written by addRecord.
        int o = this.__offset(8);
        return o != 0 ? obj.__assign(this.__indirect(this.__vector(o) + j * 4), this.bb) : null;
    }

    public int getRecordLength() {
        int o = this.__offset(8);
        return o != 0 ? this.__vector_len(o) : 0;
    }
}
