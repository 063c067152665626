package app.bridabex;

/**
 * Android raw resource ids, kept as static constants.
 */
public abstract class RawIds {
    public static int rawId7f0d0000 = 2131558400;
    
    public static int rawId7f0d0001 = 2131558401;
    
    public static int rawId7f0d0002 = 2131558402;
    
    public static int rawId7f0d0003 = 2131558403;
}
