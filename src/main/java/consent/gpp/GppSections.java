/*
 * Registry of GPP sections keyed by section id, kept in insertion order by a LinkedHashMap. Adding
 * a second section with an existing id replaces the first but keeps its original position. encode
 * hands the whole registry to the shared encoder.
 */
package consent.gpp;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GppSections {
    public final Map<Integer, GppSection> sections = new LinkedHashMap<>();

    public final GppSection getSection(int sectionId) {
        // Returns null when no section has that id.
        return this.sections.get(Integer.valueOf(sectionId));
    }

    public final void addSection(GppSection section) {
        Intrinsics.checkNotNullParameter(section, "section");
        this.sections.put(Integer.valueOf(section.getSectionId()), section);
    }

    public final List<Integer> getSectionIds() {
        // Returns a copied list, so later additions do not change ids already returned.
        return CollectionsKt.toList(this.sections.keySet());
    }

    public final String encode() {
        return GppEncoder.INSTANCE.encodeSections(this);
    }
}
