// Stand-in for the game's net.minecraft.server.MinecraftServer (Minecraft 1.20.1): the server, handed to the
// server-stopped event.
package net.minecraft.server;

public class MinecraftServer {
}
