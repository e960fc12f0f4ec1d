/*
 * Stores each value in its own file under a CacheManager folder in the app's cache directory,
 * named by the MD5 hex of its key. Every file starts with an 8-byte deadline in epoch
 * milliseconds, where 0 means no expiry, followed by the payload: UTF-8 bytes for strings and Java
 * serialization for objects. read checks the deadline on every get and deletes the file once the
 * deadline has passed. getInstance keeps one manager per directory path, so all callers in the
 * process share it and its synchronized read and write.
 */
package com.galvovex.product.core.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache on disk (one file per key under the app's cache dir) for strings and
 * serializable objects. A value put with a save time in seconds reads back as null once that time
 * has passed, and its file is removed.
 */
public class CacheManager {

    /**
     * Keyed by the directory's absolute path. Since every call uses the same cache folder, this
     * normally holds one manager.
     */
    private static final Map<String, CacheManager> instances = new HashMap<String, CacheManager>();

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        // Creates the folder when it is missing. A false result, whether the folder already exists
        // or cannot be created, is ignored.
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        CacheManager manager = instances.get(dir.getAbsolutePath());
        if (manager == null) {
            manager = new CacheManager(dir);
            instances.put(dir.getAbsolutePath(), manager);
        }
        return manager;
    }

    public void put(String key, String value) {
        // -1 means no expiry, because write maps any saveTime of 0 or less to a deadline of 0.
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        // A null string removes the key instead of storing anything, so getAsString then returns
        // null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Object value) {
        put(key, value, -1);
    }

    public void put(String key, Object value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The value must be Serializable; otherwise the NotSerializableException is an
            // IOException and is only printed. A null value is written too and reads back as null,
            // the same as a missing key.
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return fileOf(key).delete();
    }

    private synchronized void write(String key, byte[] data, int saveTime) throws IOException {
        // Example: saveTime 60 gives now plus 60000 ms. The 1000L makes the product a long, so
        // large saveTime values do not overflow int.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0L;
        DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)));
        try {
            // writeLong writes 8 big-endian bytes, which read consumes with readLong before the
            // payload. Opening the FileOutputStream truncates any earlier value of the key.
            out.writeLong(deadline);
            out.write(data);
        } finally {
            out.close();
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        // A file shorter than the 8-byte header cannot hold a deadline, so it counts as no value.
        if (!file.exists() || file.length() < 8) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            // The payload length is the file length minus the header; for example, a 20-byte file
            // holds 12 payload bytes.
            byte[] data = new byte[(int) file.length() - 8];
            long deadline;
            try {
                deadline = in.readLong();
                in.readFully(data);
            } finally {
                in.close();
            }
            // A deadline of 0 never expires. Otherwise the first read after the deadline deletes
            // the file, so later reads find no file.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            // Hashing gives a fixed 32-character hex name for any key, so long keys or keys with
            // slashes still map to one flat file. %02x prints each byte, including negative ones,
            // as two hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            // Fallback when MD5 or UTF-8 is unavailable. The name is then the key's decimal
            // hashCode, which different keys can share.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
