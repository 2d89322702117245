/*
 * Registers a /flashlight command tree with size, mode and sound branches, and each branch either
 * stores a chosen value in FlashlightConfig or, when the argument is left off, prints the choices.
 * Brigadier routes the typed text to one executes callback, which pulls the single-word argument
 * out of the context and passes it with the command source to a setter method. Sizes come from the
 * map FlashlightConfig.getAvailableSizes returns, while modes and sounds are fixed string arrays
 * whose names are repeated by hand in the switch, the error listing and the list method. Every
 * reply is built from strings carrying § formatting codes and sent back to the same source.
 */
package com.welredex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members, and the private handlers are reachable only through the callbacks
 * that register installs on the dispatcher.
 */
public class FlashlightCommands {
    
    /**
     * Shared by the three setters. Only successful changes are logged, and rejected input goes
     * only to the chat reply.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("welredex-commands");
    
    /**
     * Each branch carries two executes calls: one on the argument node for the setter and one on
     * the literal itself. Because of the second, typing /flashlight mode alone lists the modes
     * instead of failing to parse.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("flashlight")
            .requires(source -> source.method_9259(0)) // Доступно всем
            
            // /flashlight size <размер>
            .then(class_2170.method_9247("size")
                .then(class_2170.method_9244("size", StringArgumentType.word())
                    .executes(context -> {
                        // StringArgumentType.word() stops at the first space, so the value is one
                        // unquoted token such as large. The same holds for mode and sound.
                        String size = StringArgumentType.getString(context, "size");
                        return setFlashlightSize(context.getSource(), size);
                    }))
                .executes(context -> listAvailableSizes(context.getSource()))
            )
            
            // /flashlight mode <режим>
            .then(class_2170.method_9247("mode")
                .then(class_2170.method_9244("mode", StringArgumentType.word())
                    .executes(context -> {
                        String mode = StringArgumentType.getString(context, "mode");
                        return setFlashlightMode(context.getSource(), mode);
                    }))
                .executes(context -> listAvailableModes(context.getSource()))
            )
            
            // /flashlight sound <звук>
            .then(class_2170.method_9247("sound")
                .then(class_2170.method_9244("sound", StringArgumentType.word())
                    .executes(context -> {
                        String sound = StringArgumentType.getString(context, "sound");
                        return setFlashlightSound(context.getSource(), sound);
                    }))
                .executes(context -> listAvailableSounds(context.getSource()))
            )
            
            // /flashlight без параметров - показать помощь по командам
            .executes(context -> showHelp(context.getSource()))
        );
    }
    
    /**
     * Validates against the live size map rather than a fixed list, so sizes present in
     * FlashlightConfig are accepted here with no change to this class. Returns 1 on success and 0
     * on an unknown key, and that value becomes the command result; no exception is thrown.
     */
    private static int setFlashlightSize(class_2168 source, String size) {
        Map<String, FlashlightConfig.FlashlightSize> availableSizes = FlashlightConfig.getAvailableSizes();
        
        // The lookup is case sensitive: with a key large, typing Large fails and falls into the
        // listing branch.
        if (availableSizes.containsKey(size)) {
            // The key, not the display name, is what gets stored. The FlashlightSize entry is read
            // back only to build the reply.
            FlashlightConfig.setSize(size);
            FlashlightConfig.FlashlightSize sizeConfig = availableSizes.get(size);
            
            // A size without its own color code falls back to §e. The same fallback is used in the
            // error listing and in listAvailableSizes.
            String color = sizeConfig.color != null ? sizeConfig.color : "§e";
            
            source.method_45068(class_2561.method_43470(
                color + "Размер фонарика изменен на: " + sizeConfig.name + 
                " §7(" + sizeConfig.description + ")"
            ));
            
            // Logs the raw key that was typed, while the chat reply shows sizeConfig.name instead.
            LOGGER.info("Игрок {} изменил размер фонарика на: {}", source.method_9214(), size);
            return 1;
        } else {
            source.method_45068(class_2561.method_43470(
                "§cНеизвестный размер фонарика: §e" + size
            ));
            
            source.method_45068(class_2561.method_43470("§7Доступные размеры:"));
            // The listing order follows the iteration order of the map FlashlightConfig returns.
            for (Map.Entry<String, FlashlightConfig.FlashlightSize> entry : availableSizes.entrySet()) {
                FlashlightConfig.FlashlightSize sizeConfig = entry.getValue();
                String color = sizeConfig.color != null ? sizeConfig.color : "§e";
                
                source.method_45068(class_2561.method_43470(
                    color + "- " + entry.getKey() + " §7(" + sizeConfig.description + ")"
                ));
            }
            
            return 0;
        }
    }
    
