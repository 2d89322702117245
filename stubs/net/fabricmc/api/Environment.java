// Stand-in for Fabric Loader's Environment annotation: marks a class as meant for one side only.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
