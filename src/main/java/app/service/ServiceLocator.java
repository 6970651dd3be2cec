package app.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import core.store.api.CacheStore;
import shared.kit.store.ComponentRegistry;
import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * One shared object per class. Classes marked @StoreTable are key-value tables kept in the
 * registered CacheStore: an interface table is answered key by key (getters read the stored value
 * or the annotation's default, setters write through); a class table is an instance filled from
 * storage whose getter values are written back on the next get and on the next main-loop turn,
 * since its setters are plain field writes. Values other than numbers, booleans and strings are
 * kept as JSON. Putting a table bean also puts the table beans it holds into their own tables.
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;
    public static final ServiceLocator registry = INSTANCE;

    private final Map<Class<?>, Object> objects = new HashMap<>();
    /** Per table name: JSON of the value last written for each key. */
    private final Map<String, Map<String, String>> written = new HashMap<>();
    /** Per table name: values an interface table handed out, so in-place changes stay visible. */
    private final Map<String, Map<String, Object>> cached = new HashMap<>();
    private final Gson gson = new Gson();
    private Handler mainHandler;
    private boolean flushPosted;

    private ServiceLocator() {
    }

    public <T> T getService(Class<T> cls) {
        return get(cls);
    }

    public synchronized <T> T get(Class<T> cls) {
        Object o = objects.get(cls);
        if (o == null) {
            o = create(cls);
            if (o == null) return null;
            objects.put(cls, o);
        }
        if (cls.getAnnotation(StoreTable.class) != null) {
            flush(cls, o);
            postFlush();
        }
        return cls.cast(o);
    }

    /** Stores value as the shared object of cls (written through for a table) and returns it. */
    public synchronized <T> T put(Class<T> cls, T value) {
        if (value == null) {
            objects.remove(cls);
            return null;
        }
        objects.put(cls, value);
        if (cls.getAnnotation(StoreTable.class) != null && !cls.isInterface()) {
            flush(cls, value);
        }
        return value;
    }

    private CacheStore store() {
        return ComponentRegistry.instance.getStore();
    }

    private Object create(Class<?> cls) {
        StoreTable table = cls.getAnnotation(StoreTable.class);
        if (table != null && cls.isInterface()) {
            return newTableProxy(cls, table);
        }
        Object o;
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            o = c.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (table != null) {
            fill(table.name(), o);
        }
        return o;
    }

    /* ---- class tables ---- */

    /** Calls each setter with the stored value; numbers, booleans and strings get their default. */
    private void fill(String table, Object bean) {
        Map<String, StoreGetter> getters = new HashMap<>();
        for (Method m : bean.getClass().getMethods()) {
            StoreGetter g = m.getAnnotation(StoreGetter.class);
            if (g != null) getters.put(g.name(), g);
        }
        for (Method m : bean.getClass().getMethods()) {
            StoreSetter s = m.getAnnotation(StoreSetter.class);
            if (s == null || m.getParameterTypes().length != 1) continue;
            Object value = read(table, s.name(), m.getGenericParameterTypes()[0], getters.get(s.name()));
            if (value == null) continue;
            try {
                m.invoke(bean, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot fill " + table + "." + s.name(), e);
            }
        }
        // What was just read counts as written, so the first flush writes only real changes.
        Map<String, String> snapshot = snapshot(table);
        for (Method m : bean.getClass().getMethods()) {
            StoreGetter g = m.getAnnotation(StoreGetter.class);
            if (g != null && m.getParameterTypes().length == 0) {
                snapshot.put(g.name(), gson.toJson(invoke(m, bean)));
            }
        }
    }

    /** Writes the getter values that changed since last written; nested tables are put too. */
    private void flush(Class<?> cls, Object bean) {
        StoreTable table = cls.getAnnotation(StoreTable.class);
        if (cls.isInterface()) {
            flushCached(table.name());
            return;
        }
        Map<String, String> snapshot = snapshot(table.name());
        for (Method m : bean.getClass().getMethods()) {
            StoreGetter g = m.getAnnotation(StoreGetter.class);
            if (g == null || m.getParameterTypes().length != 0) continue;
            Object value = invoke(m, bean);
            String json = gson.toJson(value);
            if (json.equals(snapshot.get(g.name()))) continue;
            snapshot.put(g.name(), json);
            write(table.name(), g.name(), value);
            Class<?> type = m.getReturnType();
            if (value != null && type.getAnnotation(StoreTable.class) != null && !type.isInterface()) {
                objects.put(type, value);
                flush(type, value);
            }
        }
    }

    private void postFlush() {
        if (flushPosted) return;
        flushPosted = true;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(this::flushAll);
    }

    private synchronized void flushAll() {
        flushPosted = false;
        for (Map.Entry<Class<?>, Object> e : new HashMap<>(objects).entrySet()) {
            if (e.getKey().getAnnotation(StoreTable.class) != null) {
                flush(e.getKey(), e.getValue());
            }
        }
    }

    private static Object invoke(Method m, Object bean) {
        try {
            return m.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + m, e);
        }
    }

    /* ---- interface tables ---- */

    private Object newTableProxy(Class<?> cls, StoreTable table) {
        String name = table.name();
        Map<String, Object> values = new HashMap<>();
        cached.put(name, values);
        Object proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return p == args[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return cls.getName() + "(" + name + ")";
                }
            }
            synchronized (ServiceLocator.this) {
                StoreGetter g = m.getAnnotation(StoreGetter.class);
                if (g != null) {
                    return readCached(name, g.name(), m.getGenericReturnType(), g);
                }
                StoreSetter s = m.getAnnotation(StoreSetter.class);
                if (s != null) {
                    if (args == null || args.length == 0) {
                        values.remove(s.name());
                        snapshot(name).remove(s.name());
                        store().put(name, s.name(), "");
                    } else {
                        values.put(s.name(), args[0]);
                        snapshot(name).put(s.name(), gson.toJson(args[0]));
                        write(name, s.name(), args[0]);
                    }
                }
                return defaultFor(m.getReturnType());
            }
        });
        if (!table.lazy()) {
            for (Method m : cls.getMethods()) {
                StoreGetter g = m.getAnnotation(StoreGetter.class);
                if (g != null) readCached(name, g.name(), m.getGenericReturnType(), g);
            }
        }
        return proxy;
    }

    private Object readCached(String table, String key, Type type, StoreGetter g) {
        Map<String, Object> values = cached.get(table);
        if (values.containsKey(key)) {
            return values.get(key);
        }
        Object value = read(table, key, type, g);
        if (value == null) {
            value = defaultFor(type instanceof Class ? (Class<?>) type : Object.class);
        }
        values.put(key, value);
        snapshot(table).put(key, gson.toJson(value));
        return value;
    }

    /** Writes back values handed out and changed in place since (maps, lists, beans). */
    private void flushCached(String table) {
        Map<String, Object> values = cached.get(table);
        if (values == null) return;
        Map<String, String> snapshot = snapshot(table);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String json = gson.toJson(e.getValue());
            if (!json.equals(snapshot.get(e.getKey()))) {
                snapshot.put(e.getKey(), json);
                write(table, e.getKey(), e.getValue());
            }
        }
    }

    /* ---- storage ---- */

    private Map<String, String> snapshot(String table) {
        Map<String, String> m = written.get(table);
        if (m == null) {
            m = new HashMap<>();
            written.put(table, m);
        }
        return m;
    }

    private void write(String table, String key, Object value) {
        if (value == null) {
            store().put(table, key, "");
        } else if (value instanceof Integer || value instanceof Long || value instanceof Float
                || value instanceof Boolean || value instanceof String) {
            store().put(table, key, value);
        } else {
            store().put(table, key, gson.toJson(value));
        }
    }

    /**
     * The stored value of key as type; absent numbers, booleans and strings give the getter's
     * default (strings "" rather than null), absent collections an empty one, other absent
     * values null.
     */
    private Object read(String table, String key, Type type, StoreGetter g) {
        CacheStore store = store();
        if (type == int.class || type == Integer.class) {
            return store.getValue(table, key, g == null ? 0 : g.defaultInt());
        } else if (type == long.class || type == Long.class) {
            return store.getValue(table, key, g == null ? 0L : (long) g.defaultInt());
        } else if (type == float.class || type == Float.class) {
            return store.getValue(table, key, g == null ? 0f : (float) g.defaultInt());
        } else if (type == boolean.class || type == Boolean.class) {
            return store.getValue(table, key, g != null && g.defaultBoolean());
        } else if (type == String.class) {
            return store.getValue(table, key, g == null ? "" : g.defaultString());
        }
        String json = store.getValue(table, key, "");
        if (json == null || json.isEmpty()) {
            return emptyFor(type);
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object emptyFor(Type type) {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == double.class || raw == Double.class) return 0d;
        if (raw == Object.class) return null;
        // Callers add to these in place, so they must never be null.
        if (raw.isAssignableFrom(HashMap.class)) return new HashMap<>();
        if (raw.isAssignableFrom(ArrayList.class)) return new ArrayList<>();
        if (raw.isAssignableFrom(HashSet.class)) return new HashSet<>();
        return null;
    }

    private static Object defaultFor(Class<?> type) {
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == boolean.class) return false;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}
