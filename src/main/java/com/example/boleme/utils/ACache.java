/*
 * Stores Serializable objects on disk, one file per key, in an ACache folder under the app cache
 * directory. put writes an expiry time in milliseconds and then the object. getAsObject reads the
 * expiry first and returns the object only while that time has not passed; otherwise it deletes
 * the file. Keys become file names through file, so put, getAsObject and remove must all be given
 * the same key string.
 */
package com.example.boleme.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：每个key一个文件，存在应用缓存目录的ACache下，可设有效秒数
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 有效秒数，负数为永久
     */
    public void put(String key, Serializable value, int saveTime) {
        // A negative saveTime never expires. Otherwise seconds become a millisecond deadline, e.g.
        // 60 gives now plus 60000. The long multiply keeps large values such as 3000000 seconds
        // from overflowing int.
        long deadline = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存、已过期或读不出时为null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Reads must follow the write order: the long deadline first, then the object.
            if (in.readLong() >= System.currentTimeMillis()) {
                return in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the entry has expired or reading failed, so the file is deleted and later
        // calls return early on the missing file.
        remove(key);
        return null;
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // Each key becomes the decimal form of its hashCode, so the file name depends only on the
        // key string.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
