/*
 * Builds and reads a six-field table: code, name, an enabled flag, an item list, a tag name and a
 * note. The static adders pass each value to the builder under a slot from 0 to 5, between
 * startGroup and endGroup, following the same start, add, end order that ItemList.createItemList
 * runs. After init, each getter looks up a field offset, treats zero as an absent field, and adds
 * the table position to that offset.
 */
package serial.table;

import java.nio.ByteBuffer;

import dl.a_2;
import dl.b_2;

public final class ItemGroup extends b_2 {
    public static int endGroup(a_2 builder) {
        return builder.p();
    }

    public static void startGroup(a_2 builder) {
        builder.H(6);
    }

    public static void addTagName(a_2 builder, int value) {
        builder.l(4, value, 0);
    }

    public static void addNote(a_2 builder, int value) {
        builder.l(5, value, 0);
    }

    public static void addEnabled(a_2 builder, boolean enabled) {
        builder.a(2, enabled, false);
    }

    public static void addName(a_2 builder, int value) {
        builder.l(1, value, 0);
    }

    public static void addCode(a_2 builder, int value) {
        // Slot n is read back by the getter that passes 4 + 2n. So slot 0 here pairs with
        // getCode's b(4), and slot 5 (addNote) pairs with b(14).
        builder.l(0, value, 0);
    }

    public static void addItems(a_2 builder, int value) {
        builder.l(3, value, 0);
    }

    public ItemGroup init(int position, ByteBuffer buffer) {
        initTable(position, buffer);
        return this;
    }

    public void initTable(int position, ByteBuffer buffer) {
        this.a = position;
        this.b = buffer;
        // Example: with position 100 and the int 20 stored there, c becomes 80 and d is the short
        // read at 80. A negative stored int places c after the position.
        int vtableDistance = buffer.getInt(position);
        this.c = position - vtableDistance;
        this.d = this.b.getShort(position - vtableDistance);
    }

    public String getTagName() {
        int fieldOffset = b(12);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }

    public String getNote() {
        int fieldOffset = b(14);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }

    public boolean isEnabled() {
        int fieldOffset = b(8);
        // Reads a single byte. An absent field and a stored 0 both give false, and any other byte
        // gives true.
        return (fieldOffset == 0 || this.b.get(fieldOffset + this.a) == 0) ? false : true;
    }

    public String getName() {
        int fieldOffset = b(6);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }

    public String getCode() {
        int fieldOffset = b(4);
        if (fieldOffset != 0) {
            return c(fieldOffset + this.a);
        }
        return null;
    }

    public ItemList getItems() {
        return getItems(new ItemList());
    }

    public ItemList getItems(ItemList itemList) {
        int fieldOffset = b(10);
        if (fieldOffset != 0) {
            return itemList.init(a(this.a + fieldOffset), this.b);
        }
        return null;
    }
}
