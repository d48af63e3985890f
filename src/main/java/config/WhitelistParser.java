/*
 * A static helper with a private constructor. parse never throws, since any failure is logged at
 * debug level and returned as an empty list.
 */
package config;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * Reads the internal browser's hide-on URLs: the "hideOnUrls" entry of its parameters, a JSON
 * array of strings.
 */
public final class WhitelistParser {

    private WhitelistParser() {
    }

    /**
     * The URLs, in order; empty when the entry is missing, blank or not a JSON array.
     */
    public static Iterable<String> parse(Map params) {
        Object raw = params != null ? params.get("hideOnUrls") : null;
        // Any value is read through its text, and whitespace-only text counts as blank.
        if (raw == null || raw.toString().trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(raw.toString());
            List<String> urls = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // JSON nulls are skipped and other elements turned into text, so ["a", null, 3]
                // gives "a" and "3".
                if (!array.isNull(i)) {
                    urls.add(array.get(i).toString());
                }
            }
            return urls;
        } catch (Throwable error) {
            Logger.debug(WhitelistParser.class, "Failed to parse hideOnUrls: " + error.getMessage());
            return Collections.emptyList();
        }
    }
}
