/*
 * Holds string resource ids as public static ints: a lettered block of int literals, then named
 * fields copied from R.string. Being static, the values are shared across the process. None are
 * final, so any code may reassign them, and readers get the value set last. AppStrings reads two
 * of them.
 */
package app.bridabex;

import com.bridatra.chordchartgenerator.R;

public abstract class StringIds2 {
    /**
     * The lettered fields hold fixed literals, so they change only when edited here, not when the
     * R class is regenerated.
     */
    public static int stringResUpperA = 2131820666;
    public static int stringResUpperB = 2131820667;
    public static int stringResUpperC = 2131820669;
    public static int stringResUpperD = 2131820672;
    public static int stringResUpperE = 2131820673;
    public static int stringResUpperF = 2131820674;
    public static int stringResUpperG = 2131820675;
    public static int stringResUpperH = 2131820676;
    public static int stringResUpperI = 2131820677;
    public static int stringResUpperJ = 2131820678;
    public static int stringResUpperK = 2131820683;
    /**
     * stringResUpperL and stringResUpperM are the ids AppStrings passes to getString for its
     * primary and secondary labels.
     */
    public static int stringResUpperL = 2131820707;
    public static int stringResUpperM = 2131820708;
    public static int stringResUpperN = 2131820709;
    public static int stringResUpperO = 2131820710;
    public static int stringResUpperP = 2131820712;
    public static int stringResUpperQ = 2131820713;
    public static int stringResUpperR = 2131820714;
    public static int stringResUpperS = 2131820715;
    public static int stringResUpperT = 2131820716;
    public static int stringResUpperU = 2131820717;
    public static int stringResUpperV = 2131820718;
    public static int stringResUpperW = 2131820719;
    public static int stringResUpperX = 2131820720;
    public static int stringResUpperY = 2131820721;
    public static int stringResLowerA = 2131820630;
    public static int stringResLowerB = 2131820631;
    public static int stringResLowerC = 2131820633;
    public static int stringResLowerD = 2131820634;
    public static int stringResLowerE = 2131820635;
    public static int stringResLowerF = 2131820636;
    public static int stringResLowerG = 2131820637;
    public static int stringResLowerH = 2131820640;
    public static int stringResLowerI = 2131820641;
    public static int stringResLowerJ = 2131820643;
    public static int stringResLowerK = 2131820644;
    public static int stringResLowerL = 2131820645;
    public static int stringResLowerM = 2131820646;
    public static int stringResLowerN = 2131820648;
    public static int stringResLowerO = 2131820651;
    public static int stringResLowerP = 2131820652;
    public static int stringResLowerQ = 2131820654;
    public static int stringResLowerR = 2131820656;
    public static int stringResLowerS = 2131820657;
    public static int stringResLowerT = 2131820659;
    public static int stringResLowerU = 2131820660;
    public static int stringResLowerV = 2131820661;
    public static int stringResLowerW = 2131820662;
    public static int stringResLowerX = 2131820663;
    public static int stringResLowerY = 2131820664;
    public static int stringResLowerZ = 2131820665;

    /**
     * Unlike the lettered block, these take their values from R.string, so they match the R class
     * this code is built with.
     */
    public static int addLibraryMessage = R.string.addLibraryMessage;
    public static int addLibraryTitle = R.string.addLibraryTitle;
    public static int basicLibraryName = R.string.basicLibraryName;
    /**
     * Cancel and OK use the textCancel and textOk resources, so these field names differ from the
     * resource names.
     */
    public static int buttonCancel = R.string.textCancel;
    public static int buttonOk = R.string.textOk;
    public static int complexChordsLabel = R.string.complexChordsLabel;
    public static int dominantChordsLabel = R.string.dominantChordsLabel;
    /**
     * errorLibraryNotFound and libraryNotFoundMessage both take R.string.textLibNotFound, so
     * either name gives the same text.
     */
    public static int errorLibraryNotFound = R.string.textLibNotFound;
    public static int jazzFinalSectionLabel = R.string.jazzFinalSectionLabel;
    public static int jazzLibraryName = R.string.jazzLibraryName;
    public static int jazzOpeningLabel = R.string.jazzOpeningLabel;
    public static int jazzSectionALabel = R.string.jazzSectionALabel;
    public static int jazzSectionBLabel = R.string.jazzSectionBLabel;
    public static int leftHandLabel = R.string.leftHandLabel;
    public static int libraryCreated = R.string.libraryCreated;
    public static int libraryNotFoundMessage = R.string.textLibNotFound;
    public static int majorChordsLabel = R.string.majorChordsLabel;
    public static int minorChordsLabel = R.string.minorChordsLabel;
    public static int mutedLibraryName = R.string.mutedLibraryName;
    public static int noResults = R.string.noResults;
    public static int otherChordsLabel = R.string.otherChordsLabel;
    public static int searching = R.string.searching;
    public static int sendFeedbackChooser = R.string.sendFeedbackChooser;
    public static int textVersionFormat = R.string.textVersionFormat;
    public static int titleAbout = R.string.titleAbout;
    public static int titleLibManage = R.string.titleLibManage;
    public static int tuningLabel = R.string.tuningLabel;
}
