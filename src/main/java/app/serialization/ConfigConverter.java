/*
 * Converts the configuration file model to and from JSON using the lenient Json instance from
 * JsonParser, and pairs a model with its JSON text through the shared Converter wrap. Handled
 * failures are logged and give a null result instead of being thrown.
 */
package app.serialization;

import app.asset.AssetData;
import app.asset.AssetFile;
import app.util.JsonParser;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import config.model.ConfigFile;

import analytics.EventListener;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import log.Logger;
import logging.LogMapper;

public final class ConfigConverter implements Converter {
    @Override
    public AssetData wrap(Object data) {
        // The cast throws ClassCastException for anything but a ConfigFile, while null passes
        // through and yields null JSON text.
        return Converter.Defaults.wrap(this, (ConfigFile) data);
    }

    @Override
    public String serialize(Object data) {
        return toJson((ConfigFile) data);
    }

    @Override
    public ConfigFile deserialize(String text, EventListener eventListener) {
        if (text == null) {
            return null;
        }
        try {
            Json lenientJson = JsonParser.INSTANCE.getLenientJson();
            lenientJson.getSerializersModule();
            return lenientJson.decodeFromString(ConfigFile.Companion.serializer(), text);
        } catch (SerializationException e) {
            AssetFile.ConfigFile configFile = AssetFile.ConfigFile.INSTANCE;
            Logger.error(this, "Failed to parse " + configFile.getFilePath() + ", error: " + e.getMessage());
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage("failedToParseConfig", "Failed to parse " + configFile.getFilePath() + ", error: " + e.getMessage()));
            }
            return null;
        }
    }

    public String toJson(ConfigFile configFile) {
        if (configFile == null) {
            return null;
        }
        try {
            Json lenientJson = JsonParser.INSTANCE.getLenientJson();
            lenientJson.getSerializersModule();
            return lenientJson.encodeToString(ConfigFile.Companion.serializer(), configFile);
        } catch (Throwable th) {
            Logger.error(this, ExceptionFormatter.format(th, new StringBuilder("Failed to convert ").append(AssetFile.ConfigFile.INSTANCE.getFilePath()).append(" to json, error: ")));
            return null;
        }
    }
}
