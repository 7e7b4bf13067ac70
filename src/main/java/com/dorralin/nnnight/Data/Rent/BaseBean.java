/*
 * Marker base type that can be serialized, with a fixed version id and no members of its own.
 */
package com.dorralin.nnnight.Data.Rent;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
