/*
 * Holds numeric font resource ids that FontSettings.getTypeface hands to ResourcesCompat.getFont.
 */
package app.bridabex;

public abstract class FontIds {
    public static int fontLovedByTheKing = 2131230722;
    public static int fontShadowsIntoLight = 2131230723;
    public static int fontGirlNextDoor = 2131230724;
    public static int fontWaitingForTheSunrise = 2131230725;
}
