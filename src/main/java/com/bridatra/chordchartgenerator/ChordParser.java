/*
 * Turns a chord symbol such as "C#m7/G" into a root, an optional bass, a quality, a sus flag and a
 * list of Alteration values, then maps these to chord degrees for a fretboard search. Data flows
 * through instance fields in a fixed order. parse() fills root, bass, extension and extensions.
 * computeDegrees() turns them into the required degrees and the wider allowed set. generateNotes()
 * then hands this parser and degrees to a ChordShapeSearch. parse() adds to lists without clearing
 * them, so reset() is what readies the instance for another chord.
 */
package com.bridatra.chordchartgenerator;

import com.bridatra.chordchartgenerator.ChordTheory.Alteration;
import com.bridatra.chordchartgenerator.ChordTheory.ChordDegree;
import com.bridatra.chordchartgenerator.ChordTheory.ChordQuality;
import com.bridatra.chordchartgenerator.ChordTheory.PitchClass;

import java.util.ArrayList;
import java.util.List;

import static com.bridatra.chordchartgenerator.ChordTheory.Alteration.*;

public class ChordParser {
    public PitchClass root;
    public ChordQuality quality; //major, minor, dominant, etc.
    public String extension; //the numeric part of a 7b5#9 chord type
	public PitchClass bass;


    /**
     * A zero-fret placeholder after reset(); generateNotes() replaces it with a search sized to
     * settings.maxFret.
     */
    public ChordShapeSearch pattern;
    /**
     * Set when the text contains "sus", or by parse() for an unknown-quality chord carrying a
     * plain 5; computeDegrees() then strips the thirds.
     */
    public boolean sus;
    /**
     * Raw list of Alteration values built by applyExtensions() and later trimmed by parse().
     */
    List extensions;
    /**
     * ChordDegree values a fingering must contain.
     */
    List degrees;
    /**
     * ChordDegree values a fingering may contain; computeDegrees() makes it a superset of degrees.
     */
    List allowed;

    ChordParser()
    {
        reset();
    }

    /**
     * Rejects text that contains any number from 8 to 99 other than 9, 11 or 13 as a substring,
     * contains any INTERVAL_LABELS entry, ends in "#1" or "b1", or is exactly "1". "7b5#9" passes
     * the number scan because no two digits are adjacent, while "10" fails on "10".
     */
    public boolean isValidExtension(String text)
    {

        for(int i = 8; i<100; i++)
        {
            if(i == 9 || i == 11 || i == 13)
            {

            }
            else
            {
                String chk = Integer.toString(i);
                if(text.contains(chk))
                    return false;
            }
        }

        for(int i = 0; i<ChordTheory.INTERVAL_LABELS.length; i++)
        {
            if(text.contains(ChordTheory.INTERVAL_LABELS[i]))
                return false;
        }

        if(text.endsWith("#1"))
            return false;
        if(text.endsWith("b1"))
            return false;
        if(text.equals("1"))
            return false;

        return true;
    }

    public List generateNotes(ChartSettings settings, Tuning tuning) {
        //find all the fretboard patterns for this chord

        int maxFret = settings.maxFret;
        // Each call builds a fresh search, which reads this parser's fields, so parse() and
        // computeDegrees() must already have run for the current chord.
        pattern = new ChordShapeSearch(maxFret);

        pattern.markAllowedFrets(this, settings, tuning);

        List validFingerings = pattern.findFingerings(settings, this, tuning, degrees);


        return validFingerings;
    }

    public ChordDegree getDegreeOf(PitchClass note)
    {
        // A note below the root gives a negative difference, which is lifted by NUM_NOTES' ordinal
        // until it is non-negative. The result indexes ChordDegree's constants directly, so their
        // order is read as distance from the root, with ordinal 0 being the root itself.
        int diff = note.ordinal() - root.ordinal();

        while(diff < 0)
        {
            diff += PitchClass.NUM_NOTES.ordinal();
        }

        return ChordTheory.ChordDegree.values()[diff];


    }

    public void reset()
    {
        // NOTE_ERROR marks "no root" and "no bass"; computeDegrees() skips the bass step while
        // bass holds it.
        this.root = PitchClass.NOTE_ERROR;
        this.quality = ChordQuality.T_UNKNOWN;
        this.extension = "";
        this.bass = PitchClass.NOTE_ERROR;
        this.sus = false;
        pattern = new ChordShapeSearch(0);
        this.extensions = new ArrayList();
        this.degrees = new ArrayList();
        this.allowed = new ArrayList();
    }


