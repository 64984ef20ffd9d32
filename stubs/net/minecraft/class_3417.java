// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_15204 = new class_6880<>(new class_3414("block.note_block.hat"));
    public static final class_6880<class_3414> field_14622 = new class_6880<>(new class_3414("block.note_block.pling"));
    public static final class_3414 field_14709 = new class_3414("entity.player.levelup");
}
