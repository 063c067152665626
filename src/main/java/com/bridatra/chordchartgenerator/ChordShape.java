/*
 * Represents one six-string fingering as a list of fret numbers, where -1 marks a muted string and
 * 0 an open one, and scores how playable it is. evaluate subtracts penalties for fret span, fret
 * height, fingers needed, jumps between fretted strings, repeated chord degrees, trapped open
 * strings and mutes, and strings sounding the same note. It adds a bonus when isCommonShape finds
 * the fingering is a shifted copy of a listed shape, and stores the total in score. The counting
 * helpers feed evaluate, and copyFrom and differsFrom let callers keep and compare shapes.
 */
package com.bridatra.chordchartgenerator;

import java.util.ArrayList;
import java.util.List;

public class ChordShape {
    public int evaluate(ChordParser cp, Tuning tuning) {
        // preference functions for fretting
        // max fret span should be small
        // max fret number should be small

        int numFrets = getMaxFret() - getMinFret(true) + 1;
        int ret = 0;
        // The span uses getMinFret(true), so open strings count: (-1,3,2,0,1,0) spans frets 0 to
        // 3, so numFrets is 4, which costs 16; squaring makes wide stretches cost much more.
        ret -= numFrets * numFrets;

        int maxFretNum = getMaxFret();
        // Above fret 10 the highest fret costs triple: a top fret of 12 costs 36, while a top fret
        // of 10 costs only 10.
        if (maxFretNum > 10) ret -= maxFretNum*3;
        else ret -= maxFretNum;

        int freeFingers = getFreeFingers();
        // More than four fingers costs 5 each (5 costs 25); otherwise 2 each (4 costs 8).
        if (freeFingers > 4) ret -= freeFingers*5;
        else ret -= freeFingers*2;

        // aString and aFret are fixed at the first string with fret > 0 and never updated. Each
        // later fretted string is measured against that first one, and open strings are skipped.
        // For (-1,3,2,0,1,0), string 2 costs 2 and string 4 costs 4 plus 2 for the gap of 3, a
        // total of 8.
        int aFret = -1, aString = -1;
        for (int s = 0; s < 6; ++s) {
            int f = getFret(s);
            if (f > 0) {
                final int WEIGHT_2 = 2;
                if (aString != -1) {
                    ret -= WEIGHT_2*Math.abs(f - aFret);
                    int numMuted = s - aString;
                    if (numMuted > 1) {
                        ret -= Math.abs(numMuted-1); // favor fewer mutes in-between
                    }
                } else {
                    aString = s;
                    aFret = f;
                }
            }
        }

        // penalize repeated tone degrees (the root is not counted)
        int maxSameDegree = 0;
        // For every non-root degree, this counts the played strings whose note has that degree
        // relative to cp.root; the largest count is then cubed, so 2 costs 8 and 3 costs 27.
        for (int i = ChordTheory.ChordDegree.DEG_ROOT.ordinal(); i < ChordTheory.ChordDegree.NUM_DEGS.ordinal(); ++i) {
            if (i == ChordTheory.ChordDegree.DEG_ROOT.ordinal()) continue; // don't need to count root
            int numSameDegree = 0;
            for (int s = 0; s < 6; ++s) {
                GuitarString str = tuning.getString(s);
                if (frets.get(s) != -1 &&
                        str.getDegree(frets.get(s), cp.root).ordinal() == i) {
                    numSameDegree++;
                }
            }
            if (numSameDegree > maxSameDegree) maxSameDegree = numSameDegree;
        }
        ret -= maxSameDegree*maxSameDegree*maxSameDegree;

        // penalize trapped open strings
        int numTrapped = 0;
        // Only inner strings 1 to 4 are checked: an open string whose neighbours are both at fret
        // 3 or higher. Each such string costs 10, but only when the highest fret is above 3.
        for (int s = 1; s < 5; ++s) {
            if (getFret(s) == 0 && getFret(s + 1) >= 3 && getFret(s - 1) >= 3) {
                numTrapped++;
            }
        }
        if (getMaxFret() > 3) {
            ret -= numTrapped * 10;
        }

        // penalize more than one mute that is trapped between non-muted strings
        int numTrappedMutes = 0;
        // A single mute between two played strings counts once. From string 2 on, a muted pair
        // s-1, s also counts if some string before and some string after it is played. The flat 20
        // applies only at two or more, e.g. (0,-1,2,-1,1,0).
        for (int s = 1; s < 5; ++s) {
            if (getFret(s) == -1 && getFret(s + 1) >= 0 && getFret(s - 1) >= 0) {
                numTrappedMutes++;
            }
            // two adjacent mutes count when strings are played on both sides of them
            if (getFret(s) == -1 && getFret(s - 1) == -1 && s >= 2) {
                boolean playedAfter = false;
                for (int j = s + 1; j < 6; ++j) {
                    if (getFret(j) >= 0) playedAfter = true;
                }
                boolean playedBefore = false;
                for (int k = 0; k < s - 1; ++k) {
                    if (getFret(k) >= 0) playedBefore = true;
                }
                if (playedAfter && playedBefore) {
                    numTrappedMutes++;
                }
            }
        }
        if (numTrappedMutes > 1) {
            ret -= 20;
        }

        // bonus points for common known chord shapes
        boolean isCommonShape = isCommonShape();
        // The bonus of 50 can outweigh several small penalties, so listed shapes are strongly
        // preferred.
        if (isCommonShape) ret += 50;

        // penalize chord shapes that have collisions, i.e., two strings producing the same note
        int numCollisionsPenalty = 0;
        // Both ordered pairs (i, j) and (j, i) are visited, so each pair of played strings found
        // to sound the same note costs 40 in total.
        for (int i = 0; i < 6; ++i) {
            if (frets.get(i) == -1) continue;
            for (int j = 0; j < 6; ++j) {
                if (frets.get(j) == -1) continue;
                if (i == j) continue;// don't compare the same string
                GuitarString s1 = tuning.getString(i);
                GuitarString s2 = tuning.getString(j);
                ChordTheory.FullNote note1 = s1.transpose(frets.get(i));
                ChordTheory.FullNote note2 = s2.transpose(frets.get(j));
                if (note1 == note2) {
                    numCollisionsPenalty -= 20; // avoid collisions in the fretboard
                }
            }
        }
        ret += numCollisionsPenalty;

        // score is stored so copyFrom can carry it over with the frets.
        score = ret;
        return ret;
    }

