// Stand-in for Brigadier's CommandSyntaxException: typed input that names no command or does not fit it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
