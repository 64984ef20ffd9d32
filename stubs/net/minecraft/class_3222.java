// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final String name;
    public int permissionLevel = 0;
    public final List<class_2561> messages = new ArrayList<>();
    public final Set<class_3213> bossBars = new LinkedHashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final class_2338 pos = new class_2338(0, 64, 0);

    public class_3222(MinecraftServer server, String name) {
        super(server);
        this.name = name;
    }

    /**
     * Ignores overlay, which Minecraft shows above the hotbar; the message is stored and printed.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_3218 method_51469() {
        return method_5682().method_30002();
    }

    public class_2338 method_24515() {
        return pos;
    }
}