    /**
     * Reference fingerings are written low E to high E, as the constructor takes them. A shape
     * matches if it equals one of them moved by a fixed number of frets; for example,
     * (-1,5,4,2,3,2) is the first shape moved up 2.
     */
    public boolean isCommonShape() {
        if (isTransposeOf(new ChordShape(-1, 3, 2, 0, 1, 0))) return true;
        if (isTransposeOf(new ChordShape(-1, -1, 0, 2, 3, 2))) return true;
        if (isTransposeOf(new ChordShape(2, -1, 0, 2, 3, 2))) return true;
        if (isTransposeOf(new ChordShape(-1, -1, 0, 2, 3, 1))) return true;
        if (isTransposeOf(new ChordShape(0, 2, 2, 1, 0, 0))) return true;
        if (isTransposeOf(new ChordShape(0, 2, 2, 0, 0, 0))) return true;
        if (isTransposeOf(new ChordShape(3, 2, 0, 0, 0, 3))) return true;
        if (isTransposeOf(new ChordShape(3, 2, 0, 0, 3, 3))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 0, 0, 0, 3))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 0, 0, 3, 3))) return true;
        if (isTransposeOf(new ChordShape(-1, 0, 2, 2, 2, 0))) return true;
        if (isTransposeOf(new ChordShape(-1, 0, 0, 2, 2, 0))) return true;
        if (isTransposeOf(new ChordShape(-1, 0, 2, 2, 1, 0))) return true;
        if (isTransposeOf(new ChordShape(-1, 0, 4, 4, -1, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 4, 4, -1, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 1, 3, 2, 3, -1))) return true;
        if (isTransposeOf(new ChordShape(1, -1, 2, 2, 1, -1))) return true;
        if (isTransposeOf(new ChordShape(1, -1, 1, 1, 1, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 1, 3, 1, 2, 1))) return true;
        if (isTransposeOf(new ChordShape(-1, 1, 3, 1, 3, 1))) return true;
        if (isTransposeOf(new ChordShape(1, -1, 1, 2, 1, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 1, 3, 2, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 1, 2, 2, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 3, 1, 3, 3, -1))) return true;
        if (isTransposeOf(new ChordShape(1, -1, 1, 1, 1, 3))) return true;
        if (isTransposeOf(new ChordShape(3, -1, 3, 3, 1, -1))) return true;
        if (isTransposeOf(new ChordShape(3, -1, 3, 2, 1, -1))) return true;
        if (isTransposeOf(new ChordShape(1, -1, 1, 2, 3, -1))) return true;
        if (isTransposeOf(new ChordShape(-1, 1, -1, 1, 3, 3))) return true;
        if (isTransposeOf(new ChordShape(-1, 2, 3, 1, 3, -1))) return true;

        return false;
    }

    /**
     * A string is skipped only when both shapes mute it; otherwise ms - ot must be the same on
     * every string. A mute on only one side still contributes its difference. The offset may be
     * zero or negative, so an identical shape counts as a transpose, and two fully muted shapes
     * also return true.
     */
    public boolean isTransposeOf(ChordShape otherShape) {
        // Integer.MIN_VALUE marks that no offset has been fixed yet.
        int transpose = Integer.MIN_VALUE;
        for (int s = 0; s < 6; ++s) {
            int ot = otherShape.frets.get(s);
            int ms = frets.get(s);
            if (ot != ms || ot != -1) {
                int currTranspose = ms - ot;
                if (transpose == Integer.MIN_VALUE) {
                    transpose = currTranspose;
                }
                else {
                    if (currTranspose != transpose) return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces this shape's fret values and score with the other's, keeping this object's own
     * list, so later changes to the other shape do not show here.
     */
    public void copyFrom(ChordShape otherShape) {
        score = otherShape.score;
        frets.clear();
        for (int i = 0; i < otherShape.frets.size(); ++i) {
             frets.add(otherShape.frets.get(i));
        }
    }

    /**
     * Starts with all six strings open and score at Integer.MIN_VALUE, which marks a shape that
     * has not been evaluated.
     */
    ChordShape() {
        reset();
    }

    ChordShape(int low_e, int a, int d, int g, int b, int E) {
        reset();
        setFrets(low_e, a, d, g, b, E);
    }

    public int getFret(int stringNum) { return frets.get(stringNum); } // 0~5

    /**
     * Open strings count but muted ones do not; if every string is muted, the result stays
     * Integer.MIN_VALUE.
     */
    public int getMaxFret() {
        int ret = Integer.MIN_VALUE;
        for (int i = 0; i < 6; ++i) {
            int fret = frets.get(i);
            if (fret == -1) continue;
            if (fret > ret) ret = fret;
        }
        return ret;
    }

    /**
     * When includeOpen is false, open strings are skipped. When it is true, fret 0 counts. Returns
     * Integer.MAX_VALUE when nothing qualifies.
     */
    public int getMinFret(boolean includeOpen) {
        int ret = Integer.MAX_VALUE;
        for (int i = 0; i < 6; ++i) {
            int fret = frets.get(i);
            if (!includeOpen && fret == 0) continue;
            if (fret == -1) continue;
            if (fret < ret) ret = fret;
        }
        return ret;
    }

    /**
     * Counts the strings sitting at the lowest qualifying fret, and returns 0 when none qualify.
     * With includeOpen false the minimum is at least 1, so open strings never match; for
     * (1,3,3,2,1,1) it returns 3.
     */
    public int countMinFret(boolean includeOpen) {
        int minFret = getMinFret(includeOpen);
        if (minFret == Integer.MAX_VALUE) return 0;
        int count = 0;
        for (int i = 0; i < 6; ++i) {
            if (frets.get(i) == minFret) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when at least two strings share the lowest fret above 0.
     */
    public boolean hasMultipleLowest() {
        return countMinFret(false) > 1;
    }

    /**
     * Returns true at a size mismatch or at the first position whose entries compare unequal.
     */
    public boolean differsFrom(ChordShape otherShape) {
        if (frets.size() != otherShape.frets.size()) return true;
        for (int i = 0; i < frets.size(); ++i) {
            if (frets.get(i) != otherShape.frets.get(i))
                return true;
        }
        return false;
    }

    /**
     * Starts from the number of strings that are neither muted nor open. When several strings
     * share the lowest fret, all but one are subtracted and the result is clamped at 0. For
     * (1,3,3,2,1,1) this gives 6 - 2 = 4.
     */
    public int getFreeFingers() {
        if (hasMultipleLowest()) {
            int freeFingers = 6 - countMuted() - countOpen();
            freeFingers -= Math.max(countMinFret(false)-1, 0);
            return freeFingers >= 0 ? freeFingers : 0;
        }
        return 6 - countMuted() - countOpen();
    }

    /**
     * Open strings are included, since fret 0 is >= 0.
     */
    public int countFretted() {
        int count = 0;
        for (int i = 0; i < 6; ++i) {
            if (frets.get(i) >= 0) count++;
        }
        return count;
    }

    public int countMuted() {
        int count = 0;
        for (int i = 0; i < frets.size(); ++i) {
            if (frets.get(i) == -1) count++;
        }
        return count;
    }

    public int countOpen() {
        int count = 0;
        for (int i = 0; i < frets.size(); ++i) {
            if (frets.get(i) == 0) count++;
        }
        return count;
    }

    /**
     * Replaces the list with a new one of six zeros rather than clearing it, and marks the score
     * as unset.
     */
    public void reset() {
        frets = new ArrayList<Integer>();
        for (int i = 0; i < 6; ++i) {
            frets.add(0);
        }
        score = Integer.MIN_VALUE;
    }

    public void setFret(int stringNum, int fret) { frets.set(stringNum, fret); } // 0~5

    /**
     * Arguments go to strings 0 to 5 in order, matching the six-argument constructor.
     */
    public void setFrets(int a1, int a2, int a3, int a4, int a5, int a6) {
        frets.set(0, a1);
        frets.set(1, a2);
        frets.set(2, a3);
        frets.set(3, a4);
        frets.set(4, a5);
        frets.set(5, a6);
    }

    /**
     * Public list indexed 0 to 5 from low E; evaluate and the helpers assume exactly six entries.
     */
    public List<Integer> frets;
    /**
     * Written only by evaluate and copyFrom.
     */
    private int score;
}
