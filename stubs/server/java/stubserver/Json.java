package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Builds the replies: plain JSON values and the reply envelope {"Code","Message","DataObj","BoolValue"}. */
final class Json {
    private Json() {
    }

    static JsonElement of(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) value) a.add(of(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject envelope(int code, String message, Object data, boolean boolValue) {
        return obj("Code", code, "Message", message, "DataObj", data, "BoolValue", boolValue);
    }

    static JsonObject ok(String message, Object data) {
        return envelope(1, message, data, false);
    }

    static JsonObject fail(String message) {
        return envelope(0, message, null, false);
    }

    /** Success whose data the screens read from the top level of the reply (Gson maps the whole reply). */
    static JsonObject top(JsonObject data) {
        JsonObject o = ok("", data);
        for (Map.Entry<String, JsonElement> e : data.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** 12.50 -> "12.5", 8.0 -> "8". */
    static String trim(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }
}
