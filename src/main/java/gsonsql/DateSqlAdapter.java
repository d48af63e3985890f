package gsonsql;

import com.newrelic.com.google.gson.JsonSyntaxException;
import com.newrelic.com.google.gson.reflect.TypeToken;

import el.d_2;
import el.s_2;
import el.t_2;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ll.a_2;
import ll.b_2;
import ll.c_2;

/**
 * Custom GSON adapter for [java.sql.Date].
 */
public final class DateSqlAdapter extends s_2 {
    /**
     * Adapter factory for [java.sql.Date].
     */
    public static final t_2 FACTORY = new t_2() {
        // Only the exact raw type java.sql.Date gets this adapter. Subclasses get null and are
        // left to other factories.
        @Override
        public s_2 a(d_2 gson, TypeToken typeToken) {
            if (typeToken.getRawType() == Date.class) {
                return new DateSqlAdapter();
            }
            return null;
        }
    };

    /**
     * Format used to read and write the dates.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public void d(c_2 writer, Object date) {
        write(writer, (Date) date);
    }

    /**
     * Read the object from JSON string.
     *
     * @param reader The JSON reader stream.
     * @return The deserialized [java.sql.Date].
     */
    @Override
    public Date b(a_2 reader) {
        // SimpleDateFormat is not thread-safe, so reads and writes lock on this adapter around the
        // shared format.
        synchronized (this) {
            // Any token other than NULL is read as a date string; for NULL the method returns
            // null.
            if (reader.S() != b_2.NULL) {
                try {
                    // "MMM d, yyyy" uses the default locale and time zone. For example, "Jan 5,
                    // 2020" becomes midnight local time on that day. Parse errors surface as
                    // JsonSyntaxException.
                    long time = dateFormat.parse(reader.M()).getTime();
                    return new Date(time);
                } catch (ParseException e) {
                    throw new JsonSyntaxException(e);
                }
            }
            reader.J();
        }
        return null;
    }

    /**
     * Write the object as JSON string.
     *
     * @param writer The JSON writer stream.
     * @param date The [java.sql.Date] object to be written.
     */
    public synchronized void write(c_2 writer, Date date) {
        // A null date is written as null, not as a string.
        writer.W(date == null ? null : dateFormat.format(date));
    }

    public DateSqlAdapter() {}
}
