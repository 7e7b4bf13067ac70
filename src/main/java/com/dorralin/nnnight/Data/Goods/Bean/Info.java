package com.dorralin.nnnight.Data.Goods.Bean;

import java.io.Serializable;

/**
 * Common base for Goods, Shop and Active; it declares no members. Serializable, since a Person
 * is stored with the items of its cached lists.
 */
public abstract class Info implements Serializable {
}
