// Stand-in for Forge: an event bus (Forge's is an interface with its own bus behind it).
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

/** Hands each event to the listeners of its type. */
public class IEventBus {

    private record Listener(Class<?> type, Consumer<Object> consumer) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    /** The event type is read from the listener itself, as Forge does. */
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalArgumentException("Can't tell the event type of " + listener);
        }
        this.listeners.add(new Listener(type, (Consumer<Object>) listener));
    }

    /** Subscribes a class's static @SubscribeEvent methods, once however often it comes. */
    public void register(Object target) {
        if (!this.registered.add(target)) return;
        // This takes only a Class, while Forge also takes an object and subscribes its instance
        // methods.
        for (Method method : ((Class<?>) target).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                this.listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            }
        }
    }

    /** Host side: hands the event to every listener of its type. */
    public void post(Object event) {
        for (Listener listener : this.listeners) {
            if (listener.type().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
    }
}
