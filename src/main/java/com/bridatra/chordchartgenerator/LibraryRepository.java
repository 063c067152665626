/*
 * Saves and restores the app's settings and chord libraries as UTF-8 text files in the app's files
 * directory, using blocks opened by "@start<tag>" and closed by "@end<tag>" that hold "key:value"
 * lines. The settings file holds a version block, an app settings block and a tuning block,
 * followed by "#endfile". Each library is written to its own file, named from its id with the
 * ".chlib" extension. The readers mirror the writers: each read method takes lines from a shared
 * BufferedReader until its block ends and passes nested blocks to the matching reader, so the
 * order the writers use fixes what the readers expect. Restored values go into the passed
 * ChartModel, the static FontSettings fields and the ChordLibraryContainer singleton, and the save
 * methods read them back from those same places.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.bridabex.AppStrings;

import kotlin.io.CloseableKt;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LibraryRepository {

    /**
     * Single shared instance. Every public entry point is called through it, and it holds no state
     * of its own.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        // Throws any Throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            // At call sites T is inferred as RuntimeException, and erasure makes the cast
            // unchecked, so the original throwable, such as an IOException, propagates unchanged.
            // Callers write "throw rethrow(e)" so the compiler sees that the method ends there.
            throw (T) th;
        }

        private final String getSavedFilePath(Context c) {
            // Current settings file location: "userSavedData.txt" directly inside the files
            // directory.
            return getFilesDirPath(c) + "userSavedData.txt";
        }

        private final void readSavedFile(Context c, File dataFile, ChartModel qSettings) {
            try {
                FileInputStream fis = new FileInputStream(dataFile);
                InputStreamReader isr = new InputStreamReader(fis, Charsets.UTF_8);
                BufferedReader txIn = new BufferedReader(isr, 8192);
                boolean endOfFile = false;
                try {
                    do {
                        String s = txIn.readLine();
                        // "#endfile" or the end of the file ends this loop. writeSettingsFile
                        // writes it last, after the version, settings and tuning blocks.
                        if (s == null || s.equals("#endfile")) {
                            endOfFile = true;
                        } else if (StringsKt.startsWith(s, "@start", false)) {
                            if (StringsKt.endsWith(s, "version_info", false)) {
                                // readFileVersion consumes the whole version block. The number is
                                // only logged and never changes how later blocks are parsed.
                                String output = "Reading file from version " + companion.readFileVersion(txIn);
                                System.out.println(output);
                            }
                            if (StringsKt.endsWith(s, "app_settings", false)) {
                                companion.readAppSettings(txIn, qSettings);
                            }
                            if (StringsKt.endsWith(s, "tuning_cfg", false)) {
                                // Replaces the model's tuning with a fresh Tuning, so strings
                                // missing from the block keep Tuning's defaults rather than their
                                // earlier values.
                                qSettings.tuning = companion.readTuning(txIn);
                            }
                            if (StringsKt.endsWith(s, "libraries", false)) {
                                // writeSettingsFile never writes this block. Libraries found here
                                // are added to the container, and then every library in the
                                // container is written to its own .chlib file.
                                companion.readLibraries(c, txIn);
                            }
                        }
                    } while (!endOfFile);
                    txIn.close();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(txIn, e);
                    throw e;
                }
                CloseableKt.closeFinally(txIn, null);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private final void readAppSettings(BufferedReader reader, ChartModel model) throws IOException {
            ChartSettings set = new ChartSettings();
            model.options = set;
            while (true) {
                String s = reader.readLine();
                int iColon = StringsKt.indexOf(s, ':', 0, false);
                if (StringsKt.contains(s, "@end", false) || iColon < 0) {
                    return;
                }
                // The value is everything after the first colon, e.g. "font_id:3" gives "3".
                // parseBoolean yields false for anything but "true" (ignoring case). parseInt
                // throws NumberFormatException on non-numeric text, which aborts the whole load.
                String value = s.substring(iColon + 1);
                // Keys are matched by prefix in this order, so a line is taken by the first key it
                // starts with. A new key must not begin with the text of a key tested before it.
                if (StringsKt.startsWith(s, "nightmode", false)) {
                    FontSettings.nightMode = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "font_id", false)) {
                    FontSettings.fontIndex = Integer.parseInt(value);
                } else if (StringsKt.startsWith(s, "num_show", false)) {
                    FontSettings.numShow = Integer.parseInt(value);
                } else if (StringsKt.startsWith(s, "show_sharp", false)) {
                    FontSettings.showSharps = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_min_fret", false)) {
                    set.minFret = Integer.parseInt(value);
                } else if (StringsKt.startsWith(s, "filt_max_fret", false)) {
                    set.maxFret = Integer.parseInt(value);
                } else if (StringsKt.startsWith(s, "filt_fret_stretch", false)) {
                    set.fretStretch = Integer.parseInt(value);
                } else if (StringsKt.startsWith(s, "filt_allow_1_strings", false)) {
                    // allowNumStrings is used at indices 1 to 6, so that array needs a length of at
                    // least 7. Index 0 is never read or written here.
                    set.allowNumStrings[1] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_2_strings", false)) {
                    set.allowNumStrings[2] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_3_strings", false)) {
                    set.allowNumStrings[3] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_4_strings", false)) {
                    set.allowNumStrings[4] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_5_strings", false)) {
                    set.allowNumStrings[5] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_6_strings", false)) {
                    set.allowNumStrings[6] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_must_incl_root", false)) {
                    set.mustIncludeRoot = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_root_is_lowest", false)) {
                    set.rootIsLowest = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_root_6th", false)) {
                    // allowRootOnString is indexed 0 to 5, from the 6th string down to the 1st.
                    // This order must match writeAppSettings.
                    set.allowRootOnString[0] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_root_5th", false)) {
                    set.allowRootOnString[1] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_root_4th", false)) {
                    set.allowRootOnString[2] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_root_3rd", false)) {
                    set.allowRootOnString[3] = Boolean.parseBoolean(value);
                } else if (StringsKt.startsWith(s, "filt_allow_root_2nd", false)) {
                    set.allowRootOnString[4] = Boolean.parseBoolean(value);
                } else {
                    // An unknown key ends the block early instead of being skipped.
                    if (!StringsKt.startsWith(s, "filt_allow_root_1st", false)) {
                        return;
                    }
                    set.allowRootOnString[5] = Boolean.parseBoolean(value);
                }
            }
        }

        private final void readChord(BufferedReader reader, BridaBex2 section) throws IOException {
            Measure chord = new Measure(new ChordShape(), "", new Tuning());
            while (true) {
                String s = reader.readLine();
                if (StringsKt.contains(s, "@end", false)) {
                    section.addChord(chord);
                    return;
                }
                // Matches "@starttuning_cfg" by substring. writeChord writes the tuning before the
                // tab, but either order is accepted here.
                if (StringsKt.contains(s, "tuning_cfg", false)) {
                    chord.tuning = readTuning(reader);
                    continue;
                }
                if (StringsKt.startsWith(s, "@start", false) && StringsKt.contains(s, "tab", false)) {
                    chord.shape = readTab(reader);
                    continue;
                }
                int index = StringsKt.indexOf(s, ':', 0, false);
                if (index < 0) {
                    return;
                }
                // Only the first colon splits the line, so a chord name may itself contain colons,
                // e.g. "chord_name:A:sus" gives "A:sus".
                String value = s.substring(index + 1);
                if (StringsKt.startsWith(s, "chord_name", false)) {
                    chord.name = value;
                } else {
                    if (!StringsKt.startsWith(s, "fret_text", false)) {
                        return;
                    }
                    chord.fretText = value;
                }
            }
        }

        /**
         * Parses one library from each ".chlib" file in the files directory, starting at the
         * file's first line. Any failure aborts the whole call and discards the list, so
         * restoreLibraries then adds nothing.
         */
        private final List readLibraryFiles(Context c) {
            try {
                String filesDirPath = getFilesDirPath(c);
                Iterator fileNames = FileUtils.companion.listFileNames(filesDirPath, ".chlib").iterator();
                List<BridaBex> libraries = new ArrayList<>();
                while (fileNames.hasNext()) {
                    String path = filesDirPath + fileNames.next();
                    File file = new File(path);
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader isr = new InputStreamReader(fis, Charsets.UTF_8);
                    BufferedReader txIn = new BufferedReader(isr, 8192);

                    try {
                        // The reader is at the start of the file. readLibrary itself skips the
                        // leading "@startlibrary" line.
                        libraries.add(companion.readLibrary(c, txIn));
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(txIn, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(txIn, null);
                }
                return libraries;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private final BridaBex readLibrary(Context c, BufferedReader reader) {
            try {
                BridaBex library = new BridaBex(AppStrings.getPrimaryLabel(c));

                while (true) {
                    String s = reader.readLine();
                    // Without this skip the start tag, which has no colon, would end reading at
                    // once and return an empty library.
                    if (StringsKt.endsWith(s, "library", false) && StringsKt.startsWith(s, "@start", false)) {
                        continue;
                    }

                    if (StringsKt.contains(s, "@end", false)) {
                        return library;
                    }

                    if (StringsKt.startsWith(s, "@start", false) && StringsKt.endsWith(s, "section", false)) {
                        readSection(c, reader, library);
                        continue;
                    }

                    // writeLibrary puts the version block right after the library's start tag. The
                    // number is only logged.
                    if (StringsKt.endsWith(s, "version_info", false)) {
                        double num = readFileVersion(reader);
                        String output = "Reading library file from version " + num;
                        System.out.println(output);
                        continue;
                    }

                    int index = StringsKt.indexOf(s, ':', 0, false);
                    if (index < 0) {
                        return library;
                    }
                    String value = s.substring(index + 1);

                    if (StringsKt.startsWith(s, "guid", false)) {
                        library.id = value;
                    } else if (StringsKt.startsWith(s, "lib_title", false)) {
                        library.setTitle(value);
                    } else {
                        if (!StringsKt.startsWith(s, "lib_date", false)) {
                            return library;
                        }
                        // Written by writeLibrary from lastModified. parseLong throws on
                        // non-numeric text, aborting the read.
                        library.lastModified = Long.parseLong(value);
                    }
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private final void readSection(Context c, BufferedReader reader, BridaBex library) throws IOException {
            BridaBex2 section = new BridaBex2(AppStrings.getSecondaryLabel(c));

            while (true) {
                String s = reader.readLine();
                if (StringsKt.contains(s, "@end", false)) {
                    library.addLine(section);
                    return;
                }

                // Matches "@startchord" by substring. readChord consumes lines through the chord's
                // end tag.
                if (StringsKt.startsWith(s, "@start", false) && StringsKt.contains(s, "chord", false)) {
                    readChord(reader, section);
                    continue;
                }

                int index = StringsKt.indexOf(s, ':', 0, false);
                if (index < 0) {
                    return;
                }
                String value = s.substring(index + 1);

                if (!StringsKt.startsWith(s, "sect_title", false)) {
                    return;
                }
                section.setName(value);
            }
        }

        /**
         * Reads keys "s6" to "s1" into frets indices 0 to 5, sixth string first, in the same order
         * writeTab uses. List.set replaces an existing element, so the new ChordShape's frets list
         * must already have six entries.
         */
        private final ChordShape readTab(BufferedReader reader) throws IOException {
            ChordShape sh = new ChordShape();
            while (true) {
                String s = reader.readLine();
                int index = StringsKt.indexOf(s, ':', 0, false);
                if (StringsKt.contains(s, "@end", false) || index < 0) {
                    return sh;
                }

                String value = s.substring(index + 1);

                if (StringsKt.startsWith(s, "s6", false)) {
                    sh.frets.set(0, Integer.parseInt(value));
                } else if (StringsKt.startsWith(s, "s5", false)) {
                    sh.frets.set(1, Integer.parseInt(value));
                } else if (StringsKt.startsWith(s, "s4", false)) {
                    sh.frets.set(2, Integer.parseInt(value));
                } else if (StringsKt.startsWith(s, "s3", false)) {
                    sh.frets.set(3, Integer.parseInt(value));
                } else if (StringsKt.startsWith(s, "s2", false)) {
                    sh.frets.set(4, Integer.parseInt(value));
                } else {
                    if (!StringsKt.startsWith(s, "s1", false)) {
                        return sh;
                    }
                    sh.frets.set(5, Integer.parseInt(value));
                }
            }
        }

        /**
         * Turns a stored ordinal back into a note, e.g. "4" gives FullNote.values()[4]. This is
         * the inverse of ordinal() in writeTuning, so reordering or inserting FullNote constants
         * changes the meaning of saved tunings. An out-of-range number throws
         * ArrayIndexOutOfBoundsException.
         */
        private final GuitarString parseTuningNote(String s) {
            return new GuitarString(ChordTheory.FullNote.values()[Integer.parseInt(s)]);
        }

        /**
         * Fills strings[0] to strings[5] from "s6" to "s1", plus the left-handed flag. An unknown
         * key stops reading and returns the tuning built so far.
         */
        private final Tuning readTuning(BufferedReader reader) throws IOException {
            Tuning tuning = new Tuning();
            while (true) {
                String s = reader.readLine();
                int index = StringsKt.indexOf(s, ':', 0, false);
                if (StringsKt.contains(s, "@end", false) || index < 0) {
                    return tuning;
                }

                String value = s.substring(index + 1);

                if (StringsKt.startsWith(s, "s6", false)) {
                    tuning.strings[0] = parseTuningNote(value);
                } else if (StringsKt.startsWith(s, "s5", false)) {
                    tuning.strings[1] = parseTuningNote(value);
                } else if (StringsKt.startsWith(s, "s4", false)) {
                    tuning.strings[2] = parseTuningNote(value);
                } else if (StringsKt.startsWith(s, "s3", false)) {
                    tuning.strings[3] = parseTuningNote(value);
                } else if (StringsKt.startsWith(s, "s2", false)) {
                    tuning.strings[4] = parseTuningNote(value);
                } else if (StringsKt.startsWith(s, "s1", false)) {
                    tuning.strings[5] = parseTuningNote(value);
                } else {
                    if (!StringsKt.startsWith(s, "left_mode", false)) {
                        break;
                    }
                    tuning.leftHanded = Boolean.parseBoolean(value);
                }
            }
            return tuning;
        }

        /**
         * Returns 0.0 when the block has no "version" line. For the block writeVersion writes,
         * "version:1.05" gives 1.05.
         */
        private final double readFileVersion(BufferedReader reader) throws IOException {
            double fileVersion = 0.0d;
            while (true) {
                String s = reader.readLine();
                int index = StringsKt.indexOf(s, ':', 0, false);
                if (StringsKt.contains(s, "@end", false) || index < 0) {
                    return fileVersion;
                }
                String value = s.substring(index + 1);
                if (StringsKt.startsWith(s, "version", false)) {
                    fileVersion = Double.parseDouble(value);
                } else {
                    break;
                }
            }
            return fileVersion;
        }

        /**
         * With no options set, a default ChartSettings is written, so the block always carries
         * every key. These key names must match readAppSettings exactly.
         */
        private final void writeAppSettings(BufferedWriter writer, ChartModel model) throws IOException {
            ChartSettings set = model.options != null ? model.options : new ChartSettings();

            writeStartTag(writer, "app_settings");
            writeValue(writer, "nightmode", FontSettings.nightMode);
            writeValue(writer, "font_id", FontSettings.fontIndex);
            writeValue(writer, "num_show", FontSettings.numShow);
            writeValue(writer, "show_sharp", FontSettings.showSharps);
            writeValue(writer, "filt_min_fret", set.minFret);
            writeValue(writer, "filt_max_fret", set.maxFret);
            writeValue(writer, "filt_fret_stretch", set.fretStretch);
            writeValue(writer, "filt_allow_1_strings", set.allowNumStrings[1]);
            writeValue(writer, "filt_allow_2_strings", set.allowNumStrings[2]);
            writeValue(writer, "filt_allow_3_strings", set.allowNumStrings[3]);
            writeValue(writer, "filt_allow_4_strings", set.allowNumStrings[4]);
            writeValue(writer, "filt_allow_5_strings", set.allowNumStrings[5]);
            writeValue(writer, "filt_allow_6_strings", set.allowNumStrings[6]);
            writeValue(writer, "filt_must_incl_root", set.mustIncludeRoot);
            writeValue(writer, "filt_root_is_lowest", set.rootIsLowest);
            writeValue(writer, "filt_allow_root_6th", set.allowRootOnString[0]);
            writeValue(writer, "filt_allow_root_5th", set.allowRootOnString[1]);
            writeValue(writer, "filt_allow_root_4th", set.allowRootOnString[2]);
            writeValue(writer, "filt_allow_root_3rd", set.allowRootOnString[3]);
            writeValue(writer, "filt_allow_root_2nd", set.allowRootOnString[4]);
            writeValue(writer, "filt_allow_root_1st", set.allowRootOnString[5]);
            writeEndTag(writer, "app_settings");
        }

        /**
         * Writes name, fret text, tuning and tab, in that order. readChord accepts the two nested
         * blocks in either order, but the key and tag names must stay as they are.
         */
        private final void writeChord(BufferedWriter writer, Measure cd) throws IOException {
            writeStartTag(writer, "chord");
            writeValue(writer, "chord_name", cd.name);
            writeValue(writer, "fret_text", cd.fretText);
            writeTuning(writer, cd.tuning);
            writeTab(writer, cd.shape);
            writeEndTag(writer, "chord");
        }

        /**
         * Rewrites every library in the container's map to its own file. The first failure stops
         * the remaining writes.
         */
        private final void saveLibraries(Context c) {
            Map libraryMap = ChordLibraryContainer.getInstance().getLibraryMap();
            Iterable libraries = libraryMap.values();

            for (Object element : libraries) {
                BridaBex library = (BridaBex) element;
                companion.saveLibrary(c, library);
            }
        }

        private final void writeEndFileMarker(BufferedWriter writer) throws IOException {
            // No trailing newline is needed: readLine returns the last line as "#endfile" either
            // way.
            writer.write("#endfile");
        }

        private final void writeEndTag(BufferedWriter writer, String tag) throws IOException {
            // The tag is appended directly, e.g. "@endsection". Readers detect an end by the
            // substring "@end", so only the start tag's text picks the reader.
            writer.write("@end" + tag + "\n");
        }

        /**
         * The file name comes from the library id, so saving replaces any earlier file for the
         * same id.
         */
        private final void saveLibrary(Context c, BridaBex library) {
            try {
                String path = getLibraryFilePath(c, library);
                File file = new File(path);
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osr = new OutputStreamWriter(fos, Charsets.UTF_8);
                BufferedWriter txOut = new BufferedWriter(osr, 8192);
                try {
                    LibraryRepository.companion.writeLibrary(txOut, library);
                    txOut.close();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(txOut, e);
                    throw e;
                }
                CloseableKt.closeFinally(txOut, null);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        /**
         * The version block sits inside the library block, after the start tag and before the
         * library's fields and its sections.
         */
        private final void writeLibrary(BufferedWriter writer, BridaBex library) throws IOException {
            writeStartTag(writer, "library");
            writeVersion(writer);
            writeValue(writer, "guid", library.id);
            writeValue(writer, "lib_title", library.getTitle());
            writeValue(writer, "lib_date", library.lastModified);
            int j = library.getLineCount();
            for (int i = 0; i < j; i++) {
                BridaBex2 sc = library.getLine(i);
                writeSection(writer, sc);
            }
            writeEndTag(writer, "library");
        }

        /**
         * Writes the section title, then each chord block in index order.
         */
        private final void writeSection(BufferedWriter writer, BridaBex2 p_sc) throws IOException {
            writeStartTag(writer, "section");
            writeValue(writer, "sect_title", p_sc.getName());
            int lencd = p_sc.size();

            for (int i = 0; i < lencd; i++) {
                Measure cd = p_sc.getChord(i);
                writeChord(writer, cd);
            }
            writeEndTag(writer, "section");
        }

        private final void writeStartTag(BufferedWriter writer, String tag) throws IOException {
            writer.write("@start" + tag + "\n");
        }

        /**
         * Frets 0 to 5 are written as "s6" to "s1", matching readTab.
         */
        private final void writeTab(BufferedWriter writer, ChordShape t) throws IOException {
            writeStartTag(writer, "tab");
            writeValue(writer, "s6", t.frets.get(0));
            writeValue(writer, "s5", t.frets.get(1));
            writeValue(writer, "s4", t.frets.get(2));
            writeValue(writer, "s3", t.frets.get(3));
            writeValue(writer, "s2", t.frets.get(4));
            writeValue(writer, "s1", t.frets.get(5));
            writeEndTag(writer, "tab");
        }

        private final void writeValue(BufferedWriter writer, String key, Object value) throws IOException {
            // The value is rendered by string concatenation: the integer 3 gives "font_id:3", a
            // boolean gives "true" or "false", 1.05 gives "1.05", and null gives "null". Readers
            // split at the first colon, so colons inside values are kept, but a newline inside a
            // value would split the line.
            writer.write(key + ":" + value + "\n");
        }

        /**
         * Stores each open note as its enum ordinal, which parseTuningNote maps back to a note.
         */
        private final void writeTuning(BufferedWriter writer, Tuning tn) throws IOException {
            writeStartTag(writer, "tuning_cfg");
            writeValue(writer, "s6", tn.getString(0).openNote.ordinal());
            writeValue(writer, "s5", tn.getString(1).openNote.ordinal());
            writeValue(writer, "s4", tn.getString(2).openNote.ordinal());
            writeValue(writer, "s3", tn.getString(3).openNote.ordinal());
            writeValue(writer, "s2", tn.getString(4).openNote.ordinal());
            writeValue(writer, "s1", tn.getString(5).openNote.ordinal());
            writeValue(writer, "left_mode", tn.leftHanded);
            writeEndTag(writer, "tuning_cfg");
        }

        private final void writeVersion(BufferedWriter writer) throws IOException {
            writeStartTag(writer, "version_info");
            // The only version number written. Readers log it but do not act on it.
            writeValue(writer, "version", 1.05d);
            writeEndTag(writer, "version_info");
        }

        // Reads a settings file from the old location, saves it in the current layout and deletes it
        private final boolean migrateLegacyFile(Context c, ChartModel qSettings) {
            String path = c.getFilesDir().getPath() + "userSavedData.txt";
            File file = new File(path);
            boolean exists = file.exists() && file.isFile();

            if (exists) {
                readSavedFile(c, file, qSettings);
                saveSettings(c, qSettings);
                file.delete();
            }
            return exists;
        }

        private final void readLibraries(Context c, BufferedReader reader) throws IOException {
            String s;
            boolean isHit;

            while (true) {
                s = reader.readLine();
                isHit = StringsKt.contains(s, "@end", false);

                if (isHit) break;

                isHit = StringsKt.endsWith(s, "library", false);

                if (isHit) {
                    BridaBex library = readLibrary(c, reader);
                    ChordLibraryContainer.getInstance().addLibrary(library);
                }
            }

            // Saves every library in the container, not just the ones read here, each to its own
            // .chlib file.
            saveLibraries(c);
        }

        /**
         * Ensures a trailing separator so file names can be appended directly.
         */
        private final String getFilesDirPath(Context c) {
            PathUtils.PathHelper pathHelper = PathUtils.HELPER;
            String path = c.getFilesDir().getPath();
            return pathHelper.withTrailingSlash(path);
        }

        private final String getLibraryFilePath(Context c, BridaBex library) {
            // restoreLibraries and deleteLibraryFile rely on this same id-based name.
            return getFilesDirPath(c) + library.id + ".chlib";
        }

        /**
         * After a legacy migration the settings and libraries were already loaded and rewritten
         * from the old file, so the normal restore is skipped.
         */
        public final void restoreSettings(Context c, ChartModel qSettings) {
            boolean migrated = migrateLegacyFile(c, qSettings);

            if (!migrated) {
                restoreSettingsFile(c, qSettings);
                restoreLibraries(c);
            }
        }

        public final void restoreLibraries(Context c) {
            // Libraries are added in the order of the list that readLibraryFiles returns.
            Iterable libraries = readLibraryFiles(c);

            for (Object element : libraries) {
                BridaBex library = (BridaBex) element;
                ChordLibraryContainer.getInstance().addLibrary(library);
            }
        }

        public final void restoreSettingsFile(Context c, ChartModel qSettings) {
            // When the settings file is missing or unreadable, the model's options and tuning are
            // left as they are and only night mode is set.
            String str = getSavedFilePath(c);

            if (new File(str).exists() && new File(str).canRead()) {
                readSavedFile(c, new File(str), qSettings);
            } else {
                Resources r = c.getResources();
                Configuration conf = r != null ? r.getConfiguration() : null;
                // With no saved file, night mode follows the system setting. A missing Resources or
                // Configuration counts as day mode.
                Integer flags = conf != null ? (conf.uiMode & Configuration.UI_MODE_NIGHT_MASK) : null;
                FontSettings.nightMode = flags != null && flags.intValue() == Configuration.UI_MODE_NIGHT_YES;
            }
        }

        public final void saveSettings(Context c, ChartModel qSettings) {
            // Settings are written first, then every library. A failure while writing settings
            // prevents the library writes.
            writeSettingsFile(c, qSettings);
            saveAllLibraries(c);
        }

        /**
         * An unknown guid writes nothing.
         */
        public final void saveLibraryByGuid(Context c, String guid) {
            BridaBex cc = ChordLibraryContainer.getInstance().getLibrary(guid);

            if (cc != null) {
                saveLibrary(c, cc);
            }
        }

        public final void saveAllLibraries(Context c) {
            saveLibraries(c);
        }

        /**
         * Writes only the version, app settings and tuning blocks, plus the end marker. Libraries
         * are kept in their own files.
         */
        public final void writeSettingsFile(Context c, ChartModel qSettings) {
            try {
                String path = getSavedFilePath(c);
                File file = new File(path);
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osr = new OutputStreamWriter(fos, Charsets.UTF_8);
                BufferedWriter txOut = new BufferedWriter(osr, 8192);

                try {
                    LibraryRepository.companion.writeVersion(txOut);
                    LibraryRepository.companion.writeAppSettings(txOut, qSettings);
                    Tuning tn = qSettings.tuning;
                    LibraryRepository.companion.writeTuning(txOut, tn);
                    LibraryRepository.companion.writeEndFileMarker(txOut);
                    txOut.close();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(txOut, e);
                    throw e;
                }
                CloseableKt.closeFinally(txOut, null);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        /**
         * Removes only the file on disk; the library stays in the container. A missing path, or a
         * path that is a directory, is left alone.
         */
        public final void deleteLibraryFile(Context c, BridaBex lib) {
            String path = getLibraryFilePath(c, lib);
            File file = new File(path);

            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
