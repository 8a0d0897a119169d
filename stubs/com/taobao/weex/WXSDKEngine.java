// Stand-in for the Weex SDK (not served): the engine; keeps registered modules and components and runs the calls a page script makes.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The engine. {@link #initialize} keeps the adapters and sets the initialized flag; modules and
 * components are registered by name. No JavaScript runs: a page's calls are made with
 * {@link #callModuleMethod}, {@link #createComponent} and {@link #callComponentMethod}. Arguments
 * are converted to the Java parameter types with Gson; a method that throws is reported to the
 * JS exception adapter (error code {@link #ERR_JS_EXCEPTION}) and the call returns null.
 */
public class WXSDKEngine {
    /** Error code of the WXJSExceptionInfo reported when a called method throws. */
    public static final String ERR_JS_EXCEPTION = "-2013";

    private static final Gson GSON = new Gson();
    private static final Map<String, Class<? extends WXModule>> MODULES =
            Collections.synchronizedMap(new LinkedHashMap<String, Class<? extends WXModule>>());
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS =
            Collections.synchronizedMap(new LinkedHashMap<String, Class<? extends WXComponent>>());
    private static final Map<String, WeakReference<WXSDKInstance>> INSTANCES =
            Collections.synchronizedMap(new HashMap<String, WeakReference<WXSDKInstance>>());

    private static volatile boolean initialized;
    private static volatile InitConfig initConfig;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        initConfig = config;
        // The engine counts as initialized as soon as initialize returns, and every later call
        // replaces the config; Weex initializes on a background thread, ignores calls after the
        // first, and reports initialized only once its script framework has loaded.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The config given to initialize, or null. */
    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        // Nothing is checked and nothing is returned in this stub, so a null class is stored and a
        // later class under the same name replaces the earlier one; Weex's registerModule returns
        // a boolean, false for a null class.
        MODULES.put(moduleName, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) {
        COMPONENTS.put(type, componentClass);
    }

    /** The live (not destroyed) instance with this id, or null. */
    public static WXSDKInstance findInstance(String instanceId) {
        WeakReference<WXSDKInstance> ref = instanceId == null ? null : INSTANCES.get(instanceId);
        return ref == null ? null : ref.get();
    }

    static void addInstance(WXSDKInstance instance) {
        INSTANCES.put(instance.getInstanceId(), new WeakReference<>(instance));
    }

    static void removeInstance(WXSDKInstance instance) {
        INSTANCES.remove(instance.getInstanceId());
    }

    /**
     * Calls the public {@code @JSMethod} named method, with args.length parameters, of the module
     * registered as module. The instance keeps one module object per name (made on first use,
     * mWXSDKInstance set). Returns the method's result, or null if it threw (then reported to the
     * JS exception adapter with function "module.method").
     *
     * @throws IllegalArgumentException unknown module or method, or arguments that do not convert
     */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        Class<? extends WXModule> moduleClass = MODULES.get(module);
        if (moduleClass == null) {
            throw new IllegalArgumentException("unknown module: " + module);
        }
        Object[] values = args == null ? new Object[0] : args;
        List<Method> candidates = findJSMethods(moduleClass, method, values.length);
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException("module " + module + " has no @JSMethod " + method
                    + " with " + values.length + " parameters");
        }
        WXModule target;
        synchronized (instance.modules) {
            target = instance.modules.get(module);
            if (target == null) {
                target = newModule(moduleClass);
                target.mWXSDKInstance = instance;
                instance.modules.put(module, target);
            }
        }
        return invoke(instance, target, candidates, values, module + "." + method);
    }

    /**
     * Creates the component registered as tag: constructor (instance, null parent, data), else
     * (instance, null parent, false, data) for input components; then its host view and onCreate,
     * then each of props through its {@code @WXComponentProp} setter. The host view is added to the
     * instance's render container (if set) and the instance forwards lifecycle calls to it.
     *
     * @throws IllegalArgumentException unknown tag or no such constructor
     */
    public static WXComponent createComponent(WXSDKInstance instance, String tag, Map<String, Object> props) {
        Class<? extends WXComponent> componentClass = COMPONENTS.get(tag);
        if (componentClass == null) {
            throw new IllegalArgumentException("unknown component: " + tag);
        }
        BasicComponentData data = new BasicComponentData(tag);
        WXComponent component;
        try {
            Constructor<? extends WXComponent> constructor;
            try {
                constructor = componentClass.getConstructor(WXSDKInstance.class, WXVContainer.class,
                        BasicComponentData.class);
                component = constructor.newInstance(instance, null, data);
            } catch (NoSuchMethodException e) {
                constructor = componentClass.getConstructor(WXSDKInstance.class, WXVContainer.class,
                        boolean.class, BasicComponentData.class);
                component = constructor.newInstance(instance, null, false, data);
            }
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create component " + tag, e);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        }
        instance.addComponent(component);
        component.createView();
        component.updateProperties(props);
        View host = component.getHostView();
        RenderContainer container = instance.getRenderContainer();
        if (container != null && host != null && host.getParent() == null) {
            container.addView(host);
        }
        return component;
    }

    /**
     * Calls the public {@code @JSMethod} named method of the component, with the rules of
     * {@link #callModuleMethod} (function reported as "ClassName.method").
     */
    public static Object callComponentMethod(WXComponent component, String method, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        List<Method> candidates = findJSMethods(component.getClass(), method, values.length);
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException(component.getClass().getName() + " has no @JSMethod " + method
                    + " with " + values.length + " parameters");
        }
        return invoke(component.getInstance(), component, candidates, values,
                component.getClass().getSimpleName() + "." + method);
    }

    /**
     * Converts a page value to a Java parameter type: null gives null (0/false for primitives); a
     * JSCallback, or a value of the type, passes as is (for a generic type only if its type
     * arguments are Object, String or ?, else it goes through Gson); numbers narrow to the numeric
     * type; a non-String value for a String becomes its text (JSON for objects); a String for
     * another type is parsed as JSON; anything else goes through Gson's tree.
     *
     * @throws IllegalArgumentException if Gson cannot convert it
     */
    public static Object convertArgument(Object value, Type type) {
        Class<?> raw = rawClass(type);
        Class<?> boxed = box(raw);
        if (value == null) {
            return raw.isPrimitive() ? defaultValue(raw) : null;
        }
        // A JSCallback parameter arrives here as an object and passes through unchanged; in Weex
        // the page sends a callback id, which the bridge wraps in a JSCallback. Conversion here
        // uses Gson, while Weex converts arguments with fastjson, so what a parameter type accepts
        // can differ.
        if (value instanceof JSCallback || (boxed.isInstance(value) && looseTypeArguments(type))) {
            return value;
        }
        if (value instanceof Number && Number.class.isAssignableFrom(boxed)) {
            Number number = (Number) value;
            if (boxed == Integer.class) {
                return number.intValue();
            } else if (boxed == Long.class) {
                return number.longValue();
            } else if (boxed == Float.class) {
                return number.floatValue();
            } else if (boxed == Double.class) {
                return number.doubleValue();
            } else if (boxed == Short.class) {
                return number.shortValue();
            } else if (boxed == Byte.class) {
                return number.byteValue();
            }
        }
        if (boxed == String.class) {
            if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
                return String.valueOf(value);
            }
            return GSON.toJson(value);
        }
        Type target = raw.isPrimitive() ? boxed : type;
        Object converted;
        try {
            if (value instanceof String) {
                converted = GSON.fromJson((String) value, target);
            } else {
                converted = GSON.fromJson(GSON.toJsonTree(value), target);
            }
        } catch (JsonParseException | ClassCastException | IllegalStateException | NumberFormatException e) {
            throw new IllegalArgumentException("cannot convert " + value + " to " + type, e);
        }
        if (converted == null && raw.isPrimitive()) {
            return defaultValue(raw);
        }
        return converted;
    }

    /** True unless type has a type argument other than Object, String or an unbounded wildcard. */
    private static boolean looseTypeArguments(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return true;
        }
        for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
            boolean loose = argument == Object.class || argument == String.class
                    || (argument instanceof WildcardType
                    && ((WildcardType) argument).getUpperBounds()[0] == Object.class
                    && ((WildcardType) argument).getLowerBounds().length == 0);
            if (!loose) {
                return false;
            }
        }
        return true;
    }

    private static List<Method> findJSMethods(Class<?> cls, String name, int parameterCount) {
        List<Method> found = new ArrayList<>();
        // Methods are matched by their Java name only; Weex also exposes a method under its
        // @JSMethod alias when one is set, and this lookup ignores that alias.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == parameterCount
                    && m.isAnnotationPresent(JSMethod.class)) {
                found.add(m);
            }
        }
        return found;
    }

    private static Object invoke(WXSDKInstance instance, final Object target, List<Method> candidates,
                                 Object[] args, String function) {
        Method method = null;
        Object[] converted = null;
        IllegalArgumentException convertError = null;
        for (Method m : candidates) {
            try {
                Type[] types = m.getGenericParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convertArgument(args[i], types[i]);
                }
                method = m;
                converted = values;
                break;
            } catch (IllegalArgumentException e) {
                convertError = e;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("arguments do not fit " + function, convertError);
        }
        try {
            if (method.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                return invokeOnMainLooper(method, target, converted);
            }
            return method.invoke(target, converted);
        } catch (InvocationTargetException e) {
            reportJSException(instance, function, e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invokeOnMainLooper(final Method method, final Object target, final Object[] args)
            throws InvocationTargetException, IllegalAccessException {
        FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return method.invoke(target, args);
            }
        });
        // The calling thread blocks until the main looper has run the method, and the method's
        // result is returned; Weex posts uiThread methods without waiting and gives the page no
        // return value from them.
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for the main looper", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof InvocationTargetException) {
                throw (InvocationTargetException) cause;
            }
            if (cause instanceof IllegalAccessException) {
                throw (IllegalAccessException) cause;
            }
            throw unchecked(cause);
        }
    }

    private static void reportJSException(WXSDKInstance instance, String function, Throwable cause) {
        WXLogUtils.e("exception in " + function, cause);
        InitConfig config = initConfig;
        IWXJSExceptionAdapter adapter = config == null ? null : config.getJSExceptionAdapter();
        if (adapter != null) {
            adapter.onJSException(new WXJSExceptionInfo(
                    instance == null ? null : instance.getInstanceId(),
                    instance == null ? null : instance.getBundleUrl(),
                    ERR_JS_EXCEPTION, function, String.valueOf(cause)));
        }
    }

    private static WXModule newModule(Class<? extends WXModule> moduleClass) {
        try {
            Constructor<? extends WXModule> constructor = moduleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create module " + moduleClass.getName(), e);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        }
    }

    private static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(
                    rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) {
            return Integer.class;
        } else if (c == long.class) {
            return Long.class;
        } else if (c == float.class) {
            return Float.class;
        } else if (c == double.class) {
            return Double.class;
        } else if (c == boolean.class) {
            return Boolean.class;
        } else if (c == short.class) {
            return Short.class;
        } else if (c == byte.class) {
            return Byte.class;
        } else if (c == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    private static Object defaultValue(Class<?> primitive) {
        if (primitive == boolean.class) {
            return false;
        } else if (primitive == char.class) {
            return '\0';
        } else if (primitive == long.class) {
            return 0L;
        } else if (primitive == float.class) {
            return 0f;
        } else if (primitive == double.class) {
            return 0d;
        } else if (primitive == short.class) {
            return (short) 0;
        } else if (primitive == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
