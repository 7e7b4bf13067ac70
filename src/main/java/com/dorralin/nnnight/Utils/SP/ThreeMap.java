package com.dorralin.nnnight.Utils.SP;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 三元组: keys with their type (SpHelper.STRING, INT or BOOLEAN) and value, written together by
 * SpHelper.WriteSharedPreferences.
 */
public class ThreeMap {
    private final List<String> keys = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void put(String key, int type, Object value) {
        keys.add(key);
        types.add(type);
        values.add(value);
    }

    /**
     * Puts every entry into editor with the putter of its type, in the order they were added.
     */
    public void addValueInEditor(SharedPreferences.Editor editor) {
        for (int i = 0; i < keys.size(); i++) {
            switch (types.get(i)) {
                case SpHelper.STRING:
                    editor.putString(keys.get(i), (String) values.get(i));
                    break;
                case SpHelper.INT:
                    editor.putInt(keys.get(i), (Integer) values.get(i));
                    break;
                case SpHelper.BOOLEAN:
                    editor.putBoolean(keys.get(i), (Boolean) values.get(i));
                    break;
            }
        }
    }
}
