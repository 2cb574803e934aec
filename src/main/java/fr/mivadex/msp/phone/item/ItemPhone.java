/*
 * Defines the phone item: on the client, using it opens the phone screen for the held stack, and
 * its tooltip reads the stack's PhoneData through PhoneUtils to show either the assigned PIN or a
 * not-configured note. The item keeps no state of its own, and everything it shows comes from data
 * stored on the ItemStack.
 */
package fr.mivadex.msp.phone.item;

import fr.mivadex.msp.phone.client.ClientPhoneHandlers;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

public class ItemPhone extends Item {

    public ItemPhone(Properties properties) {
        super(properties);
    }

    /**
     * Takes the stack from the given hand. Only when level.m_5776_() is true does it ask
     * DistExecutor to open the screen, so ClientPhoneHandlers is only reached on the client
     * distribution. Either way the same stack is returned in the holder.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        if (level.m_5776_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPhoneHandlers.openPhoneScreen(itemStack));
        }
        return InteractionResultHolder.m_19090_(itemStack);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // The phone line is added before super's lines, so it appears first in the tooltip.
        pTooltipComponents.add(getTooltip(pStack));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    /**
     * Chooses the line from the configured flag: a configured phone shows its PIN after
     * section-sign colour codes, and any other phone shows the grey not-configured text.
     */
    private MutableComponent getTooltip(ItemStack pStack) {
        PhoneData phoneData = PhoneUtils.getPhoneData(pStack);
        if (phoneData.isConfigured()) {
            return Component.m_237113_("§3PIN: §7" + phoneData.getPin());
        } else {
            return Component.m_237113_("§7Phone Not Configured");
        }
    }

}
