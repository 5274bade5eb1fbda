/*
 * Wraps a class and an optional target object for reflective calls: reflect starts a chain,
 * newInstance and method return wrappers around their results, and get unwraps the object.
 * Constructors and methods are chosen as the first declaration whose parameter list fits the
 * runtime types of the arguments. Every failure is rethrown as the unchecked ReflectException,
 * with the invoked code's own exception taken out of InvocationTargetException.
 */
package com.zenrotor.huounion.sdk.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具: a class by name or an object; creates instances and calls methods (private ones too,
 * searched up the class hierarchy) with arguments matched by type.
 */
public class ReflectUtils {
    /**
     * type is the class searched and object the receiver; a wrapper made from a class name has a
     * null receiver, so calling an instance method on it fails with ReflectException.
     */
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ReflectException {
        try {
            // Class.forName also runs the class's static initializer; any error, a missing class
            // included, becomes a ReflectException.
            return new ReflectUtils(Class.forName(className), null);
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils reflect(Object object) throws ReflectException {
        // A null object is wrapped as Object.class with no receiver.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) throws ReflectException {
        // Only constructors declared on type itself are searched, in the order
        // getDeclaredConstructors gives, and the first match is used.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    return reflect(constructor.newInstance(args));
                } catch (InvocationTargetException e) {
                    throw new ReflectException(e.getCause());
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    /**
     * @return the result wrapped, or this one for a void method
     */
    public ReflectUtils method(String name, Object... args) throws ReflectException {
        // Walks from type up through its superclasses, so a private method in a parent class is
        // found; interfaces are not searched.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(object, args);
                        // A void method returns this wrapper so calls chain on the same object;
                        // any other result is wrapped, and a null result wraps as Object.class.
                        return method.getReturnType() == void.class ? this : reflect(result);
                    } catch (InvocationTargetException e) {
                        throw new ReflectException(e.getCause());
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        // For parameters (int, String) and arguments (5, "x"), int maps to Integer, which 5 is
        // boxed to, and "x" is a String, so they match; a null argument fits any reference
        // parameter but no primitive one.
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            // a primitive parameter takes its boxed type: read it from a one-element array
            Class<?> boxed = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            // isInstance accepts a subclass or implementation of the parameter type, but no
            // widening: an Integer argument does not fit a long parameter, whose boxed type is
            // Long.
            if (args[i] == null ? types[i].isPrimitive() : !boxed.isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * Unchecked, so callers need not declare it; getCause gives the underlying error.
     */
    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
