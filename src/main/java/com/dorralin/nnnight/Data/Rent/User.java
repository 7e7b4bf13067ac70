/*
 * Holds a user's id and name, set by the constructor and read through two getters.
 */
package com.dorralin.nnnight.Data.Rent;

public class User {
    public String id;
    public String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
