// Stand-in for Brigadier: a node parsing a named argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    /**
     * Public here, while Brigadier hides this constructor behind
     * RequiredArgumentBuilder.argument(name, type).
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    public boolean accept(String token, Map<String, Object> arguments) throws CommandSyntaxException {
        arguments.put(name, type.parse(token));
        return true;
    }
}
