/*
 * Common contract for turning stored asset values into text and back. Its shared wrap helper pairs
 * a value with its serialized form.
 */
package app.serialization;

import app.asset.AssetData;

import analytics.EventListener;

public interface Converter {
    public abstract AssetData wrap(Object data);

    public abstract String serialize(Object data);

    public abstract Object deserialize(String text, EventListener eventListener);

    public static abstract class Defaults {
        public static AssetData wrap(Converter converter, Object data) {
            return new AssetData(data, converter.serialize(data));
        }
    }
}
