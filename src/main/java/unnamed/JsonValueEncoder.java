/*
 * Serializes Java values to JSON through an Android JsonWriter wrapped around the given
 * BufferedWriter. encodeValue picks the JSON form from the runtime type and recurses into arrays,
 * collections and maps. Other objects go to a per-class object adapter or value adapter, or else
 * to the fallback adapter, and adapters write back through this same instance via encodeField,
 * encodeLong and value. encodeNamedValue writes a field name before its value and applies the
 * ignore-nulls setting. Every method returns this so calls can chain.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueEncoder
implements ObjectEncoderContext,
ValueWriter {
    /**
     * Always true, because the constructor sets it and nothing here clears it. checkActive reports
     * an error only when it is false.
     */
    public final boolean active;
    public final Map objectAdapters;
    public final Encoder fallbackAdapter;
    /**
     * When true, encodeNamedValue drops null-valued fields entirely, writing neither name nor
     * value. When false, it writes the name followed by JSON null.
     */
    public final boolean ignoreNullValues;
    public final Map valueAdapters;
    public final JsonWriter writer;

    public JsonValueEncoder(BufferedWriter writer, HashMap objectAdapters, HashMap valueAdapters, DefaultEncoder fallbackAdapter, boolean ignoreNullValues) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectAdapters = objectAdapters;
        this.valueAdapters = valueAdapters;
        this.fallbackAdapter = fallbackAdapter;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext encodeField(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        // Delegates to encodeNamedValue so that null handling follows ignoreNullValues.
        this.encodeNamedValue(value, fieldDescriptor.name);
        return this;
    }

    @Override
    public final ValueWriter value(String string) throws IOException {
        this.checkActive();
        this.writer.value(string);
        return this;
    }

    @Override
    public final ValueWriter value(boolean bool) throws IOException {
        this.checkActive();
        this.writer.value(bool);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeLong(FieldDescriptor fieldDescriptor, long number) throws IOException {
        this.checkActive();
        JsonWriter jsonWriter = this.writer;
        // The name and value are written back to back, so a long field bypasses encodeValue's type
        // dispatch.
        jsonWriter.name(fieldDescriptor.name);
        this.checkActive();
        jsonWriter.value(number);
        return this;
    }

    public final JsonValueEncoder encodeValue(Object value) throws IOException {
        JsonWriter jsonWriter = this.writer;
        // A bare null, as opposed to a named field, is always written as JSON null regardless of
        // ignoreNullValues, for example as an element inside an array or collection.
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (value instanceof Number) {
            jsonWriter.value((Number)value);
            return this;
        }
        // A byte array becomes a single Base64 string rather than a JSON array. Flag 2 is
        // Base64.NO_WRAP, so the string contains no line breaks.
        if (value.getClass().isArray()) {
            if (value instanceof byte[]) {
                this.checkActive();
                jsonWriter.value(Base64.encodeToString((byte[])value, 2));
                return this;
            }
            jsonWriter.beginArray();
            // Primitive arrays are written element by element without recursion. int elements go
            // through the long overload of JsonWriter.value.
            if (value instanceof int[]) {
                for (int element : (int[])value) {
                    jsonWriter.value((long)element);
                }
            } else if (value instanceof long[]) {
                for (long element : (long[])value) {
                    this.checkActive();
                    jsonWriter.value(element);
                }
            } else if (value instanceof double[]) {
                for (double element : (double[])value) {
                    jsonWriter.value(element);
                }
            } else if (value instanceof boolean[]) {
                for (boolean element : (boolean[])value) {
                    jsonWriter.value(element);
                }
            } else if (value instanceof Number[]) {
                Number[] numberArray = (Number[])value;
                int length = numberArray.length;
                for (int i = 0; i < length; ++i) {
                    this.encodeValue(numberArray[i]);
                }
            } else {
                // Any other array is cast to Object[] and each element is encoded recursively, so
                // nested arrays, maps and adapter-handled objects are supported.
                Object[] objectArray = (Object[])value;
                int length = objectArray.length;
                for (int i = 0; i < length; ++i) {
                    this.encodeValue(objectArray[i]);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Collection) {
            Collection collection = (Collection)value;
            jsonWriter.beginArray();
            for (Object element : collection) {
                this.encodeValue(element);
            }
            jsonWriter.endArray();
            return this;
        }
        // A map becomes a JSON object keyed by its entries. Each key must be a String; a failed
        // cast is rethrown as an EncodingException naming the key and its class.
        if (value instanceof Map) {
            Map map = (Map)value;
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String)key;
                    this.encodeNamedValue(entry.getValue(), name);
                    continue;
                }
                catch (ClassCastException classCastException) {
                    Class<?> keyClass = key.getClass();
                    String message = String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, keyClass);
                    throw new EncodingException(message, classCastException);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Adapters are looked up by the exact runtime class, so a subclass does not match an
        // adapter registered for its parent. Object adapters write fields inside a JSON object
        // opened here, and value adapters, tried only when no object adapter matches, write a bare
        // value.
        EncoderBase encoder = (Encoder)this.objectAdapters.get(value.getClass());
        if (encoder != null) {
            jsonWriter.beginObject();
            encoder.encode(value, this);
            jsonWriter.endObject();
            return this;
        }
        encoder = (ObjectEncoder)this.valueAdapters.get(value.getClass());
        if (encoder != null) {
            encoder.encode(value, this);
            return this;
        }
        // Enums with no adapter are written as their constant name.
        if (value instanceof Enum) {
            String name = ((Enum)value).name();
            this.checkActive();
            jsonWriter.value(name);
            return this;
        }
        // Anything left is wrapped in a JSON object and handed to the fallback adapter.
        jsonWriter.beginObject();
        this.fallbackAdapter.encode(value, this);
        jsonWriter.endObject();
        return this;
    }

    public final JsonValueEncoder encodeNamedValue(Object value, String name) throws IOException {
        boolean ignoreNulls = this.ignoreNullValues;
        JsonWriter jsonWriter = this.writer;
        // With ignoreNulls set, a null skips both name and value, so the field is absent from the
        // output.
        if (ignoreNulls) {
            if (value == null) {
                return this;
            }
            this.checkActive();
            jsonWriter.name(name);
            return this.encodeValue(value);
        }
        this.checkActive();
        jsonWriter.name(name);
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        return this.encodeValue(value);
    }

    public final void checkActive() {
        if (!this.active) {
            ErrorHelper.illegalState("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
