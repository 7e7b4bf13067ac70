/*
 * Wraps Android SharedPreferences behind one lazily created instance. init must be given a Context
 * before any other call, because every method opens the named preferences file through that
 * context in private mode. Writes go through an Editor and are committed synchronously. They can
 * be one typed key, a batch from a ThreeMap, or a whole object turned into Base64 text by Java
 * serialization. Reads return the raw file, a typed value with fixed defaults, or objects rebuilt
 * from that Base64 text, either for one key or for every key in a file.
 */
package com.dorralin.nnnight.Utils.SP;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 快速对SharedPreferences操作
 */
public class SpHelper {
    /**
     * Type codes passed to getValueByName to choose which typed getter is used.
     */
    public static final int STRING=0;
    public static final int INT=1;
    public static final int BOOLEAN=2;
    private static SpHelper spHelper;
    public Context context;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static SpHelper getInstance() {
        if (spHelper == null) {
            synchronized (SpHelper.class) {
                if (spHelper == null) {
                    spHelper = new SpHelper();
                }
            }
        }
        return spHelper;
    }

    /**
     * Must run before any read or write, otherwise context is still null when the first method
     * calls getSharedPreferences.
     */
    public void init(Context context) {
        this.context = context;
    }

    private SpHelper() {
    }

    /**
     * 写入数据
     *
     * @param SpBaseName sharedpreferences数据库名字
     * @param threeMap 三元组
     */
    public void WriteSharedPreferences(String SpBaseName, ThreeMap threeMap) {
        // A null batch returns before the file is even opened.
        if (threeMap == null)
            return;
        SharedPreferences.Editor editor = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE).edit();
        // ThreeMap puts its own entries into the editor, and nothing is saved until the commit
        // below.
        threeMap.addValueInEditor(editor);
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    /**
     * 清空当前数据库全部数据
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public void ClearSharedPreferences(String SpBaseName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE).edit();
        // clear takes effect at commit and removes every key in this file, not only keys written
        // through this class.
        editor.clear();
        editor.commit();
    }
    /**
     * 清除当前数据库当前键对应的值
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public void removeSharedPreferences(String SpBaseName, String shareName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE).edit();
        editor.remove(shareName);
        editor.commit();
    }

    /**
     * 获取sharedpreferences文件
     *
     * @param value sharedpreferences数据库名字
     */
    public SharedPreferences ReadSharedPreferences(String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(value, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * 读取sharedpreferences文件全部数据
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public HashMap<String, Object> getAllByBasesName(String SpBaseName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE);
        // Values keep their stored types, so an object saved by saveObject shows up here as its
        // Base64 string.
        HashMap<String, Object> all = (HashMap) sharedPreferences.getAll();
        return all;
    }

    /**
     * 读取制定键对应的值
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public <T> T getValueByName(String SpBaseName, String key, int type) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE);

        Object o = null;
        // Missing keys yield the defaults: empty string, 0 or false. Any other type code leaves o
        // null, so null is returned.
        switch (type) {
            case STRING:
                 o = sharedPreferences.getString(key, "");
                break;
            case INT:
                 o = sharedPreferences.getInt(key, 0);
                break;
            case BOOLEAN:
                 o = sharedPreferences.getBoolean(key, false);
                break;
        }
        // The cast is unchecked, so T must match the type code. For example, reading INT into a
        // String variable throws ClassCastException at the call site.
        return (T)o;
    }

    /**
     * 把值存入键对应名下
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public void WriteSharedPreferences(String SpBaseName, String key, Object value) {
        SharedPreferences.Editor editor = null;
        // A null key or value returns before the file is opened.
        if (key == null || value == null)
            return;
        editor = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE).edit();
        // Only Integer, Long, Boolean, String and Float values are stored. For any other type no
        // put happens, and the commit still runs without changing anything.
        if (value instanceof Integer) {
            editor.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Long) {
            editor.putLong(key, Long.parseLong(value.toString()));
        } else if (value instanceof Boolean) {

            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Float) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        }

        editor.commit();
    }

    /**
     * 保存任何Object到sp
     */
    public void saveObject(String SpBaseName, String key, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE);

        //先将序列化结果写到byte缓存中，其实就分配一个内存空间
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // obj must be Serializable, otherwise the NotSerializableException, an IOException, is
            // caught below and nothing is saved.
            ObjectOutputStream os = new ObjectOutputStream(bos);
            //将对象序列化写入byte缓存
            os.writeObject(obj);
            //将序列化的数据转为Base64字符串
            String bytesToHexString = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            //保存该Base64字符串
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, bytesToHexString);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取任何Object从sp
     *
     * @param SpBaseName sharedpreferences数据库名字
     */
    public <T> T readObject(String SpBaseName, String key) {
        // Opens the named file and delegates to the SharedPreferences overload below.
        return readObject(context.getSharedPreferences(SpBaseName, Context.MODE_PRIVATE), key);
    }

    public <T> T readObject(SharedPreferences sharedPreferences, String key) {
        String string = sharedPreferences.getString(key, "");
        // An absent key reads back as the empty default and is returned as null without decoding.
        if (string == ""){return null;}

        //将Base64数据转为数组，准备反序列化
        byte[] stringToBytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
        Object o = null;
        try {
            ObjectInputStream is = new ObjectInputStream(bis);
            o = is.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T)o;
    }

    /**
     * 读取任何Objects从sp
     *
     * @param names sharedpreferences数据库名字
     */
    public <T> HashMap<String,T> readObject(String names) {
        return readObject(context.getSharedPreferences(names, Context.MODE_PRIVATE));
    }
    /**
     * Rebuilds every entry in the file, so each value must be a Base64 string written by
     * saveObject. An entry that fails to deserialize is left out of the result while the others
     * are still returned.
     */
    public <T> HashMap<String,T> readObject(SharedPreferences sharedPreferences) {
        HashMap<String,?> all = (HashMap<String, ?>) sharedPreferences.getAll();
        HashMap<String,T> tHashMap= new HashMap<>();

        Iterator<String> iterator = all.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            String o = (String) all.get(key);

            byte[] stringToBytes = Base64.decode(o.getBytes(),Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
            try {
                ObjectInputStream is = new ObjectInputStream(bis);
                tHashMap.put(key, (T) is.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // An empty file gives an empty map, never null.
        return tHashMap;
    }


}
