/*
 * Immutable description of a picked file: path, name, URI, size and optional bytes. A Builder
 * assembles it step by step, and toMap converts it to a HashMap keyed by plain strings.
 */
package filepicker;

import android.net.Uri;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class PickedFile {
    public final String name;
    public final Uri uri;
    public final String path;
    public final long size;
    public final byte[] bytes;

    public PickedFile(String path, String name, Uri uri, long size, byte[] bytes) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.bytes = bytes;
    }

    /**
     * Setters return the builder for chaining; unset fields stay null and size stays 0.
     */
    public static final class Builder {
        public String name;
        public Uri uri;
        public String path;
        public long size;
        public byte[] bytes;

        public final Builder setUri(Uri identifier) {
            this.uri = identifier;
            return this;
        }

        public final Builder setName(String filename) {
            this.name = filename;
            return this;
        }

        public final Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public final Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public final Builder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public final PickedFile build() {
            return new PickedFile(this.path, this.name, this.uri, this.size, this.bytes);
        }
    }

    /**
     * Keys are "path", "name", "size", "bytes" and "identifier"; size is boxed to a Long. The URI
     * is turned into text with String.valueOf, so an unset URI becomes the string "null".
     */
    public final HashMap toMap() {
        return MapsKt.hashMapOf(
                new Pair("path", this.path), 
                new Pair("name", this.name), 
                new Pair("size", this.size), 
                new Pair("bytes", this.bytes), 
                new Pair("identifier", String.valueOf(this.uri)));
    }
}
