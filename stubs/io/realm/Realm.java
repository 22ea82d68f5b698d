// Stand-in for Realm (io.realm, the realm-java object database). Realm's native library is built
// for Android devices only and cannot load on these machines, so this is a small in-memory object
// store with only the members the project calls. All default instances share one store, as they
// would share one file; the objects handed out are the stored ones, so setters inside a
// transaction change what is stored. A transaction that throws is rolled back. An async
// transaction runs at once and posts its success or error callback to the calling thread's Looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm extends BaseRealm {
    private static final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    // While a transaction is open: the rows and field values to return to if it fails.
    private static Map<Class<?>, List<Object>> savedTables;
    private static Map<Object, Object[]> savedValues;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    /** The store lives in memory, so there is nothing to open. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // This inserts without checking for a primary key, so for a class that has one the key
        // field keeps whatever its no-argument constructor gave it, whereas Realm throws
        // IllegalArgumentException and asks for createObject(Class, Object).
        return insert(clazz, null, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                for (Object row : table(clazz)) {
                    if (Objects.equals(value(field, row), primaryKeyValue)) {
                        // Realm throws its RealmPrimaryKeyConstraintException for a duplicate key,
                        // and this stub throws a plain IllegalArgumentException instead.
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                }
                return insert(clazz, field, primaryKeyValue);
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        if (savedTables != null) {
            throw new IllegalStateException("Nested transactions are not allowed.");
        }
        savedTables = new LinkedHashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (Object row : entry.getValue()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) values[i] = value(fields.get(i), row);
                savedValues.put(row, values);
            }
        }
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) set(fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
            throw e;
        } finally {
            savedTables = null;
            savedValues = null;
        }
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Throwable failure = null;
        // The transaction runs right here on the calling thread before this method returns,
        // whereas Realm runs it on a background thread and returns a RealmAsyncTask.
        try {
            executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        }
        final Throwable error = failure;
        Runnable callback = () -> {
            if (error == null && onSuccess != null) onSuccess.onSuccess();
            if (error != null && onError != null) onError.onError(error);
        };
        // On a thread with no Looper the callback runs at once, whereas Realm throws
        // IllegalStateException when callbacks are given on such a thread.
        if (Looper.myLooper() == null) callback.run();
        else new Handler(Looper.myLooper()).post(callback);
    }

    static void checkInTransaction() {
        if (savedTables == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static <E> E insert(Class<E> clazz, Field key, Object keyValue) {
        checkInTransaction();
        try {
            E row = clazz.getDeclaredConstructor().newInstance();
            if (key != null) set(key, row, keyValue);
            table(clazz).add(row);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-argument constructor.", e);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object value(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
