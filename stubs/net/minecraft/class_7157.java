// Stand-in for the game's class_7157 (Minecraft 1.20.1): the registry access handed to command registration.
package net.minecraft;

public interface class_7157 {
}