    private static int setFlashlightMode(class_2168 source, String mode) {
        // These three names must match the cases in the switch below, the hardcoded lines in the
        // else branch and those in listAvailableModes, so a new mode has to be added in all four
        // places.
        String[] availableModes = {"cone", "fixed", "mini"};
        
        // This is an exact, case-sensitive match. For example, fixed passes while Fixed prints the
        // error and the three choices.
        if (Arrays.asList(availableModes).contains(mode)) {
            // The config is updated before the switch, so the description lookup never affects
            // whether the change is stored.
            FlashlightConfig.setMode(mode);
            
            // Цвета и описания для разных режимов
            String color, description;
            switch (mode) {
                case "cone":
                    color = "§a";
                    description = "Конусный луч";
                    break;
                case "fixed":
                    color = "§e";
                    description = "Фиксированный круг";
                    break;
                case "mini":
                    color = "§b";
                    description = "Мини-круг";
                    break;
                // Runs only if a name is added to availableModes without a matching case. The mode
                // is still stored, and the reply uses gray and a generic text.
                default:
                    color = "§7";
                    description = "Неизвестный режим";
            }
            
            source.method_45068(class_2561.method_43470(
                color + "Режим фонарика изменен на: " + mode + 
                " §7(" + description + ")"
            ));
            
            LOGGER.info("Игрок {} изменил режим фонарика на: {}", source.method_9214(), mode);
            return 1;
        } else {
            source.method_45068(class_2561.method_43470(
                "§cНеизвестный режим фонарика: §e" + mode
            ));
            
            source.method_45068(class_2561.method_43470("§7Доступные режимы:"));
            source.method_45068(class_2561.method_43470("§a- cone §7(Конусный луч)"));
            source.method_45068(class_2561.method_43470("§e- fixed §7(Фиксированный круг)"));
            source.method_45068(class_2561.method_43470("§b- mini §7(Мини-круг)"));
            
            return 0;
        }
    }
    
    private static int setFlashlightSound(class_2168 source, String sound) {
        // Follows the same scheme as modes: this array, the switch, the error lines and
        // listAvailableSounds each name the four sounds separately. The descriptions mark lever as
        // the default, even though a sound literally named default also exists.
        String[] availableSounds = {"default", "lever", "stone", "wooden"};
        
        if (Arrays.asList(availableSounds).contains(sound)) {
            FlashlightConfig.setSound(sound);
            
            // Цвета и описания для разных звуков
            String color, description;
            switch (sound) {
                case "default":
                    color = "§a";
                    description = "Короткий звук кнопки";
                    break;
                case "lever":
                    color = "§e";
                    description = "Звук рычага (по умолчанию)";
                    break;
                case "stone":
                    color = "§7";
                    description = "Звук каменной кнопки";
                    break;
                case "wooden":
                    color = "§6";
                    description = "Звук деревянной кнопки";
                    break;
                default:
                    color = "§7";
                    description = "Неизвестный звук";
            }
            
            source.method_45068(class_2561.method_43470(
                color + "Звук фонарика изменен на: " + sound + 
                " §7(" + description + ")"
            ));
            
            LOGGER.info("Игрок {} изменил звук фонарика на: {}", source.method_9214(), sound);
            return 1;
        } else {
            source.method_45068(class_2561.method_43470(
                "§cНеизвестный звук фонарика: §e" + sound
            ));
            
            source.method_45068(class_2561.method_43470("§7Доступные звуки:"));
            // Lever is listed first, unlike the array order, which matches the order in
            // listAvailableSounds.
            source.method_45068(class_2561.method_43470("§e- lever §7(Звук рычага)"));
            source.method_45068(class_2561.method_43470("§a- default §7(Короткий звук кнопки)"));
            source.method_45068(class_2561.method_43470("§7- stone §7(Звук каменной кнопки)"));
            source.method_45068(class_2561.method_43470("§6- wooden §7(Звук деревянной кнопки)"));
            
            return 0;
        }
    }
    
