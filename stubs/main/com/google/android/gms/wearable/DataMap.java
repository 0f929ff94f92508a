// Stand-in for Play Services' DataMap: typed values by key, turned to bytes and back so that what
// crosses the data layer is a copy, as between two devices.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only int, float, long and String values, where Play Services' DataMap also takes booleans,
 * doubles, byte arrays, assets, nested maps and lists.
 */
public class DataMap {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putAll(DataMap other) {
        values.putAll(other.values);
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public float getFloat(String key) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : 0f;
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    /**
     * Uses its own DataOutputStream layout rather than the Play Services format, so neither reads
     * the other's bytes; a key or string over 65535 encoded bytes throws IllegalStateException
     * here.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Integer) {
                    out.writeByte('i');
                    out.writeInt((Integer) v);
                } else if (v instanceof Float) {
                    out.writeByte('f');
                    out.writeFloat((Float) v);
                } else if (v instanceof Long) {
                    out.writeByte('l');
                    out.writeLong((Long) v);
                } else if (v instanceof String) {
                    out.writeByte('s');
                    out.writeUTF((String) v);
                } else {
                    out.writeByte('n');
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] data) {
        DataMap map = new DataMap();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                switch (in.readByte()) {
                    case 'i': map.values.put(key, in.readInt()); break;
                    case 'f': map.values.put(key, in.readFloat()); break;
                    case 'l': map.values.put(key, in.readLong()); break;
                    case 's': map.values.put(key, in.readUTF()); break;
                    default: map.values.put(key, null);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
