/*
 * Declares a type with no fields and no methods of its own.
 */
package com.dorralin.nnnight.Data.Rent;

public class MyRent {
}
