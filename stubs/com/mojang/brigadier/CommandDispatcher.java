// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs what a player types.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Runs a typed line, without its slash: each word picks the next node, and the last one's command runs. Unknown or
     * incomplete input throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> choices = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            node = match(choices, word, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incorrect argument '" + word + "' in: " + input);
            }
            choices = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** A literal that fits the word wins over an argument; a node the source may not use never fits. */
    private ArgumentBuilder<S, ?> match(List<? extends ArgumentBuilder<S, ?>> choices, String word, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> choice : choices) {
                if (choice instanceof LiteralArgumentBuilder == literals && choice.getRequirement().test(source)
                        && choice.parse(word, arguments)) {
                    return choice;
                }
            }
        }
        return null;
    }
}
