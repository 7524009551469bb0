// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Keeps each event class's consumers. */
public class EventRegistration {

    private final Map<Class<?>, List<Consumer<Object>>> consumers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> void registerEvent(Class<T> type, Consumer<T> consumer) {
        this.consumers.computeIfAbsent(type, t -> new ArrayList<>()).add((Consumer<Object>) consumer);
    }

    /** Host side: hands the event to the consumers of its class. */
    public void dispatch(Object event) {
        this.consumers.getOrDefault(event.getClass(), List.of()).forEach(consumer -> consumer.accept(event));
    }
}
