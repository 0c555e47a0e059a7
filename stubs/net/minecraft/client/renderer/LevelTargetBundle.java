// Stand-in for Minecraft 26.2's LevelTargetBundle: only the target set the mod passes on.
package net.minecraft.client.renderer;

import java.util.Set;

import net.minecraft.resources.Identifier;

public class LevelTargetBundle {
    public static final Set<Identifier> MAIN_TARGETS = Set.of(Identifier.parse("minecraft:main"));
}
