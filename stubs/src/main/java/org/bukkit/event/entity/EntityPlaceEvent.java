// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EntityPlaceEvent extends PlayerEvent implements Cancellable {
    private final EquipmentSlot hand;

    public EntityPlaceEvent(Player player, EquipmentSlot hand) {
        super(player);
        this.hand = hand;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
