/*
 * Holds four numeric raw resource ids and three menu ids copied from R.menu, all as reassignable
 * public static ints.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.R;

public abstract class RawIds {
    public static int rawId7f0d0000 = 2131558400;
    
    public static int rawId7f0d0001 = 2131558401;
    
    public static int rawId7f0d0002 = 2131558402;
    
    public static int rawId7f0d0003 = 2131558403;

    public static int mainMenu = R.menu.main_menu;
    public static int menuBack = R.menu.menu_back;
    public static int menuLibManage = R.menu.menu_lib_manage;
}
