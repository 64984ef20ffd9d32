// Stand-in for Minecraft's Text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here; Minecraft's Text is an interface.
 */
public class class_2561 {
    public final String text;
    public class_2583 style = new class_2583(null, null, null);
    public final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String text) {
        this.text = text;
    }

    public static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    public String getString() {
        StringBuilder string = new StringBuilder(text);
        siblings.forEach(sibling -> string.append(sibling.getString()));
        return string.toString();
    }
}
