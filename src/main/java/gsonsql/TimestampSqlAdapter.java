package gsonsql;

import com.newrelic.com.google.gson.reflect.TypeToken;

import el.d_2;
import el.s_2;
import el.t_2;

import java.sql.Timestamp;
import java.util.Date;

import ll.a_2;
import ll.c_2;

/**
 * Custom GSON adapter for [java.sql.Timestamp], delegating to the [java.util.Date] adapter.
 */
public class TimestampSqlAdapter extends s_2 {
    /**
     * Adapter factory for [java.sql.Timestamp].
     */
    public static final t_2 FACTORY = new t_2() {
        @Override
        public s_2 a(d_2 gson, TypeToken typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The java.util.Date adapter is fetched from this gson instance when the factory
                // runs. Timestamps therefore follow whatever Date format that instance is
                // configured with.
                s_2 dateDelegate = gson.m(Date.class);
                return new TimestampSqlAdapter(dateDelegate);
            }
            return null;
        }
    };

    /**
     * Adapter used for the underlying [java.util.Date] value.
     */
    public final s_2 dateDelegate;

    @Override
    public void d(c_2 writer, Object timestamp) {
        write(writer, (Timestamp) timestamp);
    }

    /**
     * Read the object from JSON string.
     *
     * @param reader The JSON reader stream.
     * @return The deserialized [java.sql.Timestamp].
     */
    @Override
    public Timestamp b(a_2 reader) {
        Date date = (Date) dateDelegate.b(reader);
        if (date != null) {
            // The Timestamp is rebuilt from getTime milliseconds, so nanoseconds beyond the
            // millisecond are lost. A null Date yields a null Timestamp.
            return new Timestamp(date.getTime());
        }
        return null;
    }

    /**
     * Write the object as JSON string.
     *
     * @param writer The JSON writer stream.
     * @param timestamp The [java.sql.Timestamp] object to be written.
     */
    public void write(c_2 writer, Timestamp timestamp) {
        // The Timestamp is written by the Date adapter as a plain Date, so only its millisecond
        // value is represented.
        dateDelegate.d(writer, timestamp);
    }

    public TimestampSqlAdapter(s_2 dateDelegate) {
        this.dateDelegate = dateDelegate;
    }
}
