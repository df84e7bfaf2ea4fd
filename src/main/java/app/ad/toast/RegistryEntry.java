/*
 * Label, key and value triple that the constructor adds to the static registry map under its key.
 * A later entry with the same key replaces the earlier one there, and the map keeps every entry
 * reachable for as long as the class is loaded.
 */
package app.ad.toast;

import androidx.annotation.NonNull;

import java.util.HashMap;

@Deprecated
public class RegistryEntry {
    public static HashMap<String, RegistryEntry> registry = new HashMap<>();
    public String key;
    public String label;
    public String value;

    public RegistryEntry(@NonNull String label, @NonNull String key, String value) {
        this.label = label;
        this.key = key;
        this.value = value;
        registry.put(key, this);
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }
}
