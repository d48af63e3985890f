/*
 * Encodes and decodes a section string made of the codec output of the section fields, optionally
 * followed by a dot and a codec-encoded flag part that carries secondFlag. encode writes the flag
 * part only when includeFlag is set. decode sets includeFlag from whether a second dot-separated
 * part is present, so decoding and then encoding keeps the same shape.
 */
package app.gpp;

import app.gpp.encoding.GppCodec;

import com.usercentrics.gpp.core.errors.GppDecodingError;
import com.usercentrics.gpp.core.errors.GppEncodingError;
import com.usercentrics.gpp.core.errors.GppFieldError;

import kotlin.text.StringsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class EncodedGppSection extends GppSection {
    public boolean includeFlag = true;
    public boolean secondFlag;

    @Override
    public String encode() throws GppEncodingError, GppFieldError {
        GppCodec gppCodec = GppCodec.INSTANCE;
        String encodedFields = gppCodec.encode(encodeFields());
        if (this.includeFlag) {
            StringBuilder sb = new StringBuilder();
            sb.append("01");
            // The flag character sits at index 2 of the flag part. For example, secondFlag true
            // gives 011, and decode reads that same index back.
            sb.append(this.secondFlag ? "1" : "0");
            String flagPart = sb.toString();
            Intrinsics.checkNotNullExpressionValue(flagPart, "toString(...)");
            return encodedFields + "." + gppCodec.encode(flagPart);
        }
        return encodedFields;
    }

    @Override
    public List getSections() {
        return getFieldDefinitions();
    }

    public final void decode(String encodedString) throws GppDecodingError, GppFieldError {
        Intrinsics.checkNotNullParameter(encodedString, "encodedString");
        List parts = StringsKt.split$default(encodedString, new String[]{"."}, false, 0, 6, null);
        GppCodec gppCodec = GppCodec.INSTANCE;
        setFields(gppCodec.decode((String) parts.get(0)));
        // Parts after the second are ignored, and a string with no dot clears includeFlag and
        // leaves secondFlag unchanged.
        if (parts.size() > 1) {
            this.secondFlag = gppCodec.decode((String) parts.get(1)).charAt(2) == '1';
            this.includeFlag = true;
            return;
        }
        this.includeFlag = false;
    }

    public abstract List getFieldDefinitions();
}
