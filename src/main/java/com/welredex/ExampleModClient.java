/*
 * Implements a client-side flashlight toggle that turns a key press into a light, a sound and a
 * short on-screen label. onInitializeClient registers a key binding and three callbacks: a tick
 * handler, a world-render handler and a HUD handler. The tick handler polls the key and flips a
 * shared static flag. It then hands the player to DynamicLightManager to create, remove or
 * periodically refresh a light. On each toggle with a player present, toggleFlashlight also
 * records the time and plays the configured sound. The HUD renderer reads that time to fade a
 * centred label in and out over two seconds. onInitializeClient must run first, because both the
 * tick and HUD handlers dereference flashlightKey, which is assigned there.
 */
package com.welredex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("welredex-client");
    
    /**
     * Shared toggle state read by the tick, world-render and HUD handlers and by isFlashlightOn.
     */
    private static boolean flashlightOn = false;
    /**
     * Assigned once in onInitializeClient; the tick and HUD callbacks dereference it.
     */
    private static class_304 flashlightKey;
    /**
     * Advances only on ticks where a player exists and the flashlight is on, so the update cadence
     * resumes from wherever it stopped when switched back on.
     */
    private static int updateCounter = 0;
    
    // Система отслеживания времени для отображения индикатора
    private static long lastToggleTime = 0;
    private static final long SHOW_DURATION = 2000; // 2 секунды в миллисекундах
    /**
     * Set on each toggle that has a player, and cleared by the HUD renderer once more than
     * SHOW_DURATION ms have passed since lastToggleTime.
     */
    private static boolean showIndicator = false;
    
    /**
     * Loads the config before registering the key binding and handlers, since the tick and render
     * callbacks read FlashlightConfig fields.
     */
    @Override
    public void onInitializeClient() {
        LOGGER.info("Player Flashlight client initialized!");
        
        // Загружаем конфигурацию на клиенте
        FlashlightConfig.loadConfig();
        LOGGER.info("Flashlight configuration loaded in client");
        
        // Регистрируем клавишу F (код 70) для включения/выключения фонаря
        flashlightKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.welredex.toggle",
            class_3675.class_307.field_1668,
            70,
            "category.welredex.main"
        ));
        
        // Регистрируем обработчик нажатий клавиш
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping until method_1436 returns false toggles once per true result, so an even
            // number of results within one tick leaves flashlightOn unchanged.
            while (flashlightKey.method_1436()) {
                toggleFlashlight();
            }
            
            // Обновляем динамический свет каждые N тиков для оптимизации
            class_746 player = client.field_1724;
            if (player != null && flashlightOn) {
                updateCounter++;
                // The counter is incremented before the check, so with UPDATE_FREQUENCY_TICKS of 5
                // the updates fire at counts 5, 10, 15 and so on, not on the first tick.
                if (updateCounter % FlashlightConfig.UPDATE_FREQUENCY_TICKS == 0) {
                    DynamicLightManager.updatePlayerLight(player);
                }
            }
        });
        
        // Рендеринг конуса фонарика отключён, остаётся только отладочный вывод
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            // Only logs, and only when a player exists, the flashlight is on and debug logging is
            // enabled.
            class_746 player = class_310.method_1551().field_1724;
            if (player != null && flashlightOn && FlashlightConfig.DEBUG_LOGGING) {
                LOGGER.debug("Flashlight cone rendering disabled for optimization");
            }
        });
        
        // Регистрируем рендеринг индикатора фонарика
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            // tickDelta is unused; the label's fade is driven by wall-clock time instead.
            renderFlashlightIndicator(drawContext);
        });
        
        LOGGER.info("Flashlight client events registered successfully!");
        
        // Тестируем звук через 2 секунды после загрузки (только в debug режиме)
        if (FlashlightConfig.DEBUG_LOGGING) {
            LOGGER.info("Testing flashlight sound...");
            // Runs on its own thread after fixed sleeps; if no player exists by then, both sound
            // methods log a warning and return.
            new Thread(() -> {
                try {
                    Thread.sleep(2000);
                    playToggleSound();
                    Thread.sleep(1000);
                    testSound();
                    LOGGER.info("Flashlight sound test completed");
                } catch (InterruptedException e) {
                    LOGGER.warn("Sound test interrupted");
                }
            }).start();
        }
    }
    
    private void toggleFlashlight() {
        // The flag flips before the player check, so a toggle with no player still changes the
        // state but creates no light, shows no label and plays no sound.
        flashlightOn = !flashlightOn;
        
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Создаем или удаляем динамический источник света для игрока
            DynamicLightManager.togglePlayerLight(client.field_1724);
            
            // Устанавливаем время активации индикатора
            lastToggleTime = System.currentTimeMillis();
            // Resetting lastToggleTime restarts the fade-in, so repeated toggles within two
            // seconds keep the label visible.
            showIndicator = true;
            
            // Проигрываем звук переключения фонарика
            playToggleSound();
            
            LOGGER.info("Flashlight toggled: {}", flashlightOn);
        }
    }
    
    /**
     * Maps the configured sound name to a sound event and plays it at 2.0f through method_4873; an
     * exception inside the try leads to a second attempt with field_14791.
     */
    private void playToggleSound() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            LOGGER.warn("Cannot play sound: player is null");
            return;
        }
        
        LOGGER.info("Attempting to play flashlight toggle sound...");
        
        // Проверяем настройки звука
        LOGGER.info("Sound settings - Master: {}", client.field_1690.method_1630(class_3419.field_15250));
        
        // Простая проверка с fallback звуком
        try {
            // Выбираем звук согласно конфигурации
            String currentSound = FlashlightConfig.getCurrentSound();
            LOGGER.info("Current flashlight sound: {}", currentSound);
            
            class_3414 soundEvent;
            // "default" and "stone" both select field_14791, and any unlisted name falls through
            // to the same event as "lever"; a null name makes the switch throw, which is caught
            // below and leads to the fallback.
            switch (currentSound) {
                case "default":
                    soundEvent = class_3417.field_14791;
                    break;
                case "stone":
                    soundEvent = class_3417.field_14791;
                    break;
                case "wooden":
                    soundEvent = class_3417.field_14699;
                    break;
                case "lever":
                default:
                    soundEvent = class_3417.field_14962;
                    break;
            }
            
            // Проигрываем звук через SoundManager
            client.method_1483().method_4873(
                class_1109.method_4758(soundEvent, 2.0f)
            );
            
            LOGGER.info("✅ Flashlight toggle sound played: {}", currentSound);
            
        } catch (Exception e) {
            LOGGER.error("Unexpected error in playToggleSound: {}", e.getMessage(), e);
            
            // Fallback: используем стандартный звук
            try {
                // Errors from this second attempt are logged and not rethrown.
                client.method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_14791, 2.0f)
                );
                LOGGER.info("✅ Fallback sound played successfully");
            } catch (Exception fallbackError) {
                LOGGER.error("❌ Even fallback sound failed: {}", fallbackError.getMessage());
            }
        }
    }
    
    /**
     * Plays field_14791 and then ExampleMod.TEST_SOUND_EVENT, both at 2.0f; the two share one try
     * block, so if the first call throws, the second is skipped.
     */
    private void testSound() {
        // Тестируем звук просто
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            LOGGER.warn("Cannot test sound: player is null");
            return;
        }
        
        // Тестируем test sound
        LOGGER.info("Testing test sound...");
        
        try {
            // Тест 1: Стандартный звук Minecraft
            client.method_1483().method_4873(
                class_1109.method_4758(
                    class_3417.field_14791, 
                    2.0f
                )
            );
            LOGGER.info("✅ Test 1: Standard Minecraft sound played");
            
            // Тест 2: Наш тестовый звук
            client.method_1483().method_4873(
                class_1109.method_4758(
                    ExampleMod.TEST_SOUND_EVENT, 
                    2.0f
                )
            );
            LOGGER.info("✅ Test 2: Our test sound played");
            
        } catch (Exception e) {
            LOGGER.error("❌ Test sound failed: {}", e.getMessage());
        }
    }
    
    private void renderFlashlightIndicator(class_332 context) {
        class_310 client = class_310.method_1551();
        // Returning here also skips the expiry check below, so showIndicator stays true while
        // field_1755 is non-null and is only cleared on a later frame that passes this guard.
        if (client.field_1724 == null || client.field_1755 != null) {
            return; // Не показываем если нет игрока или открыт экран
        }
        
        // Проверяем, нужно ли показывать индикатор
        long currentTime = System.currentTimeMillis();
        // Expiry uses a strict comparison, so at exactly 2000 ms the label still draws, with alpha
        // computed as 0.
        if (showIndicator && (currentTime - lastToggleTime) > SHOW_DURATION) {
            showIndicator = false;
        }
        
        if (!showIndicator) {
            return; // Не показываем индикатор
        }
        
        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        
        // Позиция хотбара (примерно по центру снизу) - используем стандартные величины
        int x = screenWidth / 2;
        // y is the top of the text; the background drawn below spans from y - 2 to y + 12.
        int y = screenHeight - 54; // Стандартная позиция хотбара
        
        // Получаем название клавиши из key binding
        String keyName = flashlightKey.method_16007().getString();
        
        // Текст для отображения
        String text;
        if (flashlightOn) {
            text = "§fФонарик §aвключен §7[" + keyName + "]";
        } else {
            text = "§fФонарик §cвыключен §7[" + keyName + "]";
        }
        
        // Получаем ширину текста для центрирования
        int textWidth = textRenderer.method_1727(text);
        
        // Рисуем фон (по центру) с анимацией появления/исчезновения
        int padding = 6;
        
        // Вычисляем прозрачность в зависимости от времени
        long timeSinceToggle = currentTime - lastToggleTime;
        float alpha = 1.0f;
        
        // Fades in over the first 200 ms and out over the last 200 ms: 50 ms gives 0.25, 1900 ms
        // gives (2000 - 1900) / 200 = 0.5, and anything in between stays 1.0.
        if (timeSinceToggle < 200) {
            // Появление за 200мс
            alpha = timeSinceToggle / 200.0f;
        } else if (timeSinceToggle > SHOW_DURATION - 200) {
            // Исчезновение за последние 200мс
            alpha = (SHOW_DURATION - timeSinceToggle) / 200.0f;
        }
        
        // Alpha scales only the top byte of a black background: at alpha 0.25, (int)(0x66 * 0.25)
        // = 25, giving 0x19000000. The text is drawn with -1 in every case, so it does not fade.
        int backgroundColor = (int)(0x66 * alpha) << 24 | 0x000000;
        
        // Рисуем фон с прозрачностью
        context.method_25294(x - textWidth / 2 - padding, y - 2, x + textWidth / 2 + padding, y + 12, backgroundColor);
        
        // Рисуем текст, выровненный по центру
        context.method_27535(textRenderer, class_2561.method_43470(text), x - textWidth / 2, y, -1);
        
        // Отладочная информация в debug режиме
        if (FlashlightConfig.DEBUG_LOGGING) {
            LOGGER.debug("Rendering flashlight indicator: {} at ({}, {}) with alpha: {}", text, x, y, alpha);
        }
        
        // Показываем отладочную информацию, когда счётчик обновлений кратен 200
        if (updateCounter % 200 == 0) {
            // While updateCounter is 0 or a multiple of 200, this logs on every frame that draws
            // the label, because the counter changes only on ticks.
            LOGGER.info("Flashlight indicator called: flashlightOn={}, text='{}', showIndicator={}, alpha={}", flashlightOn, text, showIndicator, alpha);
        }
        
        // Рисуем индикатор состояния (кружок с цветом)
        String statusText = flashlightOn ? "§a●" : "§c●";
        // The label's right edge is at x + textWidth / 2 and the background extends 6 px past it,
        // so the dot sits 4 px beyond the background.
        int statusX = x + textWidth / 2 + 10;
        context.method_27535(textRenderer, class_2561.method_43470(statusText), statusX, y, -1);
    }
    
    /**
     * Read-only access to the shared toggle state for other classes.
     */
    public static boolean isFlashlightOn() {
        return flashlightOn;
    }
}
