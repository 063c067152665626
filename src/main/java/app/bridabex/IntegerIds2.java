package app.bridabex;

/**
 * Resource identifiers passed to the Android resource API at run time. Each value must equal the
 * identifier the build assigns to the matching resource. A mismatch makes a lookup return a
 * different resource or throw Resources.NotFoundException.
 */
public abstract class IntegerIds2 {
    /**
     * Each name has a plain entry and, for some letters, a second entry suffixed 0. The two must
     * stay paired by letter.
     */
    public static int intResUpperA = 2131755035;
    public static int intResUpperA0 = 2131755090;
    public static int intResUpperB = 2131755036;
    public static int intResUpperB0 = 2131755091;
    public static int intResUpperC = 2131755037;
    public static int intResUpperC0 = 2131755093;
    public static int intResUpperD = 2131755038;
    public static int intResUpperD0 = 2131755094;
    public static int intResUpperE = 2131755039;
    public static int intResUpperE0 = 2131755095;
    public static int intResUpperF = 2131755040;
    public static int intResUpperF0 = 2131755096;
    public static int intResUpperG = 2131755041;
    public static int intResUpperG0 = 2131755097;
    public static int intResUpperH = 2131755042;
    public static int intResUpperH0 = 2131755098;
    public static int intResUpperI = 2131755043;
    public static int intResUpperI0 = 2131755099;
    public static int intResUpperJ = 2131755044;
    public static int intResUpperK = 2131755045;
    public static int intResUpperL = 2131755046;
    public static int intResUpperM = 2131755047;
    public static int intResUpperN = 2131755048;
    public static int intResUpperO = 2131755049;
    public static int intResUpperP = 2131755050;
    public static int intResUpperQ = 2131755051;
    public static int intResUpperR = 2131755052;
    public static int intResUpperS = 2131755053;
    public static int intResUpperT = 2131755054;
    public static int intResUpperU = 2131755055;
    public static int intResUpperV = 2131755056;
    public static int intResUpperW = 2131755057;
    public static int intResUpperX = 2131755058;
    public static int intResUpperY = 2131755059;
    public static int intResUpperZ = 2131755060;
    /**
     * Lower-case entries follow the same pairing as the upper-case ones above. Keep letter order
     * when adding entries so a pair can be found beside its partner.
     */
    public static int intResLowerA = 2131755008;
    public static int intResLowerA0 = 2131755062;
    public static int intResLowerB = 2131755009;
    public static int intResLowerB0 = 2131755063;
    public static int intResLowerC = 2131755010;
    public static int intResLowerC0 = 2131755064;
    public static int intResLowerD = 2131755011;
    public static int intResLowerD0 = 2131755065;
    public static int intResLowerE = 2131755012;
    public static int intResLowerE0 = 2131755066;
    public static int intResLowerF = 2131755013;
    public static int intResLowerF0 = 2131755067;
    public static int intResLowerG = 2131755014;
    public static int intResLowerG0 = 2131755068;
    public static int intResLowerH = 2131755015;
    public static int intResLowerH0 = 2131755069;
    public static int intResLowerI = 2131755017;
    public static int intResLowerI0 = 2131755070;
    public static int intResLowerJ = 2131755018;
    public static int intResLowerJ0 = 2131755071;
    public static int intResLowerK = 2131755019;
    public static int intResLowerK0 = 2131755072;
    public static int intResLowerL = 2131755020;
    public static int intResLowerL0 = 2131755073;
    public static int intResLowerM = 2131755021;
    public static int intResLowerM0 = 2131755074;
    public static int intResLowerN = 2131755022;
    public static int intResLowerN0 = 2131755075;
    public static int intResLowerO = 2131755023;
    public static int intResLowerO0 = 2131755077;
    public static int intResLowerP = 2131755024;
    public static int intResLowerP0 = 2131755078;
    public static int intResLowerQ = 2131755025;
    public static int intResLowerQ0 = 2131755079;
    public static int intResLowerR = 2131755026;
    public static int intResLowerR0 = 2131755080;
    public static int intResLowerS = 2131755027;
    public static int intResLowerS0 = 2131755081;
    public static int intResLowerT = 2131755028;
    public static int intResLowerT0 = 2131755082;
    public static int intResLowerU = 2131755029;
    public static int intResLowerU0 = 2131755083;
    public static int intResLowerV = 2131755030;
    public static int intResLowerV0 = 2131755085;
    public static int intResLowerW = 2131755031;
    public static int intResLowerW0 = 2131755086;
    public static int intResLowerX = 2131755032;
    public static int intResLowerX0 = 2131755087;
    public static int intResLowerY = 2131755033;
    public static int intResLowerY0 = 2131755088;
    public static int intResLowerZ = 2131755034;
    public static int intResLowerZ0 = 2131755089;
}
