// Stand-in for the game's class_437 (Minecraft 1.20.1): a screen, such as a menu, open over the game.
package net.minecraft;

public class class_437 {
}
