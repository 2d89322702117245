/*
 * Sets up the mod. Loading the class runs its static fields, which register two sound entries
 * built from welredex identifiers. onInitialize then loads FlashlightConfig, adds
 * FlashlightCommands to Fabric's command registration, and on server stop clears
 * DynamicLightManager.
 */
package com.welredex;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {
	/**
	 * Also the namespace of both identifiers and the prefix of DynamicLightManager's logger name,
	 * welredex-dynamiclight.
	 */
	public static final String MOD_ID = "welredex";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Регистрируем звук
	public static final class_2960 FLASHLIGHT_TOGGLE_SOUND_ID = new class_2960(MOD_ID, "flashlight_toggle");
	/**
	 * Runs during static initialisation, so the entry exists before onInitialize is called.
	 */
	public static final class_3414 FLASHLIGHT_TOGGLE_SOUND_EVENT = class_2378.method_10230(
		class_7923.field_41172, 
		FLASHLIGHT_TOGGLE_SOUND_ID, 
		class_3414.method_47908(FLASHLIGHT_TOGGLE_SOUND_ID)
	);
	
	// Тестовый звук
	public static final class_2960 TEST_SOUND_ID = new class_2960(MOD_ID, "test_sound");
	public static final class_3414 TEST_SOUND_EVENT = class_2378.method_10230(
		class_7923.field_41172, 
		TEST_SOUND_ID, 
		class_3414.method_47908(TEST_SOUND_ID)
	);

	@Override
	public void onInitialize() {
		LOGGER.info("Player Flashlight mod initialized!");

		// Загружаем конфигурацию
		FlashlightConfig.loadConfig();
		LOGGER.info("Конфигурация фонарика загружена");

		// Регистрируем команды
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Runs whenever Fabric fires the command event, not once at startup.
			FlashlightCommands.register(dispatcher);
			LOGGER.info("Команды фонарика зарегистрированы");
		});

		// Очищаем данные динамического света при остановке сервера
		ServerLifecycleEvents.SERVER_STOPPED.register((MinecraftServer server) -> {
			// Removes placed light blocks only when CLEANUP_ON_SERVER_STOP is set, then empties
			// every per-player map.
			DynamicLightManager.clearAllLights();
			LOGGER.info("Cleared all dynamic lights on server shutdown");
		});

		LOGGER.info("Flashlight sound registered: {}", FLASHLIGHT_TOGGLE_SOUND_ID);
	}
}
