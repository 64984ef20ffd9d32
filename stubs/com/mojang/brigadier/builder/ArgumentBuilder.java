// Stand-in for Brigadier's ArgumentBuilder.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public B then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public B requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public B executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * Brigadier's builders have no parse; there the built nodes parse, here the dispatcher asks
     * the builders.
     */
    public abstract boolean parse(String token, Map<String, Object> parsed) throws CommandSyntaxException;

    @SuppressWarnings("unchecked")
    private B getThis() {
        return (B) this;
    }
}
