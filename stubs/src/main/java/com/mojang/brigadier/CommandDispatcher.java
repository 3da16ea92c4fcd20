// Stand-in for Brigadier's dispatcher: parses a typed command and runs the matching literal or argument.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Same-named literals replace each other here; Brigadier merges them.
        literals.put(command.getLiteral(), command);
    }

    /**
     * Failures throw IllegalArgumentException, not Brigadier's checked CommandSyntaxException.
     */
    public int execute(String input, S source) {
        String[] parts = input.split(" ", 2);
        LiteralArgumentBuilder<S> literal = literals.get(parts[0]);
        if (literal == null) throw new IllegalArgumentException("Unknown command: " + input);
        return run(literal, parts.length > 1 ? parts[1] : "", new HashMap<>(), source, input);
    }

    private int run(ArgumentBuilder<S, ?> node, String rest, Map<String, Object> arguments, S source, String input) {
        if (rest.isEmpty()) {
            if (node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + input);
            return node.getCommand().run(new CommandContext<>(source, arguments));
        }
        // Only the first required argument is tried, unlike Brigadier; literal children never
        // match.
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof RequiredArgumentBuilder) {
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                String[] taken = argument.getType().parse(rest);
                arguments.put(argument.getName(), taken[0]);
                return run(argument, taken[1], arguments, source, input);
            }
        }
        throw new IllegalArgumentException("Incorrect argument for command: " + input);
    }
}
