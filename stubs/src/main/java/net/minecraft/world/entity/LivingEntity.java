// Stand-in of the game's LivingEntity: the items in hand.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Leaves the hand lookup abstract, unlike the game's class.
 */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
}
