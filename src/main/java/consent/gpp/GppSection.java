/*
 * Contract for one GPP section: its numeric id, name and field names, field lookup by name, and
 * encoding to a string, which may throw encoding or field errors.
 */
package consent.gpp;

import com.usercentrics.gpp.core.errors.GppEncodingError;
import com.usercentrics.gpp.core.errors.GppFieldError;

import java.util.List;

public interface GppSection {
    Object getField(String name);

    List<String> getFieldNames();

    int getSectionId();

    String encodeSection() throws GppEncodingError, GppFieldError;

    String getName();
}
