/*
 * Four license states, with no fields or behaviour of their own.
 */
package app.ui;

public enum LicenseState2 {
    LICENSED,
    TRIAL,
    EXPIRED,
    OFFLINE
}
