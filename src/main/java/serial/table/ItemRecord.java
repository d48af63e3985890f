/*
 * Builds and reads a four-slot record holding a title, a label, a count and an amount. The static
 * adders store each value under a slot from 0 to 3, between startRecord and endRecord. After init,
 * each getter reads its value back at offset 4 + 2 × slot, so the amount in slot 3 is read at 10.
 */
package serial.table;

import java.nio.ByteBuffer;

import dl.a_2;
import dl.b_2;

public final class ItemRecord extends b_2 {
    public static int endRecord(a_2 builder) {
        return builder.p();
    }

    public static void startRecord(a_2 builder) {
        builder.H(4);
    }

    /**
     * Amount and count go through h rather than l, and their getters read a 4-byte int instead of
     * a string.
     */
    public static void addAmount(a_2 builder, int value) {
        builder.h(3, value, 0);
    }

    public static void addLabel(a_2 builder, int value) {
        builder.l(1, value, 0);
    }

    public static void addCount(a_2 builder, int value) {
        builder.h(2, value, 0);
    }

    public static void addTitle(a_2 builder, int value) {
        builder.l(0, value, 0);
    }

    public ItemRecord init(int position, ByteBuffer buffer) {
        initTable(position, buffer);
        return this;
    }

    public void initTable(int position, ByteBuffer buffer) {
        this.a = position;
        this.b = buffer;
        int vtableDistance = buffer.getInt(position);
        this.c = position - vtableDistance;
        this.d = buffer.getShort(position - vtableDistance);
    }

    public int getAmount() {
        int fieldOffset = b(10);
        if (fieldOffset != 0) {
            // A missing field and a stored 0 both return 0, so callers cannot tell them apart.
            return this.b.getInt(fieldOffset + this.a);
        }
        return 0;
    }

    public String getLabel() {
        int fieldOffset = b(6);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }

    public int getCount() {
        int fieldOffset = b(8);
        if (fieldOffset != 0) {
            return this.b.getInt(fieldOffset + this.a);
        }
        return 0;
    }

    public String getTitle() {
        int fieldOffset = b(4);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }
}
