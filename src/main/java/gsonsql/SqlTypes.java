package gsonsql;

import el.t_2;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * SQL Types and adapters for GSON.
 */
public abstract class SqlTypes {
    /**
     * Flag for detecting the availability of SQL types.
     */
    public static final boolean SQL_TYPES_AVAILABLE;

    /**
     * Default converter for [java.sql.Date].
     */
    public static hl.d_2.b_2 sqlDateFactory;

    /**
     * Default converter for [java.sql.Timestamp].
     */
    public static hl.d_2.b_2 sqlTimestampFactory;

    /**
     * Default adapter factory for [java.sql.Date].
     */
    public static t_2 dateAdapter;

    /**
     * Default adapter factory for [java.sql.Time].
     */
    public static t_2 timeAdapter;

    /**
     * Default adapter factory for [java.sql.Timestamp].
     */
    public static t_2 timestampAdapter;

    static {
        boolean available = false;
        try {
            // java.sql may be absent on some runtimes. Loading one of its classes probes for it
            // without any other dependency on the package.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException e) {
            // SQL types are not available
        }
        // The flag is final and set once here. Callers must check it before using the fields
        // below.
        SQL_TYPES_AVAILABLE = available;
        if (available) {
            sqlDateFactory = new hl.d_2.b_2(Date.class) {
                /**
                 * Converts java Date object to SQL Date object.
                 *
                 * @param date The java [java.util.Date] object.
                 * @return Converted [java.sql.Date].
                 */
                @Override
                public Date d(java.util.Date date) {
                    // Only the millisecond value is carried over; the java.sql.Date constructor
                    // does not clear the time of day.
                    return new Date(date.getTime());
                }
            };
            sqlTimestampFactory = new hl.d_2.b_2(Timestamp.class) {
                /**
                 * Converts java Date object to SQL Timestamp object.
                 *
                 * @param date The java [java.util.Date] object.
                 * @return Converted [java.sql.Timestamp].
                 */
                @Override
                public Timestamp d(java.util.Date date) {
                    // Nanoseconds start at the millisecond remainder of the source Date.
                    return new Timestamp(date.getTime());
                }
            };
            dateAdapter = DateSqlAdapter.FACTORY;
            timeAdapter = TimeSqlAdapter.FACTORY;
            timestampAdapter = TimestampSqlAdapter.FACTORY;
        } else {
            // When SQL types are missing, all five fields stay null rather than holding partial
            // adapters.
            sqlDateFactory = null;
            sqlTimestampFactory = null;
            dateAdapter = null;
            timeAdapter = null;
            timestampAdapter = null;
        }
    }
}
