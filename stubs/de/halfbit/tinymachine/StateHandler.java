/* Stand-in for TinyMachine's StateHandler annotation (de.halfbit:tinymachine 1.1.x, not available here):
   marks a public handler method for a state; type tells when it runs (entry, exit or event). */
package de.halfbit.tinymachine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StateHandler {

    /** Handlers for this state run in every state. */
    int STATE_ANY = Integer.MIN_VALUE;

    int state();

    int type() default Type.OnEvent;

    final class Type {
        /** 0-arg method run when the machine enters the state. */
        public static final int OnEntry = 0;
        /** 0-arg method run when the machine leaves the state. */
        public static final int OnExit = 1;
        /** 1-arg method run for events whose class fits its parameter. */
        public static final int OnEvent = 2;

        private Type() {
        }
    }
}
