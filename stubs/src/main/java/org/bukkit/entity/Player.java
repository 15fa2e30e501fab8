// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** A joined player is online; a player entity made by Citizens is not. Messages print with the name in front. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final boolean online;
    private int foodLevel = 20;
    private float saturation = 5f;
    private boolean sprinting;
    private boolean canPickupItems = true;

    public Player(String name, boolean online) { super(name); this.online = online; }

    @Override public boolean isOnline() { return online; }
    @Override public void sendMessage(String message) { Bukkit.getServer().print(getName() + ": " + message); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean getCanPickupItems() { return canPickupItems; }
    public void setCanPickupItems(boolean canPickupItems) { this.canPickupItems = canPickupItems; }
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
}
