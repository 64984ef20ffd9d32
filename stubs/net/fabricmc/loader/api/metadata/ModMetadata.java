// Stand-in for Fabric Loader's ModMetadata, read from a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.Version;

public class ModMetadata {
    public String id;
    public String version;
    public List<String> authors = List.of();
    public Map<String, List<String>> entrypoints = Map.of();

    public Version getVersion() {
        return () -> version;
    }

    /**
     * Strings here; Fabric Loader returns Person objects.
     */
    public Collection<String> getAuthors() {
        return authors;
    }
}
