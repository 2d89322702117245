/*
 * Tracks each player's flashlight on/off state by UUID and, while it is on, works out a set of
 * block positions in front of the player. toggleFlashlight flips the state and drops the stored
 * positions, updatePlayerLight rebuilds the position map from scratch on every call, and
 * removePlayer forgets both map entries.
 */
package com.welredex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlashlightManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("welredex");
    /**
     * A player with no entry counts as off.
     */
    private static final Map<UUID, Boolean> flashlightStates = new HashMap<>();
    private static final Map<UUID, Map<class_2338, class_2680>> playerLights = new HashMap<>();
    
    public static void toggleFlashlight(class_1657 player) {
        UUID playerId = player.method_5667();
        boolean currentState = flashlightStates.getOrDefault(playerId, false);
        // Stored positions are cleared whether the flashlight goes on or off.
        flashlightStates.put(playerId, !currentState);
        
        // Очищаем освещение текущего игрока
        clearPlayerLights(playerId);
        
        LOGGER.info("Player {} flashlight toggled: {}", player.method_5477().getString(), !currentState);
    }
    
    public static boolean isFlashlightOn(class_1657 player) {
        return flashlightStates.getOrDefault(player.method_5667(), false);
    }
    
    public static void updatePlayerLight(class_1657 player) {
        // When off, the player's stored map is left as it was.
        if (!isFlashlightOn(player)) {
            return;
        }
        
        UUID playerId = player.method_5667();
        // The start point is the player's position raised on Y by the value from method_18381.
        class_243 playerPos = player.method_19538().method_1031(0, player.method_18381(player.method_18376()), 0);
        class_243 lookVec = player.method_5828(1.0F);
        
        // Создаем конус света
        double coneLength = 10.0;
        double coneAngle = Math.toRadians(20.0); // 20 градусов в обе стороны
        
        Map<class_2338, class_2680> lights = new HashMap<>();
        
        // Создаем конус освещения
        for (double distance = 1.0; distance <= coneLength; distance += 0.5) {
            double radius = distance * Math.tan(coneAngle);
            
            // Создаем точки по окружности
            for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 16) {
                // The circle offset goes only into X and Z, so each ring lies flat in the
                // horizontal plane whatever the look direction.
                double x = radius * Math.cos(angle);
                double z = radius * Math.sin(angle);
                
                class_243 lightPos = playerPos.method_1031(
                    lookVec.field_1352 * distance + x,
                    lookVec.field_1351 * distance,
                    lookVec.field_1350 * distance + z
                );
                
                // Math.floor before the cast makes negative coordinates round down, so -0.3 maps
                // to block -1 instead of 0.
                class_2338 blockPos = new class_2338((int) Math.floor(lightPos.field_1352), (int) Math.floor(lightPos.field_1351), (int) Math.floor(lightPos.field_1350));
                
                // Проверяем, можно ли разместить свет
                class_1937 world = player.method_37908();
                if (world != null && world.method_24794(blockPos)) {
                    class_2680 currentState = world.method_8320(blockPos);
                    // The map keys on block position, so the many points that fall in the same
                    // block store one entry.
                    if (currentState.method_26215() || currentState.method_26204() == class_2246.field_31037) {
                        lights.put(blockPos, class_2246.field_31037.method_9564());
                    }
                }
            }
        }
        
        // Сохраняем информацию о блоках света
        playerLights.put(playerId, lights);
    }
    
    /**
     * Only the stored map entry is removed; the world itself is not touched here.
     */
    private static void clearPlayerLights(UUID playerId) {
        playerLights.remove(playerId);
    }
    
    public static void removePlayer(UUID playerId) {
        flashlightStates.remove(playerId);
        clearPlayerLights(playerId);
    }
}
