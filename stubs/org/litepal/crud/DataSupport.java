// Stand-in for LitePal's DataSupport: stores a model's simple fields in Android SQLite, one table per model class, with an auto id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Table: the model class's simple name, lowercased, made on first use with an "id" column. Columns:
 * the model's non-static, non-transient fields of type String, int, long, boolean, float, double
 * (or their boxes), named by the field name lowercased; booleans are stored as 0/1.
 */
public class DataSupport {

    private static final List<Class<?>> SIMPLE_TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    /** Row id once saved or loaded; 0 before. */
    private long id;

    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values();
        if (id > 0 && db.update(tableName(getClass()), values, "id=?", new String[]{String.valueOf(id)}) > 0) return true;
        id = db.insert(tableName(getClass()), null, values);
        return id != -1;
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) model.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** conditions, when given, are as in where(): an SQL condition and its bound values. */
    public static void deleteAll(Class<? extends DataSupport> modelClass, String... conditions) {
        // Unlike LitePal's deleteAll, which returns the number of rows deleted, this stub returns
        // nothing, so a caller cannot tell how many rows went.
        table(modelClass).delete(tableName(modelClass), conditions.length == 0 ? null : conditions[0],
                conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static <T extends DataSupport> T findFirst(Class<T> modelClass) {
        List<T> found = query(modelClass, null, null, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    /** conditions[0] is an SQL condition with ? placeholders; the rest are its values, bound as parameters. */
    public static Query where(String... conditions) {
        return new Query(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /**
     * LitePal's where() query also offers find, order, limit, count and more; this stub's Query
     * offers only findFirst, which takes the row with the lowest id that matches.
     */
    public static class Query {
        private final String condition;
        private final String[] args;

        Query(String condition, String[] args) {
            this.condition = condition;
            this.args = args;
        }

        public <T extends DataSupport> T findFirst(Class<T> modelClass) {
            List<T> found = query(modelClass, condition, args, "1");
            return found.isEmpty() ? null : found.get(0);
        }
    }

    private static <T extends DataSupport> List<T> query(Class<T> modelClass, String condition, String[] args, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = table(modelClass).query(tableName(modelClass), null, condition, args, null, null, "id", limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                ((DataSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(column(field));
                    if (column >= 0 && !cursor.isNull(column)) field.set(model, read(cursor, column, field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) return cursor.getString(column);
        if (type == int.class || type == Integer.class) return cursor.getInt(column);
        if (type == long.class || type == Long.class) return cursor.getLong(column);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(column) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(column);
        return cursor.getDouble(column);
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                String column = column(field);
                Object value = field.get(this);
                if (value == null) values.putNull(column);
                else if (value instanceof String) values.put(column, (String) value);
                else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Integer) values.put(column, (Integer) value);
                else if (value instanceof Long) values.put(column, (Long) value);
                else if (value instanceof Float) values.put(column, (Float) value);
                else values.put(column, (Double) value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Creates the model's table if it is missing and returns the database. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        // LitePal builds its tables from the mapping classes listed in litepal.xml and alters them
        // when that version is raised; here CREATE TABLE IF NOT EXISTS leaves an existing table as
        // it is, so a field added to a model later gets no column.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(column(field)).append(type == String.class ? " TEXT"
                    : type == float.class || type == Float.class || type == double.class || type == Double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !SIMPLE_TYPES.contains(field.getType())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
