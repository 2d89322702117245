// Stand-in for Fabric Loader's ModInitializer: a mod's "main" entrypoint, started on both client and server.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
