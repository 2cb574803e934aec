// Stand-in of brigadier's CommandDispatcher: literal commands run by their name.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** Runs the command typed (with or without a leading slash); returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String name = input.strip().replaceFirst("^/", "");
        LiteralArgumentBuilder<S> command = commands.get(name);
        if (command == null || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + name);
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
