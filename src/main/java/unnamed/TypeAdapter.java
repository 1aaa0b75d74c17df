package unnamed;

import com.google.gson.JsonIOException;

import java.io.IOException;

/**
 * Converts objects of type {@code T} to and from JSON.
 *
 * @param <T> the type this adapter reads and writes.
 */
public abstract class TypeAdapter<T> {

    /**
     * Writes {@code value} as one JSON value to {@code out}.
     *
     * @param out the writer to write to
     * @param value the object to write
     */
    public abstract void write(al3 out, T value);

    /**
     * Converts {@code value} to a JSON tree.
     *
     * @param value       the object to convert.
     */
    public final kk3 toJsonTree(T value) {
        try {
            if (false) {
                throw (IOException) null;
            }
            wk3 jsonWriter = new wk3();
            write(jsonWriter, value);
            return jsonWriter.L0();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Reads one JSON value and converts it to an object.
     *
     * @param in the reader to read from
     * @return the converted object.
     */
    public abstract T read(qk3 in);

    /**
     * Converts the JSON tree {@code jsonTree} to an object.
     *
     * @param jsonTree the tree to convert.
     * @return the converted object.
     * @throws JsonIOException if the conversion failed
     */
    public final T fromJsonTree(kk3 jsonTree) {
        try {
            if (false) {
                throw (IOException) null;
            }
            return read(new vk3(jsonTree));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Returns an adapter that writes a JSON null for a null value and reads a JSON null
     * as null, and hands everything else to this adapter.
     *
     * @return a type adapter which handles null values for the type associated with this
     * type adapter.
     */
    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {

            @Override
            public void write(al3 out, T value) {
                if (value == null) {
                    out.R();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(qk3 reader) {
                if (reader.A0() == uk3.NULL) {
                    reader.g0();
                    return null;
                } else {
                    return TypeAdapter.this.read(reader);
                }
            }
        };
    }
}
