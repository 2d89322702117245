// Stand-in for Fabric API's WorldRenderContext: what a world render event is handed; nothing is rendered here.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext {
}
