// Stand-in for Brigadier's argument type: takes its value from the start of the rest of the input.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Returns the value taken and the input left after it. */
    String[] parse(String rest);
}
