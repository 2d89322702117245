// Stand-in for Brigadier's StringArgumentType: here only the one-word string.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** A word is unquoted: only 0-9, A-Z, a-z, _, ., + and -. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Expected a word, found: " + word);
        }
        return word;
    }
}