    // The parse function
    //takes a textual representation of a chord, as you might find in a chord
    //book, and parses it into its quality, extension, bass note, etc.
    public boolean parse(String line){

        // The empty check must come first, because the code below reads charAt(0).
        if(line.isEmpty())
            return false;

        String subline = "";
        // The first one or two characters are lowercased for the letter and accidental tests. A
        // second character 'b' or 'B' is therefore read as a flat, so "Bb7" has root "Bb".
        if(line.length() > 1)
            subline = line.toLowerCase().substring(0,2);
        else
            subline = line.toLowerCase();

        if(!(subline.charAt(0) >= 'a' && subline.charAt(0) <= 'g'))
        {
            return false; //a chord must begin with a note in the scale (+)
        }

        // Parse the root, 
        int endIndex = 0;
        if(subline.length() > 1 && 
           (subline.charAt(1) == 'b' || subline.charAt(1) == '#'))
        {
            // The original-case text is what gets passed to parsePitchClass.
            this.root = ChordTheory.parsePitchClass(line.substring(0,2));
            endIndex = 2;
        }
        else
        {
            this.root = ChordTheory.parsePitchClass(line.substring(0,1));
            endIndex = 1;
        }

        // A chord must begin with a note of the scale, +
        if(this.root == PitchClass.NOTE_ERROR)
            return false;

        String lastPart = line.substring(endIndex);

        // The rest of the chord that's not the root
        int slash = lastPart.lastIndexOf('/');

        // The slash may not be the last character, and the text after it must start with a-g and
        // be at most two characters long. Otherwise it stays in lastPart: in "C6/9" the base part
        // is "9", so "6/9" survives and becomes the extension.
        if(slash > -1 && slash < lastPart.length() -1)
        {
            String basePart = lastPart.substring(slash + 1).toLowerCase();

            if(basePart.charAt(0) >= 'a' && basePart.charAt(0) <= 'g' && basePart.length() <= 2)
            {
                if(basePart.length() > 1 &&
                   (basePart.charAt(1) == 'b' || basePart.charAt(1) == '#'))
                {

                        this.bass = ChordTheory.parsePitchClass(basePart.substring(0,2));
                        // Cutting off the bass keeps its letter out of the quality and extension
                        // scans below.
                        lastPart = lastPart.substring(0, slash);
                }
                else
                {
                    this.bass = ChordTheory.parsePitchClass(basePart.substring(0,1));
                        lastPart = lastPart.substring(0, slash);
                }
            }
        }

        if(lastPart.contains("sus"))
            sus = true;

        // Process the rest of the chord, like the 7, or #5
        int idx1 = Integer.MAX_VALUE;
        for(char i = '1'; i<='9'; i++)
        {
            int idx = lastPart.indexOf(i);

            if(idx > -1 && idx < idx1)
                idx1 = idx;
        }

        if(idx1 == Integer.MAX_VALUE)
        {
            this.extension = "";
        }
        else
        {
            // In "Cmaj#11", lastPart is "maj#11" and the first digit is at 4. The '#' at 3 moves
            // idx1 to 3, which gives extension "#11" and quality text "maj".
            if(idx1 > 0 && 
                    ((lastPart.charAt(idx1 - 1)  == '#') || (lastPart.charAt(idx1 - 1) == 'b') ))
                idx1--; //a leading sharp or flat belongs to the extension
            this.extension = lastPart.substring(idx1);
        }

        // This must precede parseQuality, which reads hasSeventh() and the presence of A_5 from
        // the list built here.
        if(!applyExtensions())
            return false;

        if(!extension.isEmpty())
            lastPart = lastPart.substring(0, idx1); //don't include the extension in the quality chord
            
        // For example, " m(maj" becomes "mmaj".
        lastPart = normalizeSymbol(lastPart);

        this.quality = ChordTheory.parseQuality(lastPart, hasSeventh(), 
                extensions.contains(Alteration.A_5));
        
        // Unknown-quality fallback: a power chord such as "C5" carries A_5 and is turned into a
        // sus chord, so computeDegrees() drops the third. Other unknown qualities fail unless sus
        // is set, and a sus chord with no alterations gets A_4, so the fourth becomes required.
        if(this.quality == ChordQuality.T_UNKNOWN)
        {

            
            if(extensions.contains(A_5))
            {
                sus = true;
            }
            else if(!sus)                    
                return false;
            else if(extensions.isEmpty())
                extensions.add(Alteration.A_4);
            
            
           
            
        }
        
        // Traced for "C+5": the extension is "5", and since "+5" contains no "#5", A_5 was added
        // as a plain fifth. It is removed here, after parseQuality has already seen it.
        if(line.contains("aug5") || line.contains("+5"))
        {
        	extensions.remove(Alteration.A_5);
        }
        
        return true;
    }




