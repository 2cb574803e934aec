// Stand-in of the game's Player: profile, inventory, and chat lines, which are printed.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.Print;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory;

    protected Player(Level level, GameProfile profile, Inventory inventory) {
        super(level, profile.getId());
        this.profile = profile;
        this.inventory = inventory;
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always gives the empty stack here, while the game returns the inventory's
        // offhand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.EMPTY;
    }

    @Override
    public void m_213846_(Component message) {
        Print.line(profile.getName(), "chat: " + message.getString());
    }
}
