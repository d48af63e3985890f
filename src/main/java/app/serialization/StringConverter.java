/*
 * Passes strings through unchanged in both directions, so wrap gives AssetData whose value and
 * text are the same string. For example, "abc" becomes value "abc" with text "abc".
 */
package app.serialization;

import app.asset.AssetData;

import analytics.EventListener;

public final class StringConverter implements Converter {
    @Override
    public AssetData wrap(Object data) {
        return wrapString((String) data);
    }

    @Override
    public String serialize(Object data) {
        return identity((String) data);
    }

    public AssetData wrapString(String text) {
        return Converter.Defaults.wrap(this, text);
    }

    public String identity(String text) {
        return text;
    }

    @Override
    public String deserialize(String text, EventListener eventListener) {
        return text;
    }
}
