/*
 * Writes an object with Java serialization to a file in the app's files directory, named by the
 * key, and reads it back. Both calls print any failure and swallow it, so a save gives no sign of
 * failing.
 */
package com.prirator.mm.common.util;

import com.prirator.mm.MmApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*************************************************************************
 * 对象存储：以键为文件名，把可序列化对象保存在应用的私有目录里
 *************************************************************************/
public class ObjectStorage {

    public static void save(Object object, String key) {
        // FileOutputStream without append truncates an existing file, so a save replaces whatever
        // was stored under the key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing was saved under the key or it can't be read back.
     */
    public static Object load(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File file(String key) {
        // The key is used as the file name as it stands.
        return new File(MmApplication.getInstance().getFilesDir(), key);
    }
}
