package app.serialization;

import app.asset.AssetData;

import analytics.EventListener;

/**
 * Pass-through converter where a string is its own serialized form. serialize and deserialize
 * return the input unchanged, null included.
 */
public final class StringConverter implements Converter {
    @Override
    public AssetData wrap(Object obj) {
        return wrapString((String) obj);
    }

    @Override
    public String serialize(Object obj) {
        return identity((String) obj);
    }

    public AssetData wrapString(String str) {
        return Converter.Defaults.wrap(this, str);
    }

    public String identity(String str) {
        return str;
    }

    @Override
    public String deserialize(String str, EventListener eventListener) {
        return str;
    }
}
