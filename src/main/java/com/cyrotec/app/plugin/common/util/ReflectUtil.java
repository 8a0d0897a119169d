/*
 * Reads a field by reflection, searching the runtime class of target and then each superclass;
 * target must not be null, since getClass is called on it.
 */
package com.cyrotec.app.plugin.common.util;

import java.lang.reflect.Field;

/** Reads fields by name. */
public class ReflectUtil {

    /** The value of the field named name of target or of its superclasses; null when there is none. */
    public static Object getFieldValue(Object target, String name) {
        // The nearest declaring class wins, so a subclass field hides a superclass field of the
        // same name.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An access failure ends the search with null instead of trying the superclasses.
                return null;
            }
        }
        return null;
    }
}
