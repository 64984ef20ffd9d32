// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModMetadata> mods = readMods();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config").toAbsolutePath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> id.equals(mod.id)).findFirst().map(ModContainer::new);
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (ModMetadata mod : mods) {
                for (String className : mod.entrypoints.getOrDefault(key, List.of())) {
                    // Only no-argument constructors are used; Fabric's default adapter also
                    // accepts Class::field and Class::method entries.
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return entrypoints;
    }

    private List<ModMetadata> readMods() {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            for (URL file : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new Gson().fromJson(reader, ModMetadata.class));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return mods;
    }
}
