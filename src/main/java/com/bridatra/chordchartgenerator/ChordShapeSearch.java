package com.bridatra.chordchartgenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds, per string, one rule per fret and the candidate frets built from those rules; both outer
 * lists always have six entries, one per string.
 */
public class ChordShapeSearch
{
    List allowedFrets = new ArrayList();
    List candidates = new ArrayList();

    /**
     * Each string gets iNumFrets+1 rules so fret 0 through iNumFrets can be indexed directly by
     * fret number.
     */
    ChordShapeSearch(int iNumFrets)
    {
        super();
        int i;
        //each string has a list of allowed frets, all avoided at first

        for (i=0; i<6; ++i)
        {
            List fretRules = new ArrayList();
            fretRules.clear();
            for (int j=0; j<(iNumFrets+1); ++j)
            {
                fretRules.add(ChordTheory.VoicingRule.S_AVOID);
            }
            List<Integer> cands = new ArrayList();
            cands.clear();
            allowedFrets.add(fretRules);
            candidates.add(cands);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Search Algorithm
    public List findFingerings(ChartSettings settings, ChordParser chord, Tuning tuning, List requiredDegrees)
    {
        int i, j, k, m, n, p;
        int iScore, iTempScore;
        List f_rules, cands;
        ChordShape shape;
        List<ChordShape> listShapes = new ArrayList();
        listShapes.clear();

        for (i = 0; i < 6; ++i)
        {
            f_rules = (List)allowedFrets.get(i);
            cands = (List)candidates.get(i);
            // Indexes allowedFrets by fret up to settings.maxFret, so maxFret must not exceed the
            // iNumFrets given to the constructor or get throws.
            for (j = -1; j <= settings.maxFret; ++j)
            {
                if(j == -1)
                {
                    //-1 (muted) is always an option
                    cands.add(j);
                }
                else if (((List)allowedFrets.get(i)).get(j) != ChordTheory.VoicingRule.S_AVOID)
                {
                    //fret is a candidate unless it is avoided on this string
                    cands.add(j);
                }
            }
            // Candidates are appended, not replaced, so calling this twice on the same object
            // repeats frets from the earlier call.
            candidates.set(i, cands);
        }
        //search through combinations of guitar frets
        for (i=0; i<((List)candidates.get(0)).size(); ++i)
        {
            for (j=0; j<((List)candidates.get(1)).size(); ++j)
            {
                for (k=0; k<((List)candidates.get(2)).size(); ++k)
                {
                    for (m=0; m<((List)candidates.get(3)).size(); ++m)
                    {
                        for (n=0; n<((List)candidates.get(4)).size(); ++n)
                        {
                            for (p=0; p<((List)candidates.get(5)).size(); ++p)
                            {
                                //check: is that chord over all the needed notes?
                                shape = new ChordShape();
                                shape.setFrets(((Integer)(((List)candidates.get(0)).get(i))).intValue(),
                                               ((Integer)(((List)candidates.get(1)).get(j))).intValue(),
                                               ((Integer)(((List)candidates.get(2)).get(k))).intValue(),
                                               ((Integer)(((List)candidates.get(3)).get(m))).intValue(),
                                               ((Integer)(((List)candidates.get(4)).get(n))).intValue(),
                                               ((Integer)(((List)candidates.get(5)).get(p))).intValue());
                                // The coverage test runs first; only shapes that sound every
                                // listed degree reach the slower fingering checks.
                                if (coversAllNotes(shape, requiredDegrees, chord, tuning))
                                {
                                    //check: is that a physically valid chord, and "pleasing" w.r.t. some options
                                    if (isValidFingering(shape, settings, chord, tuning))
                                    {
                                        listShapes.add(shape);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Scores are kept in a parallel array so each shape is evaluated once; any swap in the
        // list must also be applied to deltas.
        int deltas[] = new int[listShapes.size()];
        for(m=0; m<listShapes.size(); ++m)
        {
            deltas[m] = ((ChordShape)listShapes.get(m)).evaluate(chord, tuning);
        }
        // Selection-style pass: k stays at i, and each higher score found is swapped into slot i
        // straight away.
        for (i=0; i<(listShapes.size()-1); ++i)
        {
            //scores are computed once above; sort highest score first
            for (j=(i+1), k=i; j<listShapes.size(); ++j)
            {
                if ((deltas[j]) > (deltas[k]))
                {
                    iScore = deltas[j];
                    iTempScore = deltas[k];
                    deltas[j] = iTempScore;
                    deltas[k] = iScore;
                    shape = (ChordShape)listShapes.get(j);
                    listShapes.set(j, (ChordShape)listShapes.get(k));
                    listShapes.set(k, shape);
                }
            }
        }
        return listShapes;
    }

    /**
     * Sets frets that sound one of chord.allowed to S_REQUIRED if chord.degrees contains that
     * degree, otherwise to S_PLAYABLE; all other frets keep their earlier rule.
     */
    public boolean markAllowedFrets(ChordParser chord, ChartSettings settings, Tuning tuning)
    {
        int i, j, k;
        GuitarString guitarstring;
        List f_rule;
        ChordTheory.ChordDegree deg;
        for (i=0; i<6; ++i)
        {
            guitarstring = tuning.getString(i);
            f_rule = (List)allowedFrets.get(i);
            // Both bounds are inclusive, so settings.maxFret itself is marked too.
            for (j=settings.minFret; j<=settings.maxFret; ++j)
            {
                for (k=0; k<chord.allowed.size(); ++k)
                {
                    deg = guitarstring.getDegree(j, chord.root);
                    if (deg==chord.allowed.get(k))
                    {
                        //S_AVOID=0, S_PLAYABLE, S_REQUIRED
                        if (chord.degrees.contains(chord.allowed.get(k)))
                        {
                            f_rule.set(j, ChordTheory.VoicingRule.S_REQUIRED);
                        }
                        else
                        {
                            f_rule.set(j, ChordTheory.VoicingRule.S_PLAYABLE);
                        }
                    }
                }
            }
            allowedFrets.set(i, f_rule);
        }
        return true;
    }

    /**
     * An empty requiredDegrees list passes every shape, including one with all strings muted.
     */
    public boolean coversAllNotes(ChordShape shape, List requiredDegrees, ChordParser chord, Tuning tuning)
    {
        //every listed degree must be sounded by at least one non-muted string
        ChordTheory.ChordDegree deg_raw;
        int i,j;
        boolean bHold;
        for (j=0; j<requiredDegrees.size(); ++j)
        {
            deg_raw = (ChordTheory.ChordDegree)requiredDegrees.get(j);
            bHold = false;
            for (i=0; i<6; ++i)
            {
                if (shape.getFret(i) != -1)
                {
                    if (deg_raw == tuning.getString(i).getDegree(shape.getFret(i), chord.root))
                    {
                        bHold = true;
                    }
                }
            }
            if(bHold==false)
            {
                return false;
            }
        }
        return true;
    }

    public boolean isValidFingering(ChordShape shape, ChartSettings settings, ChordParser chord, Tuning tuning)
    {
        //chords must be within this range
        for (int i = 0; i < 6; ++i)
        {
            if(shape.getFret(i) == -1)
                continue;
            if ((shape.getFret(i) < settings.minFret) || (shape.getFret(i) > settings.maxFret))
                return false;
        }
        // Span counts both end frets: frets 3 to 5 need fretStretch of at least 3.
        if (settings.fretStretch < (shape.getMaxFret() + 1 - shape.getMinFret(false)))
        {
            return false;
        }
        //unless allowMultipleLowest is set, shapes with multiple lowest notes are rejected
        if (!settings.allowMultipleLowest)
        {
            if (shape.hasMultipleLowest())
            {
                return false;
            }
        }
        //number of fretted strings must be allowed
        int iNumStrings = shape.countFretted();
        // allowNumStrings is indexed by the fretted-string count, so it needs an entry for every
        // count the shape can produce, up to six.
        if (!settings.allowNumStrings[iNumStrings])
        {
            return false;
        }
        //check mutes
        if (settings.mustIncludeRoot)
        {
            //make list of strings that sound the root
            List indices = new ArrayList();
            int i;
            indices.clear();
            boolean bHold = false;
            for (i=0; i<6; ++i)
            {
                GuitarString str = tuning.getString(i);
                if (shape.getFret(i) != -1)
                {
                    if (str.getDegree(shape.getFret(i), chord.root) == ChordTheory.ChordDegree.DEG_ROOT)
                    {
                        indices.add(i);
                        bHold = true;
                    }
                }
            }
            //if there are no root notes to play, the chord is not valid
            if (bHold == false)
            {
                return false;
            }
            // bHold is reused here to mean that a string set in allowRootOnString sounds the root.
            bHold = false;
            for (i=0; i<6; ++i)
            {
                //at least one flagged string must sound the root
                if (settings.allowRootOnString[i] == true)
                {
                    if (indices.contains(i))
                    {
                        bHold = true;
                        break;
                    }
                }
            }
            if (bHold == false)
            {
                return false;
            }
        }
        //slash chord bass
        boolean bUsesBass = false;
        // NOTE_ERROR marks a chord that has no slash bass.
        if (chord.bass == ChordTheory.PitchClass.NOTE_ERROR)
        {
            bUsesBass = false;
        }
        else
        {
            bUsesBass = true;
        }
        if (bUsesBass)
        {
            //lowest sounding note must be the bass degree
            if (!tuning.hasTargetDegree(shape, chord))
            {
                return false;
            }
        }

        if (settings.mustIncludeRoot)
        {
            // The root-in-bass rule applies only when there is no slash bass, because the
            // slash-bass check above already fixes the lowest note.
            if (settings.rootIsLowest && !bUsesBass)
            {
                if (!tuning.isRoot(shape, chord))
                {
                    return false;
                }
            }
        }
        return true;
    }

}
