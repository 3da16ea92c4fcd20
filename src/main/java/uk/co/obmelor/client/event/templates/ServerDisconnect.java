/*
 * Declares an array-backed Fabric event with no arguments, whose invoker calls onDisconnect on
 * each registered listener in registration order.
 */
package uk.co.obmelor.client.event.templates;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/**
 * Fired when the player leaves a game session.
 */
public interface ServerDisconnect {

    Event<ServerDisconnect> EVENT = EventFactory.createArrayBacked(ServerDisconnect.class, listeners -> () -> {
        for (ServerDisconnect listener : listeners) {
            listener.onDisconnect();
        }
    });

    void onDisconnect();
}
