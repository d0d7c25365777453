/*
 * Callback taking two untyped arguments, whose meaning the implementer defines.
 */
package app.db;

public interface PairConsumer {
    void accept(Object first, Object second) ;
}
