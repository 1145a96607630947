// Stand-in for Brigadier: a long argument with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;

    private LongArgumentType(long minimum) {
        this.minimum = minimum;
    }

    public static LongArgumentType longArg(long min) {
        return new LongArgumentType(min);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(String token) throws CommandSyntaxException {
        long value;
        try {
            // Long.parseLong takes the whole token, so +5 passes here, though Brigadier's number
            // reader rejects the plus sign.
            value = Long.parseLong(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("expected a whole number: " + token);
        }
        if (value < minimum) throw new CommandSyntaxException(value + " is below the least allowed value " + minimum);
        return value;
    }
}
