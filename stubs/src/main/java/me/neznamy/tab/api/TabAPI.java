// Stand-in for the TAB API, part of the stand-in host in stubs/: not the real API.
package me.neznamy.tab.api;

import me.neznamy.tab.api.placeholder.PlaceholderManager;

public final class TabAPI {
    private static TabAPI instance;
    private final PlaceholderManager placeholderManager = new PlaceholderManager();

    private TabAPI() {}

    /** Null unless TAB is installed. */
    public static TabAPI getInstance() { return instance; }
    public PlaceholderManager getPlaceholderManager() { return placeholderManager; }

    /** For the host: TAB starts fresh with a new server, or is absent. */
    public static void reset(boolean installed) { instance = installed ? new TabAPI() : null; }
}
