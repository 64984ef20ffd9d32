// Stand-in for Minecraft's MutableText.
package net.minecraft;

import java.util.function.UnaryOperator;

/**
 * Each call changes this text's style or sibling list and returns the same object for chaining, as
 * Minecraft's mutable text does.
 */
public class class_5250 extends class_2561 {
    class_5250(String text) {
        super(text);
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_10977(formatting);
        return this;
    }
}
