// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.command;

import org.bukkit.Server;

/** The console: its messages print as they are. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    @Override public void sendMessage(String message) { server.print(message); }
    @Override public String getName() { return "CONSOLE"; }
}
