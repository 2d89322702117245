/*
 * Holds the flashlight's settings in mutable static fields and fills them from a pretty-printed
 * JSON file in the Fabric config directory. On first run loadConfig writes a default file. It then
 * parses the file with Gson into the nested ConfigData holder classes, and applyConfig copies each
 * non-null section into the statics. The size table is replaced before the default size is looked
 * up in it. At runtime setSize, setMode and setSound change the statics by name and the getters
 * read them back; none of these changes is written to disk, and code that reads the fields before
 * loadConfig sees the initializer values.
 */
package com.welredex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlashlightConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("welredex-config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "welredex.json";
    
    // Настройки фонарика
    public static double CONE_LENGTH = 20.0;
    public static double CONE_ANGLE_DEGREES = 0.5;
    public static double START_DISTANCE = 1.0;
    public static int MAX_LIGHT_LEVEL = 15; // Максимальный уровень света (0-15)
    public static int UPDATE_FREQUENCY_TICKS = 2; // Частота обновления света в тиках
    public static double ANGLE_RANGE_DEGREES = 0.3; // Диапазон угла в градусах
    public static double ANGLE_STEP_DEGREES = 0.2; // Шаг угла в градусах
    /**
     * Name of the size applied last; setSize and applyDefaultSize set it only when the name exists
     * in SIZES, but applyConfig copies it straight from JSON without that check.
     */
    public static String FLASHLIGHT_SIZE = "standard";
    public static String DEFAULT_SIZE = "standard"; // Размер по умолчанию
    public static String LIGHT_MODE = "cone"; // Режим фонарика: "cone" или "fixed" или "mini"
    public static String DEFAULT_MODE = "cone"; // Режим по умолчанию
    /**
     * ConfigData has no sound entry, so loading the file never changes this field; only setSound
     * does, and only to one of its four accepted names.
     */
    public static String FLASHLIGHT_SOUND = "lever"; // Звук по умолчанию: рычаг
    public static String DEFAULT_SOUND = "lever"; // Звук по умолчанию
    
    // Настройки привязки клавиш
    public static String TOGGLE_KEY = "F";
    public static String KEY_DESCRIPTION = "Включить/выключить фонарик";
    
    // Настройки визуала
    public static boolean SHOW_MESSAGES = false; // Отключаем сообщения по умолчанию
    public static boolean DEBUG_LOGGING = false;
    public static boolean PARTICLE_EFFECTS = false;
    
    // Настройки производительности
    public static int MAX_LIGHT_BLOCKS_PER_PLAYER = 100;
    public static boolean CLEANUP_ON_SERVER_STOP = true;
    public static boolean OPTIMIZE_LIGHT_PLACEMENT = true;
    
    // Размеры фонарика
    private static final Map<String, FlashlightSize> SIZES = new HashMap<>();
    
    static {
        // Built-in size table, used until a loaded file supplies flashlight_sizes.
        // createDefaultConfig writes the same three entries, so a fresh file reproduces this
        // table.
        SIZES.put("small", new FlashlightSize("Маленький", "Очень узкий карманный фонарик", 15.0, 0.2, 0.5, 12, "§a"));
        SIZES.put("standard", new FlashlightSize("Стандартный", "Узкий фонарик среднего размера", 20.0, 0.5, 1.0, 15, "§e"));
        SIZES.put("large", new FlashlightSize("Большой", "Мощный узкий прожектор для дальнего освещения", 25.0, 0.8, 1.5, 15, "§6"));
    }
    
    /**
     * Any exception, from file access, parsing or applying, is caught and logged. Statics assigned
     * before the failure keep their new values and the rest keep their previous ones.
     */
    public static void loadConfig() {
        try {
            Path configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE);
            File configFile = configPath.toFile();
            
            // Only a missing file is regenerated; an existing but broken file is left as it is and
            // read anyway.
            if (!configFile.exists()) {
                // Создаем файл конфигурации с значениями по умолчанию
                createDefaultConfig(configFile);
                LOGGER.info("Создан файл конфигурации по умолчанию: {}", configPath);
            }
            
            // Загружаем конфигурацию
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds each section through its no-arg constructor, so keys missing inside
                // a section keep the class initializers, and a missing section stays null and is
                // skipped by applyConfig. An empty file parses to null, and the resulting
                // exception ends up in the catch below.
                ConfigData config = GSON.fromJson(reader, ConfigData.class);
                applyConfig(config);
                LOGGER.info("Конфигурация загружена успешно");
            }
            
        } catch (Exception e) {
            LOGGER.error("Ошибка загрузки конфигурации: {}", e.getMessage());
            LOGGER.info("Используются настройки по умолчанию");
        }
    }
    
    private static void createDefaultConfig(File configFile) throws IOException {
        ConfigData defaultConfig = new ConfigData();
        
        defaultConfig.flashlight_settings = new FlashlightSettings();
        defaultConfig.flashlight_sizes = new HashMap<>();
        defaultConfig.keybind_settings = new KeybindSettings();
        defaultConfig.visual_settings = new VisualSettings();
        defaultConfig.performance_settings = new PerformanceSettings();
        
        // Создаем размеры
        defaultConfig.flashlight_sizes.put("small", new FlashlightSize("Маленький", "Очень узкий карманный фонарик", 15.0, 0.2, 0.5, 12, "§a"));
        defaultConfig.flashlight_sizes.put("standard", new FlashlightSize("Стандартный", "Узкий фонарик среднего размера", 20.0, 0.5, 1.0, 15, "§e"));
        defaultConfig.flashlight_sizes.put("large", new FlashlightSize("Большой", "Мощный узкий прожектор для дальнего освещения", 25.0, 0.8, 1.5, 15, "§6"));
        
        // FileWriter replaces any content already at the path.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(defaultConfig, writer);
        }
    }
    
    /**
     * Sizes are loaded first so that applyDefaultSize, called from the settings block, finds names
     * defined in the same file.
     */
    private static void applyConfig(ConfigData config) {
        // Загружаем размеры фонарика
        if (config.flashlight_sizes != null) {
            loadSizes(config.flashlight_sizes);
        }
        
        // Применяем настройки фонарика
        if (config.flashlight_settings != null) {
            CONE_LENGTH = config.flashlight_settings.cone_length;
            CONE_ANGLE_DEGREES = config.flashlight_settings.cone_angle_degrees;
            START_DISTANCE = config.flashlight_settings.start_distance;
            MAX_LIGHT_LEVEL = config.flashlight_settings.max_light_level;
            UPDATE_FREQUENCY_TICKS = config.flashlight_settings.update_frequency_ticks;
            ANGLE_RANGE_DEGREES = config.flashlight_settings.angle_range_degrees;
            ANGLE_STEP_DEGREES = config.flashlight_settings.angle_step_degrees;
            // Taken from JSON as is and not checked against SIZES; applyDefaultSize below may
            // overwrite it.
            FLASHLIGHT_SIZE = config.flashlight_settings.flashlight_size;
            DEFAULT_SIZE = config.flashlight_settings.default_size;
            LIGHT_MODE = config.flashlight_settings.light_mode;
            DEFAULT_MODE = config.flashlight_settings.default_mode;
            
            // Применяем размер по умолчанию, если он задан
            if (DEFAULT_SIZE != null && !DEFAULT_SIZE.isEmpty()) {
                applyDefaultSize(DEFAULT_SIZE);
            }
        }
        
        // Настройки привязки клавиш
        if (config.keybind_settings != null) {
            TOGGLE_KEY = config.keybind_settings.toggle_key;
            KEY_DESCRIPTION = config.keybind_settings.key_description;
        }
        
        // Визуальные настройки
        if (config.visual_settings != null) {
            // Booleans absent from the JSON stay at the VisualSettings initializers, all false.
            SHOW_MESSAGES = config.visual_settings.show_messages;
            DEBUG_LOGGING = config.visual_settings.debug_logging;
            PARTICLE_EFFECTS = config.visual_settings.particle_effects;
        }
        
        // Настройки производительности
        if (config.performance_settings != null) {
            MAX_LIGHT_BLOCKS_PER_PLAYER = config.performance_settings.max_light_blocks_per_player;
            CLEANUP_ON_SERVER_STOP = config.performance_settings.cleanup_on_server_stop;
            OPTIMIZE_LIGHT_PLACEMENT = config.performance_settings.optimize_light_placement;
        }
    }
    
    /**
     * The table is replaced, not merged. An empty flashlight_sizes object leaves SIZES empty, so
     * every later size lookup fails and only logs a warning.
     */
    private static void loadSizes(Map<String, FlashlightSize> sizes) {
        SIZES.clear();
        SIZES.putAll(sizes);
        LOGGER.info("Загружено {} размеров фонарика", sizes.size());
    }
    
    /**
     * Same effect as setSize; only the log text differs. An unknown name changes nothing, so the
     * values from flashlight_settings stay in force.
     */
    private static void applyDefaultSize(String sizeName) {
        FlashlightSize size = SIZES.get(sizeName);
        if (size != null) {
            CONE_LENGTH = size.cone_length;
            CONE_ANGLE_DEGREES = size.cone_angle_degrees;
            START_DISTANCE = size.start_distance;
            MAX_LIGHT_LEVEL = size.max_light_level;
            FLASHLIGHT_SIZE = sizeName;
            LOGGER.info("Применен размер по умолчанию '{}': {}", sizeName, size.description);
        } else {
            LOGGER.warn("Размер по умолчанию '{}' не найден, используем стандартные настройки", sizeName);
        }
    }
    
    /**
     * The map is copied, so callers cannot add or remove sizes, but the FlashlightSize objects are
     * shared with SIZES and changes to their fields are seen here.
     */
    public static Map<String, FlashlightSize> getAvailableSizes() {
        return new HashMap<>(SIZES);
    }
    
    /**
     * Only the four cone fields and FLASHLIGHT_SIZE change; angle range, step, update frequency
     * and mode are left alone. An unknown or null name leaves every field as it was.
     */
    public static void setSize(String sizeName) {
        FlashlightSize size = SIZES.get(sizeName);
        if (size != null) {
            CONE_LENGTH = size.cone_length;
            CONE_ANGLE_DEGREES = size.cone_angle_degrees;
            START_DISTANCE = size.start_distance;
            MAX_LIGHT_LEVEL = size.max_light_level;
            FLASHLIGHT_SIZE = sizeName;
            LOGGER.info("Применен размер '{}': {}", sizeName, size.description);
        } else {
            LOGGER.warn("Размер '{}' не найден, используем стандартные настройки", sizeName);
        }
    }
    
    /**
     * The match is exact and case-sensitive, so "Cone" or null is rejected and LIGHT_MODE keeps
     * its value; DEFAULT_MODE is never touched here.
     */
    public static void setMode(String modeName) {
        if ("cone".equals(modeName) || "fixed".equals(modeName) || "mini".equals(modeName)) {
            LIGHT_MODE = modeName;
            LOGGER.info("Режим фонарика изменен на: {}", modeName);
        } else {
            LOGGER.warn("Неизвестный режим фонарика: {}", modeName);
        }
    }
    
    public static String getCurrentMode() {
        return LIGHT_MODE;
    }
    
    /**
     * Accepts exactly four lowercase names; anything else, null included, only logs a warning.
     */
    public static void setSound(String soundName) {
        if ("default".equals(soundName) || "lever".equals(soundName) || "stone".equals(soundName) || "wooden".equals(soundName)) {
            FLASHLIGHT_SOUND = soundName;
            LOGGER.info("Звук фонарика изменен на: {}", soundName);
        } else {
            LOGGER.warn("Неизвестный звук фонарика: {}", soundName);
        }
    }
    
    public static String getCurrentSound() {
        return FLASHLIGHT_SOUND;
    }
    
    // Классы данных для JSON
    public static class ConfigData {
        /**
         * Field names are the JSON keys as written, in snake_case, since the Gson instance sets no
         * naming policy; renaming a field breaks existing files.
         */
        public FlashlightSettings flashlight_settings;
        public Map<String, FlashlightSize> flashlight_sizes;
        public KeybindSettings keybind_settings;
        public VisualSettings visual_settings;
        public PerformanceSettings performance_settings;
    }
    
    public static class FlashlightSettings {
        /**
         * These initializers are what a freshly generated file contains and what a section read
         * from JSON falls back to for missing keys.
         */
        public double cone_length = 8.0;
        public double cone_angle_degrees = 1.5;
        public double start_distance = 1.0;
        public int max_light_level = 15;
        public int update_frequency_ticks = 2;
        public double angle_range_degrees = 1.0; // Диапазон угла в градусах
        public double angle_step_degrees = 0.5; // Шаг угла в градусах
        public String flashlight_size = "standard";
        public String default_size = "standard"; // Размер по умолчанию
        public String light_mode = "cone"; // Режим фонарика
        public String default_mode = "cone"; // Режим по умолчанию
    }
    
    public static class FlashlightSize {
        public String name;
        public String description;
        public double cone_length;
        public double cone_angle_degrees;
        public double start_distance;
        public int max_light_level;
        public String color;
        
        /**
         * Gives Gson a constructor to call when reading flashlight_sizes entries; the fields are
         * then set from JSON.
         */
        public FlashlightSize() {}
        
        public FlashlightSize(String name, String description, double cone_length, 
                           double cone_angle_degrees, double start_distance, 
                           int max_light_level, String color) {
            this.name = name;
            this.description = description;
            this.cone_length = cone_length;
            this.cone_angle_degrees = cone_angle_degrees;
            this.start_distance = start_distance;
            this.max_light_level = max_light_level;
            this.color = color;
        }
    }
    
    public static class KeybindSettings {
        public String toggle_key = "F";
        public String key_description = "Включить/выключить фонарик";
    }
    
    public static class VisualSettings {
        public boolean show_messages = false;
        public boolean debug_logging = false;
        public boolean particle_effects = false;
    }
    
    public static class PerformanceSettings {
        public int max_light_blocks_per_player = 100;
        public boolean cleanup_on_server_stop = true;
        public boolean optimize_light_placement = true;
    }
}
