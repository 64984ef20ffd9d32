// Stand-in for Minecraft's Style.
package net.minecraft;

/**
 * Minecraft's Style also holds bold, italic, font.
 */
public record class_2583(class_2558 clickEvent, class_2568 hoverEvent, class_124 color) {
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(clickEvent, hoverEvent, color);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(clickEvent, hoverEvent, color);
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(clickEvent, hoverEvent, color);
    }
}
