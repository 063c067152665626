package app.bridabex;

/**
 * Android resource ids for drawables, kept as static constants.
 */
public abstract class DrawableIds {
    public static int drawableId7f07006d = 2131165293;

    public static int drawableId7f070078 = 2131165304;

    public static int drawableId7f070079 = 2131165305;

    public static int drawableId7f07007a = 2131165306;

    public static int drawableId7f07007b = 2131165307;

    public static int drawableId7f070097 = 2131165335;

    public static int drawableId7f070098 = 2131165336;

    public static int drawableId7f0700a6 = 2131165350;

    public static int drawableId7f0700a7 = 2131165351;

    public static int drawableId7f0700ad = 2131165357;

    public static int drawableId7f0700ae = 2131165358;

    public static int drawableId7f0700b1 = 2131165361;

    public static int drawableId7f0700b2 = 2131165362;

    public static int drawableId7f0700b4 = 2131165364;

    public static int drawableId7f0700cb = 2131165387;

    public static int drawableId7f0700cc = 2131165388;

}
