// Stand-in for Minecraft's BossBar.
package net.minecraft;

public class class_1259 {
    public class_2561 name;
    public float percent = 1.0f;

    /**
     * Minecraft also requires UUID, color and style.
     */
    public class_1259(class_2561 name) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    public enum class_1260 {
        field_5780
    }

    public enum class_1261 {
        field_5795
    }
}
