/* Stand-in for TinyMachine (de.halfbit:tinymachine 1.1.x, not available here): a state machine that
   dispatches events, entries and exits to the handler's @StateHandler methods. Events and transitions
   requested from inside a handler are queued and run after that handler returns. */
package de.halfbit.tinymachine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class TinyMachine {

    private static final int TASK_EVENT = 0;
    private static final int TASK_TRANSITION = 1;

    private final Object handler;
    private final List<Method> anyStateMethods = new ArrayList<>();
    private final List<Method> stateMethods = new ArrayList<>();
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private int currentState;
    private boolean processing;

    public TinyMachine(Object handler, int initialState) {
        this.handler = handler;
        this.currentState = initialState;
        for (Method method : handler.getClass().getMethods()) {
            StateHandler annotation = method.getAnnotation(StateHandler.class);
            if (annotation == null) {
                continue;
            }
            int params = annotation.type() == StateHandler.Type.OnEvent ? 1 : 0;
            if (method.getParameterTypes().length != params) {
                throw new IllegalArgumentException("handler method " + method + " must take " + params + " parameter(s)");
            }
            // The handler class may be package-private: its public methods still need this.
            method.setAccessible(true);
            if (annotation.state() == StateHandler.STATE_ANY) {
                anyStateMethods.add(method);
            } else {
                stateMethods.add(method);
            }
        }
    }

    public void fireEvent(Object event) {
        if (event == null) {
            throw new IllegalArgumentException("event must not be null");
        }
        enqueue(new Object[]{TASK_EVENT, event});
    }

    public void transitionTo(int state) {
        enqueue(new Object[]{TASK_TRANSITION, state});
    }

    public int getCurrentState() {
        return currentState;
    }

    private void enqueue(Object[] task) {
        queue.add(task);
        if (processing) {
            return;
        }
        processing = true;
        try {
            Object[] next;
            while ((next = queue.poll()) != null) {
                if ((Integer) next[0] == TASK_EVENT) {
                    dispatch(StateHandler.Type.OnEvent, next[1]);
                } else {
                    int state = (Integer) next[1];
                    if (state != currentState) {
                        dispatch(StateHandler.Type.OnExit, null);
                        currentState = state;
                        dispatch(StateHandler.Type.OnEntry, null);
                    }
                }
            }
        } finally {
            // After a handler failure the rest of the queue is dropped and the machine stays usable.
            queue.clear();
            processing = false;
        }
    }

    private void dispatch(int type, Object event) {
        // Any-state handlers first; transitions they request are queued, so both groups see one state.
        invokeMatching(anyStateMethods, type, currentState, event);
        invokeMatching(stateMethods, type, currentState, event);
    }

    private void invokeMatching(List<Method> methods, int type, int state, Object event) {
        for (Method method : methods) {
            StateHandler annotation = method.getAnnotation(StateHandler.class);
            if (annotation.type() != type) {
                continue;
            }
            if (annotation.state() != StateHandler.STATE_ANY && annotation.state() != state) {
                continue;
            }
            if (type == StateHandler.Type.OnEvent) {
                if (!method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    continue;
                }
                invoke(method, event);
            } else {
                invoke(method);
            }
        }
    }

    private void invoke(Method method, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("handler method " + method.getName() + " failed", cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call handler method " + method.getName(), e);
        }
    }
}
