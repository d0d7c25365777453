/*
 * Holds one HeldResult in a final field set at construction.
 */
package app.db;

public final class ResultHolder {
    public final HeldResult wrapped;

    public ResultHolder(HeldResult wrapped) {
        this.wrapped = wrapped;
    }
}
