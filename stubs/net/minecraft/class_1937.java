// Stand-in for Minecraft's World.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public boolean field_9236;
    public long timeOfDay;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_23886() {
        long time = timeOfDay % 24000;
        return time >= 13000 && time < 23000;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, new class_2680(new class_2248()));
    }

    public class_2874 method_8597() {
        return new class_2874(true);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints; Minecraft plays the sound to nearby players.
        System.out.println("[sound] " + sound.id() + " at " + pos.x() + " " + pos.y() + " " + pos.z());
    }
}
