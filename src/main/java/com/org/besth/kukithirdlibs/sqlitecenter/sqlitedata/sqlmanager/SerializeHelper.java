/*
 * Turns any object into a byte array with Java object serialization and back, entirely in memory.
 * The two static methods are inverses, so bytes from serialize can be given to deserialize to
 * rebuild a copy of the object.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization for field values stored as BLOB. Both directions give null on failure
 * (e.g. a value that is not Serializable).
 */
public class SerializeHelper {

    private SerializeHelper() {
    }

    public static byte[] serialize(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes any bytes the object stream still buffers, so it must come before
            // toByteArray.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserialize(byte[] data) {
        try {
            // The ObjectInputStream constructor reads the stream header at once, so empty or
            // foreign bytes fail here and return null; a null array fails the same way.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
