// Stand-in for Fabric Loader's FabricLoader: the loader's paths. The game directory is the working directory, or the
// one that the system property stub.gameDir names.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory's config/, made when missing. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("stub.gameDir", ".")).resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