    /**
     * Called when size is typed with no argument. Unlike the mode and sound lists, it reads the
     * config map, so it shows exactly the keys setFlashlightSize accepts. Always returns 1.
     */
    private static int listAvailableSizes(class_2168 source) {
        source.method_45068(class_2561.method_43470("§6§l📏 Доступные размеры фонарика:"));
        // Empty messages act as blank spacer lines before and after the list.
        source.method_45068(class_2561.method_43470(""));
        
        for (Map.Entry<String, FlashlightConfig.FlashlightSize> entry : FlashlightConfig.getAvailableSizes().entrySet()) {
            FlashlightConfig.FlashlightSize sizeConfig = entry.getValue();
            String color = sizeConfig.color != null ? sizeConfig.color : "§e";
            
            source.method_45068(class_2561.method_43470(
                color + "• " + entry.getKey() + " §7- " + sizeConfig.description
            ));
        }
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§7Используйте: §e/flashlight size <размер>"));
        return 1;
    }
    
    /**
     * Prints static text only. It is not derived from availableModes, so edits to that array do
     * not show up here.
     */
    private static int listAvailableModes(class_2168 source) {
        source.method_45068(class_2561.method_43470("§6§l💡 Доступные режимы фонарика:"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§a• cone §7- Конусный луч (следует за взглядом)"));
        source.method_45068(class_2561.method_43470("§e• fixed §7- Фиксированный круг (поворачивается с игроком)"));
        source.method_45068(class_2561.method_43470("§b• mini §7- Мини-круг (очень маленький)"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§7Используйте: §e/flashlight mode <режим>"));
        return 1;
    }
    
    /**
     * Prints static text that duplicates the descriptions in setFlashlightSound, so changing a
     * sound name means editing both methods.
     */
    private static int listAvailableSounds(class_2168 source) {
        source.method_45068(class_2561.method_43470("§6§l🎵 Доступные звуки фонарика:"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§e• lever §7- Звук рычага (по умолчанию)"));
        source.method_45068(class_2561.method_43470("§a• default §7- Короткий звук кнопки"));
        source.method_45068(class_2561.method_43470("§7• stone §7- Звук каменной кнопки"));
        source.method_45068(class_2561.method_43470("§6• wooden §7- Звук деревянной кнопки"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§7Используйте: §e/flashlight sound <звук>"));
        return 1;
    }
    
    // Показ справки по командам
    private static int showHelp(class_2168 source) {
        // Shown for a bare /flashlight. It names only the three subcommands and points to their
        // argument-less forms for the actual choices.
        source.method_45068(class_2561.method_43470("§6§l🔦 Команды фонарика:"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§e/flashlight size <размер> §7- Изменить размер фонарика"));
        source.method_45068(class_2561.method_43470("§e/flashlight mode <режим> §7- Изменить режим освещения"));
        source.method_45068(class_2561.method_43470("§e/flashlight sound <звук> §7- Изменить звук фонарика"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§7Используйте команды без параметров для просмотра доступных вариантов"));
        
        // Help output counts as success, so it returns 1 like the list methods.
        return 1;
    }
}