    /**
     * The list is cleared only for an empty extension; otherwise values are appended to whatever
     * is already there. All checks are substring tests, so one text can fire several: "7b9" adds
     * A_FLT9 and A_7, and the b9 guard keeps A_9 out.
     */
    public boolean applyExtensions() {

        if(extension.isEmpty()) //nothing extra to add
        {
            extensions.clear();
            return true;
        }
        else if(!isValidExtension(extension))
        {
            return false;
        }
        
        //b9s
        if(extension.contains("b9"))
            extensions.add(A_FLT9);
        
        //#9s
        if(extension.contains("#9"))
            extensions.add(A_SHP9);

        //#2
        if(extension.contains("#2"))
            extensions.add(A_SHP2);
        
        //b2
        if(extension.contains("b2"))
            extensions.add(A_FLT2);

        // b5 or #4 -interval of a tritone
        if(extension.contains("b5")|| extension.contains("#4"))
            extensions.add(A_FLT5);

        // #5 or b6- same interval
        if(extension.contains("#5")|| extension.contains("b6"))
            extensions.add(A_SHP5);
        
        if(extension.contains("#11"))
            extensions.add(A_SHP11);
        
        if(extension.contains("b13"))
            extensions.add(A_FLT13);


        //7
        if(extension.contains("7")) 
            extensions.add(A_7);
        
        //6
        if(extension.contains("6") && !extension.contains("b6"))
            extensions.add(A_6);

        //pure 5
        if(extension.contains("5") && !extension.contains("b5") && !extension.contains("#5")) 
            extensions.add(A_5);

        //pure 4
        if(extension.contains("4") && !extension.contains("#4") ) 
            extensions.add(A_4);

        //pure 2
        if(extension.contains("2") && !extension.contains("b2") && !extension.contains("#2")) 
            extensions.add(A_2);

        //pure 9
        if(extension.contains("9") && !extension.contains("b9") && !extension.contains("#9")) 
            extensions.add(A_9);

        //pure 11
        if(extension.contains("11") && !extension.contains("#11")) 
            extensions.add(A_11);

        //pure 13
        if(extension.contains("13") && !extension.contains("b13")) 
            extensions.add(A_13);


        //6/9
        if(extension.contains("6add9") || extension.contains("6/9"))
        {
            // A 6/9 chord has no seventh, so every A_7 and A_9 is removed (both would make
            // hasSeventh() true) and the ninth is kept as A_2. For "6/9" the list goes from A_6,
            // A_9 to A_6, A_2.
            while(extensions.contains(A_7))
                extensions.remove(A_7);
            while(extensions.contains(A_9))
                extensions.remove(A_9);
            extensions.add(A_2);
        }

        return true;
    }


