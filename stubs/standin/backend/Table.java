/*
 * Part of the HZT backend stand-in (see Backend): one table of records, each a JSON object under
 * the field names that the app reads, numbered by its "Id".
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Table {
    private final List<JsonObject> rows = new ArrayList<>();
    private int next = 1;

    /** Stores the row, giving it the next Id unless it has one. */
    public synchronized JsonObject add(JsonObject row) {
        if (!row.has("Id")) {
            row.addProperty("Id", String.valueOf(next++));
        }
        rows.add(row);
        return row;
    }

    public synchronized JsonObject get(String id) {
        return first("Id", id);
    }

    public synchronized JsonObject first(String field, String value) {
        for (JsonObject row : rows) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String field, String value) {
        return where(row -> value != null && value.equals(str(row, field)));
    }

    public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized List<JsonObject> all() {
        return new ArrayList<>(rows);
    }

    public synchronized boolean remove(JsonObject row) {
        return rows.remove(row);
    }

    /** A field as text: "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
