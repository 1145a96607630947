// Stand-in for Brigadier: the command tree; parses space-separated input and runs the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Brigadier, which tries each matching branch and keeps the best parse, this stub takes the
 * first child, in registration order, that accepts each token, and treats runs of spaces as one.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String token : input.trim().split(" +")) {
            CommandSyntaxException error = null;
            node = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                try {
                    if (child.accept(token, arguments)) {
                        node = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (node == null) throw error != null ? error : new CommandSyntaxException("no such command");
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("the command needs more words");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
