/*
 * Holds two string resource ids as plain numeric literals.
 */
package app.bridabex;

public abstract class StringIds {
    public static int stringId7f05002c = 2131034156;

    public static int stringId7f05005b = 2131034203;
}
