package com.dorralin.nnnight.Data.Goods.Bean;

/**
 * Common base for Goods, Shop and Active; it declares no members.
 */
public abstract class Info {
}
