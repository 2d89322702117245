package com.welredex;

import java.util.HashMap;
import java.util.List;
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

/**
 * Per-player state lives in static maps keyed by UUID. playerLights holds, for each player, every
 * position this class set and the state it set there; removal only ever touches those positions.
 */
public class DynamicLightManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(ExampleMod.MOD_ID + "-dynamiclight");

	// Хранилище информации о динамическом свете
	private static final Map<UUID, Map<class_2338, class_2680>> playerLights = new HashMap<>();
	// The world each player's light blocks were set in; after a change of dimension it is no
	// longer the player's own.
	private static final Map<UUID, class_1937> playerLightWorlds = new HashMap<>();
	/**
	 * A player with no entry counts as off, both here and in isPlayerLightOn.
	 */
	private static final Map<UUID, Boolean> playerLightStates = new HashMap<>();

	// Кэш для оптимизации
	private static final Map<UUID, class_243> lastPlayerPositions = new HashMap<>();
	private static final Map<UUID, Float> lastPlayerYaws = new HashMap<>();
	private static final Map<UUID, Float> lastPlayerPitches = new HashMap<>();

	/**
	 * The new state is stored before the blocks change, and the branch uses the old value. Off to
	 * on places a fresh light; on to off removes the tracked one. The position and look cache is
	 * not written here, so the next updatePlayerLight compares against whatever entry is already
	 * cached, or rebuilds at once if there is none.
	 */
	public static void togglePlayerLight(class_1657 player) {
		UUID playerId = player.method_5667();
		boolean currentState = playerLightStates.getOrDefault(playerId, false);

		// Переключаем состояние
		playerLightStates.put(playerId, !currentState);

		if (!currentState) {
			createPlayerLight(player);
		} else {
			removePlayerLight(playerId, player.method_37908());
		}

		if (FlashlightConfig.SHOW_MESSAGES) {
			LOGGER.info("Player {} dynamic light toggled: {}", player.method_5477().getString(), !currentState);
		}
	}

	public static boolean isPlayerLightOn(class_1657 player) {
		return playerLightStates.getOrDefault(player.method_5667(), false);
	}

	/**
	 * Does nothing while the light is off. A rebuild happens only when shouldUpdateLight reports
	 * enough change, and only then is the cache refreshed.
	 */
	public static void updatePlayerLight(class_1657 player) {
		if (!isPlayerLightOn(player)) return;

		UUID playerId = player.method_5667();

		// Проверяем изменения в позиции или направлении взгляда
		if (shouldUpdateLight(player)) {
			// Removal must come first: createPlayerLight overwrites the player's playerLights
			// entry, so building first would lose the old positions and leave their blocks in the
			// world.
			removePlayerLight(playerId, player.method_37908());
			createPlayerLight(player);
			updateCache(player);
		}
	}

	/**
	 * Any missing cache entry forces a rebuild. Otherwise a rebuild needs movement over 0.1, or a
	 * yaw or pitch change over 2 degrees. A change of exactly 2.0 does not count.
	 */
	private static boolean shouldUpdateLight(class_1657 player) {
		UUID playerId = player.method_5667();
		class_243 currentPos = player.method_19538();
		float currentYaw = player.method_36454();
		float currentPitch = player.method_36455();

		class_243 lastPos = lastPlayerPositions.get(playerId);
		Float lastYaw = lastPlayerYaws.get(playerId);
		Float lastPitch = lastPlayerPitches.get(playerId);

		// Если это первое обновление
		if (lastPos == null || lastYaw == null || lastPitch == null) {
			return true;
		}

		// Проверяем изменения с порогом
		double distanceMoved = currentPos.method_1022(lastPos);
		if (distanceMoved > 0.1) return true;

		float yawDiff = Math.abs(currentYaw - lastYaw);
		float pitchDiff = Math.abs(currentPitch - lastPitch);

		return yawDiff > 2.0f || pitchDiff > 2.0f;
	}

	private static void updateCache(class_1657 player) {
		UUID playerId = player.method_5667();
		lastPlayerPositions.put(playerId, player.method_19538());
		lastPlayerYaws.put(playerId, player.method_36454());
		lastPlayerPitches.put(playerId, player.method_36455());
	}

	private static void createPlayerLight(class_1657 player) {
		UUID playerId = player.method_5667();
		class_243 playerPos = player.method_19538().method_1031(0, player.method_18381(player.method_18376()), 0);
		float yaw = player.method_36454();
		float pitch = player.method_36455();

		// Вычисляем направление взгляда
		double yawRad = Math.toRadians(yaw);
		double pitchRad = Math.toRadians(pitch);
		// Yaw and pitch in degrees become a unit direction. At yaw 0 and pitch 0 it is (0, 0, 1).
		// At pitch 90 it is (0, -1, 0), so positive pitch points down.
		double lookX = -Math.sin(yawRad) * Math.cos(pitchRad);
		double lookY = -Math.sin(pitchRad);
		double lookZ = Math.cos(yawRad) * Math.cos(pitchRad);

		class_243 lookVec = new class_243(lookX, lookY, lookZ).method_1029();

		// Создаем блоки света по направлению взгляда игрока
		Map<class_2338, class_2680> lights = new HashMap<>();
		class_1937 world = player.method_37908();

		// If world is null, nothing is stored, so after a rebuild the player has no playerLights
		// entry until the next successful call.
		if (world == null) return;

		// Параметры фонарика
		double maxDistance = FlashlightConfig.CONE_LENGTH;
		double startDistance = FlashlightConfig.START_DISTANCE;

		// Получаем текущий режим и создаем соответствующую фигуру света
		String lightMode = FlashlightConfig.getCurrentMode();
		
		// A mode other than the three names places nothing, and an empty map is stored.
		if ("cone".equals(lightMode)) {
			// Создаем свет в виде конуса
			createConeLight(player, playerPos, lookVec, lights, world, maxDistance, startDistance);
		} else if ("fixed".equals(lightMode)) {
			// Создаем свет в виде фиксированного круга
			createFixedCircleLight(player, playerPos, lookVec, lights, world, maxDistance, startDistance);
		} else if ("mini".equals(lightMode)) {
			// Создаем свет в виде мини круга
			createMiniCircleLight(player, playerPos, lookVec, lights, world, maxDistance, startDistance);
		}

		playerLights.put(playerId, lights);
		playerLightWorlds.put(playerId, world);

		if (FlashlightConfig.DEBUG_LOGGING) {
			LOGGER.info("Created {} light sources for player {} in {} mode", lights.size(), playerId, lightMode);
		}
	}

	/**
	 * The cone is walked from startDistance to maxDistance in 0.4 steps. Each slice is a
	 * horizontal disc, offset only in X and Z whatever the pitch.
	 */
	private static void createConeLight(class_1657 player, class_243 playerPos, class_243 lookVec, 
			Map<class_2338, class_2680> lights, class_1937 world, double maxDistance, double startDistance) {
		
		// Создаем свет вдоль конуса взгляда с минимальным количеством блоков
		for (double distance = startDistance; distance <= maxDistance; distance += 0.4) {
			// Радиус фонарика растёт с расстоянием
			double radius = calculateMinimalFlashlightRadius(distance, maxDistance);

			// Ограничиваем радиус для экономии производительности
			if (radius > 0.8) break;

			// Заполняем круглое сечение конуса света минимальным количеством блоков
			int steps = Math.max(2, (int)(radius * 2)); // Минимальное количество шагов

			// The radius stays within 0.1 to 0.5, so steps is always 2. The offsets are then
			// -radius and 0 on each axis. The corner (-r, -r) lies r·√2 from the centre and is
			// skipped, which leaves 3 samples per slice.
			for (int i = 0; i < steps; i++) {
				for (int j = 0; j < steps; j++) {
					// Смещения от центра
					double offsetX = (i - steps/2.0) * (2.0 * radius / steps);
					double offsetZ = (j - steps/2.0) * (2.0 * radius / steps);

					// Проверяем, что точка внутри круга
					double distanceFromCenter = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);
					if (distanceFromCenter > radius) continue;

					// Позиция света
					class_243 lightPos = playerPos.method_1031(
						lookVec.field_1352 * distance + offsetX,
						lookVec.field_1351 * distance,
						lookVec.field_1350 * distance + offsetZ
					);

					class_2338 blockPos = new class_2338((int) Math.floor(lightPos.field_1352), (int) Math.floor(lightPos.field_1351), (int) Math.floor(lightPos.field_1350));

					// Проверяем, что блок доступен для установки
					if (world.method_24794(blockPos)) {
						class_2680 currentState = world.method_8320(blockPos);
						int lightLevel = calculateMinimalLightLevel(distance, radius, distanceFromCenter);

						if (lightLevel > 0) {
							class_2680 lightBlock = class_2246.field_31037.method_9564();

							// Проверяем, можем ли мы заменить блок
							if (currentState.method_26215()) {
								// A position is taken only when its current state passes
								// method_26215, so other blocks, and light blocks set by anyone
								// else, are never overwritten or later removed. A later sample in a
								// position already taken is skipped, as the position is in lights.
								lights.put(blockPos, lightBlock);
								world.method_8501(blockPos, lightBlock);

								if (FlashlightConfig.DEBUG_LOGGING) {
									LOGGER.debug("Created cone light block at {} with level {} (distance: {}, radius: {})", 
										blockPos, lightLevel, distance, radius);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Ignores maxDistance, startDistance and the config. It always uses a disc of radius 0.3 at
	 * distance 3.0.
	 */
	private static void createFixedCircleLight(class_1657 player, class_243 playerPos, class_243 lookVec, 
			Map<class_2338, class_2680> lights, class_1937 world, double maxDistance, double startDistance) {
		
		// Фиксированные параметры для круга
		double fixedRadius = 0.3; // Фиксированный радиус круга
		double fixedDistance = 3.0; // Фиксированное расстояние от игрока
		int fixedLightLevel = 15; // Максимальный уровень света
		
		// Заполняем круг света
		int steps = Math.max(6, (int)(fixedRadius * 8)); // Увеличиваем количество шагов для более заполненного круга
		
		// steps is max(6, 2) = 6, so the offsets are (i - 3) · 0.1: -0.3, -0.2, ..., 0.2. The grid
		// is one step heavier on the negative side.
		for (int i = 0; i < steps; i++) {
			for (int j = 0; j < steps; j++) {
				// Смещения от центра
				double offsetX = (i - steps/2.0) * (2.0 * fixedRadius / steps);
				double offsetZ = (j - steps/2.0) * (2.0 * fixedRadius / steps);
				
				// Проверяем, что точка внутри круга
				double distanceFromCenter = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);
				if (distanceFromCenter > fixedRadius) continue;
				
				// Позиция света
				class_243 lightPos = playerPos.method_1031(
					lookVec.field_1352 * fixedDistance + offsetX,
					lookVec.field_1351 * fixedDistance,
					lookVec.field_1350 * fixedDistance + offsetZ
				);
				
				class_2338 blockPos = new class_2338((int) Math.floor(lightPos.field_1352), (int) Math.floor(lightPos.field_1351), (int) Math.floor(lightPos.field_1350));
				
				// Проверяем, что блок доступен для установки
				if (world.method_24794(blockPos)) {
					class_2680 currentState = world.method_8320(blockPos);
					
					if (fixedLightLevel > 0) {
						class_2680 lightBlock = class_2246.field_31037.method_9564();
						
						// Проверяем, можем ли мы заменить блок
						if (currentState.method_26215()) {
							lights.put(blockPos, lightBlock);
							world.method_8501(blockPos, lightBlock);
							
							if (FlashlightConfig.DEBUG_LOGGING) {
								LOGGER.debug("Created fixed circle light block at {} with level {} (distance: {}, radius: {})", 
									blockPos, fixedLightLevel, fixedDistance, fixedRadius);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same grid and radius as the fixed mode, placed at distance 5.0 instead of 3.0.
	 */
	private static void createMiniCircleLight(class_1657 player, class_243 playerPos, class_243 lookVec, 
			Map<class_2338, class_2680> lights, class_1937 world, double maxDistance, double startDistance) {
		
		// Фиксированные параметры для мини круга
		double miniRadius = 0.3; // Такой же радиус как fixed
		double miniDistance = 5.0; // Больше расстояние чем fixed (3.0)
		int miniLightLevel = 15; // Максимальный уровень света
		
		// Заполняем круг света
		int steps = Math.max(6, (int)(miniRadius * 8)); // Такое же количество шагов как fixed
		
		for (int i = 0; i < steps; i++) {
			for (int j = 0; j < steps; j++) {
				// Смещения от центра
				double offsetX = (i - steps/2.0) * (2.0 * miniRadius / steps);
				double offsetZ = (j - steps/2.0) * (2.0 * miniRadius / steps);
				
				// Проверяем, что точка внутри круга
				double distanceFromCenter = Math.sqrt(offsetX * offsetX + offsetZ * offsetZ);
				if (distanceFromCenter > miniRadius) continue;
				
				// Позиция света
				class_243 lightPos = playerPos.method_1031(
					lookVec.field_1352 * miniDistance + offsetX,
					lookVec.field_1351 * miniDistance,
					lookVec.field_1350 * miniDistance + offsetZ
				);
				
				class_2338 blockPos = new class_2338((int) Math.floor(lightPos.field_1352), (int) Math.floor(lightPos.field_1351), (int) Math.floor(lightPos.field_1350));
				
				// Проверяем, что блок доступен для установки
				if (world.method_24794(blockPos)) {
					class_2680 currentState = world.method_8320(blockPos);
					
					if (miniLightLevel > 0) {
						class_2680 lightBlock = class_2246.field_31037.method_9564();
						
						// Проверяем, можем ли мы заменить блок
						if (currentState.method_26215()) {
							lights.put(blockPos, lightBlock);
							world.method_8501(blockPos, lightBlock);
							
							if (FlashlightConfig.DEBUG_LOGGING) {
								LOGGER.debug("Created mini circle light block at {} with level {} (distance: {}, radius: {})", 
									blockPos, miniLightLevel, miniDistance, miniRadius);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Quadratic growth from 0.1 to 0.5 over the cone length. Example: START_DISTANCE 1,
	 * maxDistance 5, distance 3 gives progress 0.5, so radius = 0.1 + 0.4 · 0.25 = 0.2. Clamping
	 * keeps the result in range outside that span.
	 */
	private static double calculateMinimalFlashlightRadius(double distance, double maxDistance) {
		double startRadius = 0.1;
		double endRadius = 0.5;

		double progress = (distance - FlashlightConfig.START_DISTANCE) / (maxDistance - FlashlightConfig.START_DISTANCE);
		progress = Math.max(0.0, Math.min(1.0, progress));

		// Используем квадратичную кривую
		double smoothProgress = progress * progress;
		return startRadius + (endRadius - startRadius) * smoothProgress;
	}

	/**
	 * Example with MAX_LIGHT_LEVEL 15: base 7, by integer division. At the disc edge centerFactor
	 * is 0.4, so 7 · 1.0 · 0.4 = 2.8 truncates to 2. The result is never below 1. radius is at
	 * least 0.1 here, so the division is defined.
	 */
	private static int calculateMinimalLightLevel(double distance, double radius, double distanceFromCenter) {
		int baseLevel = FlashlightConfig.MAX_LIGHT_LEVEL / 2; // Уменьшаем базовую яркость
		double maxDistance = FlashlightConfig.CONE_LENGTH;

		// Яркость зависит от расстояния
		double distanceFactor = Math.max(0.3, 1.0 - (distance - FlashlightConfig.START_DISTANCE) / maxDistance);

		// Центр круга ярче, края темнее
		double centerFactor = Math.max(0.4, 1.0 - (distanceFromCenter / radius) * 0.6);

		double finalLevel = baseLevel * distanceFactor * centerFactor;

		return Math.max(1, (int)finalLevel); // Минимум 1 уровень света
	}

	/**
	 * The blocks are removed from the world they were set in; world is used only when none was
	 * recorded. The entry is removed from playerLights even when there is no world; its positions
	 * are then no longer tracked.
	 */
	private static void removePlayerLight(UUID playerId, class_1937 world) {
		Map<class_2338, class_2680> lights = playerLights.remove(playerId);
		class_1937 lightWorld = playerLightWorlds.remove(playerId);
		if (lightWorld != null) world = lightWorld;
		if (lights != null && world != null) {
			// Удаляем все блоки света
			for (class_2338 pos : lights.keySet()) {
				if (world.method_24794(pos)) {
					class_2680 currentState = world.method_8320(pos);
					// Only positions still holding class_2246.field_31037 are reset to
					// class_2246.field_10124. Anything placed there since is left alone.
					if (currentState.method_26204() == class_2246.field_31037) {
						world.method_8501(pos, class_2246.field_10124.method_9564());
						if (FlashlightConfig.DEBUG_LOGGING) {
							LOGGER.debug("Removed light block at {}", pos);
						}
					}
				}
			}
			if (FlashlightConfig.DEBUG_LOGGING) {
				LOGGER.debug("Removed {} light sources for player {}", lights.size(), playerId);
			}
		}
	}

	/**
	 * Removes the player's light blocks from the world they were set in, then clears state and
	 * cache.
	 */
	public static void removePlayer(UUID playerId) {
		removePlayerLight(playerId, null);
		playerLightStates.remove(playerId);
		lastPlayerPositions.remove(playerId);
		lastPlayerYaws.remove(playerId);
		lastPlayerPitches.remove(playerId);
	}

	/**
	 * Called when the server stops. With CLEANUP_ON_SERVER_STOP it first removes every player's
	 * light blocks, then it empties every map, including playerLights.
	 */
	public static void clearAllLights() {
		// Удаляем блоки света, затем очищаем данные
		if (FlashlightConfig.CLEANUP_ON_SERVER_STOP) {
			for (UUID playerId : List.copyOf(playerLights.keySet())) {
				removePlayerLight(playerId, null);
			}
		}
		playerLightStates.clear();
		playerLights.clear();
		playerLightWorlds.clear();
		lastPlayerPositions.clear();
		lastPlayerYaws.clear();
		lastPlayerPitches.clear();

		LOGGER.info("Cleared all dynamic lights");
	}
}
