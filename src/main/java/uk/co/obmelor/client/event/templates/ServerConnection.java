/*
 * Declares an array-backed Fabric event whose invoker hands its one argument to each registered
 * listener in registration order.
 */
package uk.co.obmelor.client.event.templates;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_746;

/**
 * Fired when the player has joined a server.
 */
public interface ServerConnection {

    Event<ServerConnection> EVENT = EventFactory.createArrayBacked(ServerConnection.class, listeners -> player -> {
        for (ServerConnection listener : listeners) {
            // A listener that throws ends the loop, so later listeners are not called.
            listener.onNewConnection(player);
        }
    });

    void onNewConnection(class_746 player);
}