    //Figure out the degrees of the chord that must be present
    public boolean computeDegrees(ChartSettings settings)
    {
        // Both lists are rebuilt from scratch on each call, from the fields left by parse().
        allowed.clear();
        degrees.clear();

        // The root is required only when settings.mustIncludeRoot is set; otherwise it is merely
        // allowed.
        if(settings.mustIncludeRoot)
            degrees.add(ChordDegree.DEG_ROOT);
        else
            allowed.add(ChordDegree.DEG_ROOT);

        // A plain fifth is optional unless an altered fifth replaces it.
        if(!extensions.contains(Alteration.A_SHP5) &&
           !extensions.contains(Alteration.A_FLT5)) //no altered 5s
            allowed.add(ChordDegree.DEG_5);

        // The seventh is required only when hasSeventh() is true: "Cmaj9" requires DEG_7, while
        // plain "C" does not.
        if(quality == ChordQuality.T_MAJOR) //3, plus 7 when extended
        {
            degrees.add(ChordDegree.DEG_3);
            if(hasSeventh())
                degrees.add(ChordDegree.DEG_7);
        }
        else if(quality == ChordQuality.T_MINOR)
        {
            degrees.add(ChordDegree.DEG_b3);

            if(hasSeventh())
                degrees.add(ChordDegree.DEG_b7);
        }
        else if(quality == ChordQuality.T_DOMINANT) //Degrees in 7
        {
            degrees.add(ChordDegree.DEG_3);
            degrees.add(ChordDegree.DEG_b7);

        }
        else if(quality == ChordQuality.T_DIMINISHED)//b3, b5
        {
            degrees.add(ChordDegree.DEG_b3);
            degrees.add(ChordDegree.DEG_b5);

            allowed.add(ChordDegree.DEG_6);
        }
        else if(quality == ChordQuality.T_MINORMAJOR) //b3, M7
        {
            degrees.add(ChordDegree.DEG_b3);
            degrees.add(ChordDegree.DEG_7);
        }
        else if(quality == ChordQuality.T_AUGMENTED) // 3/b6
        {
            degrees.add(ChordDegree.DEG_3);

            // DEG_b6 stands for the raised fifth, which is also why the plain 5 is withdrawn
            // below.
            degrees.add(ChordDegree.DEG_b6);

            while(allowed.remove(ChordDegree.DEG_5)); //no plain 5
        }
        else if(quality == ChordQuality.T_ALTERED) // a catch-all for a variety of degrees
        {
            degrees.add(ChordDegree.DEG_b7);

            // These degrees are optional colour tones for altered chords, not requirements.
            allowed.add(ChordDegree.DEG_b2);
            allowed.add(ChordDegree.DEG_b3);
            allowed.add(ChordDegree.DEG_b5);
            allowed.add(ChordDegree.DEG_b6);
        }

        // Thirds are stripped before the extension loop, so a suspension from A_4 or A_2 still
        // lands, and so does a #9 (DEG_b3) added there.
        if(sus)
        {
            while(degrees.remove(ChordDegree.DEG_3));
            while(degrees.remove(ChordDegree.DEG_b3));
            while(allowed.remove(ChordDegree.DEG_3));
            while(allowed.remove(ChordDegree.DEG_b3));
        }


        //now look at the extensions

        for(int i = 0; i<extensions.size(); i++)
        {
            // A_7 has no case in this loop; the seventh comes only from the quality block through
            // hasSeventh().
            Alteration ext = (Alteration) extensions.get(i);

            if(ext == Alteration.A_2)
                degrees.add(ChordDegree.DEG_2);
            if(ext == Alteration.A_4)
                degrees.add(ChordDegree.DEG_4);
            if(ext == Alteration.A_5)
                degrees.add(ChordDegree.DEG_5);
            if(ext == Alteration.A_6)
                degrees.add(ChordDegree.DEG_6);
            // A ninth maps to the same degree as a second, one octave apart.
            if(ext == Alteration.A_9)
                degrees.add(ChordDegree.DEG_2);
            if(ext == Alteration.A_11)
            {
                degrees.add(ChordDegree.DEG_4);
                allowed.add(ChordDegree.DEG_2);
            }
            if(ext == Alteration.A_13)
            {
                degrees.add(ChordDegree.DEG_6);
                allowed.add(ChordDegree.DEG_4);

                allowed.add(ChordDegree.DEG_2);
            }

            //altered notes
            if(ext == Alteration.A_FLT2)
                degrees.add(ChordDegree.DEG_b2);
            // #2 maps to the same degree as a minor third.
            if(ext == Alteration.A_SHP2)
                degrees.add(ChordDegree.DEG_b3);
            if(ext == Alteration.A_FLT5) //b5 = #4
                degrees.add(ChordDegree.DEG_b5);
            if(ext == Alteration.A_SHP5) // #5 = b6
                degrees.add(ChordDegree.DEG_b6);
            if(ext == Alteration.A_FLT9) // b9 = b2
                degrees.add(ChordDegree.DEG_b2);
            if(ext == Alteration.A_SHP9) // #9 = b3
                degrees.add(ChordDegree.DEG_b3);
            if(ext == Alteration.A_SHP11) // #11 = b5
            {
            	degrees.add(ChordDegree.DEG_b5);
            	allowed.add(ChordDegree.DEG_2);
            }
            if(ext == Alteration.A_FLT13) // b13 = b6
            {
            	degrees.add(ChordDegree.DEG_b6);
            	allowed.add(ChordDegree.DEG_4);
            	allowed.add(ChordDegree.DEG_2);
            }

        }
		if (bass != PitchClass.NOTE_ERROR)
		{
			ChordDegree bassDegree =  getDegreeOf(bass);

			// An ordinal of 0 means the bass equals the root, which is already covered.
			if (bassDegree.ordinal() > 0) //a bass note on the root adds nothing
				degrees.add(bassDegree);
		}

        // Every required degree is also added to the allowed list, so allowed ends up as the full
        // set of allowed notes.
        for(int i = 0; i<degrees.size(); i++)
        {
            // This merges the two lists, so every required degree ends up in allowed without being
            // added twice.
            if(!allowed.contains(degrees.get(i)))
                    allowed.add((ChordDegree) degrees.get(i));
        }


        return true;
    }
    
    public String normalizeSymbol(String text)
    {
        
        // replaceAll takes a regex, which is why the parentheses are escaped.
        return text.replaceAll(" ","").replaceAll("\\(","").replaceAll("\\)","");
    }

    public boolean hasSeventh()
    {
        // Seconds, fourths, sixths and fifths do not count. "C9" carries A_9, so this returns true
        // and a major chord also requires DEG_7.
        return extensions.contains(Alteration.A_7) ||
                extensions.contains(Alteration.A_9) ||
                extensions.contains(Alteration.A_FLT9) ||
                extensions.contains(Alteration.A_SHP9) ||
                extensions.contains(Alteration.A_11) ||
                extensions.contains(Alteration.A_SHP11) ||
                extensions.contains(Alteration.A_13) ||
                extensions.contains(Alteration.A_FLT13);
    }

}
