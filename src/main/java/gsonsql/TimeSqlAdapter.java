package gsonsql;

import com.newrelic.com.google.gson.JsonSyntaxException;
import com.newrelic.com.google.gson.reflect.TypeToken;

import el.d_2;
import el.s_2;
import el.t_2;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ll.a_2;
import ll.b_2;
import ll.c_2;

/**
 * Custom GSON adapter for [java.sql.Time].
 */
public final class TimeSqlAdapter extends s_2 {
    /**
     * Adapter factory for [java.sql.Time].
     */
    public static final t_2 FACTORY = new t_2() {
        // Only the exact raw type java.sql.Time is matched. Other types get null from this
        // factory.
        @Override
        public s_2 a(d_2 gson, TypeToken typeToken) {
            if (typeToken.getRawType() == Time.class) {
                return new TimeSqlAdapter();
            }
            return null;
        }
    };

    /**
     * Format used to read and write the times.
     */
    public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public void d(c_2 writer, Object time) {
        write(writer, (Time) time);
    }

    /**
     * Read the object from JSON string.
     *
     * @param reader The JSON reader stream.
     * @return The deserialized [java.sql.Time].
     */
    @Override
    public Time b(a_2 reader) {
        // Locks on this adapter because the shared SimpleDateFormat is not thread-safe.
        synchronized (this) {
            if (reader.S() != b_2.NULL) {
                try {
                    // "hh:mm:ss a" is 12-hour time with an AM/PM marker, for example "03:15:00
                    // PM". There is no date part, so the result falls on 1 January 1970 in the
                    // default time zone.
                    Date date = timeFormat.parse(reader.M());
                    return new Time(date.getTime());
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
     * @param time The [java.sql.Time] object to be written.
     */
    public synchronized void write(c_2 writer, Time time) {
        // Writing uses the same lock and pattern, so written values parse back.
        writer.W(time == null ? null : timeFormat.format(time));
    }

    public TimeSqlAdapter() {}
}
