/*
 * Converts Precondition models to and from JSON using the lenient Json instance. It logs failures
 * together with the offending contents and returns null, and it notifies no event listener.
 */
package app.serialization;

import app.asset.AssetData;
import app.asset.Precondition;
import app.util.JsonParser;

import analytics.EventListener;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import log.Logger;

public final class PreconditionConverter implements Converter {
    @Override
    public AssetData wrap(Object data) {
        return wrapPrecondition((Precondition) data);
    }

    @Override
    public String serialize(Object data) {
        return toJson((Precondition) data);
    }

    /**
     * Builds AssetData from the precondition and its JSON, so a failed encoding gives AssetData
     * with null text.
     */
    public AssetData wrapPrecondition(Precondition precondition) {
        return Converter.Defaults.wrap(this, precondition);
    }

    public String toJson(Precondition precondition) {
        if (precondition == null) {
            return null;
        }
        try {
            Json lenientJson = JsonParser.INSTANCE.getLenientJson();
            lenientJson.getSerializersModule();
            return lenientJson.encodeToString(Precondition.Companion.serializer(), precondition);
        } catch (Throwable th) {
            Logger.error(this, "Failed to convert precondition to json. Error: " + th.getMessage() + ".\nContents: " + precondition);
            return null;
        }
    }

    @Override
    public Precondition deserialize(String text, EventListener eventListener) {
        if (text == null) {
            return null;
        }
        try {
            Json lenientJson = JsonParser.INSTANCE.getLenientJson();
            lenientJson.getSerializersModule();
            return lenientJson.decodeFromString(Precondition.Companion.serializer(), text);
        } catch (SerializationException e) {
            Logger.error(this, "Failed to convert json to precondition object. Error: " + e.getMessage() + ".\nContents: " + text);
            return null;
        }
    }
}
