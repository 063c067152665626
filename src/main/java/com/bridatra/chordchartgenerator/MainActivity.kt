/*
 * Turns the search box text into chord diagrams drawn as bitmaps in a grid. onCreate, each text
 * change and each confirmed filter or tuning dialog call triggerSearch. It stamps a new random
 * requestId, cancels the previous engine job, clears the grid and launches a coroutine on
 * engineScope. That coroutine gets shapes from ChordLookup.buildChord with the shared settings,
 * keeps them in results and passes them to renderChords. renderChords draws each bitmap off the
 * main thread and posts it to the grid. requestId is the shared token that lets work for an older
 * search notice it is stale and stop.
 */
package com.bridatra.chordchartgenerator

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import app.bridabex.BridaBexView
import app.bridabex.ChordLookup
import app.bridabex.BitmapListAdapter
import app.bridabex.LayoutIds
import app.bridabex.RawIds
import app.bridabex.SettingsDialog
import app.bridabex.StringIds2
import app.bridabex.ViewIds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.util.UUID

class MainActivity : AppCompatActivity() {
    /**
     * No dispatcher is given, so launch runs on Dispatchers.Default; onDestroy cancels the whole
     * scope.
     */
    private val engineScope = CoroutineScope(CoroutineName("engineScope"))
    private var settings: ChartModel = ChartModel()
    private var engineJob: Job? = null
    /**
     * Holds the last lookup so the font dialog can redraw the grid without searching again.
     */
    private var results: ChartState = ChartState()

    /**
     * Volatile because the main thread writes it and engine coroutines on other threads read it;
     * each search replaces it with a fresh UUID string.
     */
    @Volatile private var requestId = "";

    // Restart when the current night mode does not match the saved setting
    private fun applyNightMode() {
        // FOLLOW_SYSTEM is left as is; for the fixed modes a restart happens only when the mode
        // disagrees with FontSettings.nightMode, and any other mode always restarts.
        when (AppCompatDelegate.getDefaultNightMode()) {
            // Following the system theme is accepted whatever FontSettings.nightMode says.
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {}
            AppCompatDelegate.MODE_NIGHT_NO -> {
                if (FontSettings.nightMode) restartActivity()
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                if (!FontSettings.nightMode) restartActivity()
            }
            else -> {
                restartActivity()
            }
        }
    }

    /**
     * requestID is the token captured when the search started; if another triggerSearch has
     * replaced it before this body runs, the lookup is skipped entirely, and the timing line
     * prints either way.
     */
    private fun launchSearch(searchTerm: String, requestID: String) {
        engineJob = engineScope.launch {
            // Throws CancellationException if the job was cancelled before its body got to run.
            ensureActive();

            val start = System.currentTimeMillis()
            println("Engine called for $searchTerm")

            if (requestID==this@MainActivity.requestId) {
                println("UI thread called for $searchTerm")
                // results is stored before rendering, so a later font change can redraw it with
                // the same entries.
                this@MainActivity.results = ChordLookup.buildChord(searchTerm, this@MainActivity.settings)
                renderChords(results.entries, searchTerm, requestID)
            }
            else println("UI thread skipped for $searchTerm");

            val end = System.currentTimeMillis()
            println("$searchTerm job finished in ${end-start} ms")
        }
    }



    private suspend fun renderChords(shapes: List<ChordShape>, searchTerm: String, requestId: String) {
        val limit = FontSettings.numShow

        // Every pass up to FontSettings.numShow yields and then drops out as soon as a newer
        // search has replaced requestId; the yield also lets cancel() take effect between bitmaps.
        for (i in 0 ..< limit) {

            yield()
            if (requestId!=this.requestId) return
            // The loop runs to the size limit even when fewer shapes exist, so the indices past
            // shapes.size do nothing; an empty list gets the no-results text after the loop.
            if (i<shapes.size) {
                // The diagram is rendered on the engine thread; only the grid update below is
                // posted to the UI thread.
                val measure = Measure(shapes[i], searchTerm, this.settings.tuning);
              val bitmap = BridaBexView(this, measure).render();

                runOnUiThread {
                    // The posted block runs later, so a bitmap is dropped if the box text changed
                    // meanwhile; a font redraw keeps the same text and passes.
                    if (searchTerm == findViewById<EditText>(ViewIds.searchText).getText().toString()) {
                        val chordListView = findViewById<GridView>(ViewIds.chordGrid)
                        chordListView.setGravity(Gravity.CENTER_HORIZONTAL)
                        (chordListView.getAdapter() as BitmapListAdapter).addBitmap(bitmap)
                        (chordListView.getAdapter() as BitmapListAdapter).notifyDataSetChanged()
                        // The listener is set again for each bitmap; bitmaps go into a fresh
                        // adapter in shape order, so a grid position is the index into shapes.
                        chordListView.onItemClickListener =
                            AdapterView.OnItemClickListener { _, _, position, _ ->
                                if (position < shapes.size) {
                                    val shape = shapes[position]
                                    val measure = Measure(shape, searchTerm, this.settings.tuning);
                                    val editDialog = BridaBexEditDialog(this)
                                    editDialog.loadChart(measure, false)
                                    editDialog.showDialog()
                                }
                            }
                    }
                    // This clears the searching message, even when the text check above dropped
                    // the bitmap.
                    val info: TextView = findViewById(ViewIds.infoText)
                    info.text = ""
                }
            }
        }
        // With no shapes the loop posts nothing, so only this message replaces the searching text.
        if (shapes.isEmpty()) {
            runOnUiThread { findViewById<TextView>(ViewIds.infoText).text = getString(StringIds2.noResults) }
        }
        println("UI rendering finished for $searchTerm")
    }

    private fun triggerSearch() {
        // Captured once, so this search and its render compare against this exact text.
        var searchTerm = findViewById<EditText>(ViewIds.searchText).getText().toString()
        val uuid = UUID.randomUUID()
        // requestId changes before the cancel, so a render that outlives the cancel sees the
        // mismatch at its next check and returns.
        this@MainActivity.requestId = uuid.toString()
        engineJob?.cancel()

        // A new adapter discards every bitmap from the earlier search.
        resetGridAdapter()

        val info: TextView = findViewById(ViewIds.infoText)
        info.text = getString(StringIds2.searching)
        launchSearch(searchTerm, this@MainActivity.requestId);
        updateStatusText()
    }

    private fun initStores() {
        ChordLibraryContainer.getInstance().initialize()
        FontSettings()
    }

    private fun openLibrary() {
        val intent = Intent(this, LibManageActivity::class.java)
        startActivity(intent)
    }

    // Re-run the search whenever the search text changes
    private fun addSearchWatcher() {
        findViewById<EditText>(ViewIds.searchText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                triggerSearch()
            }
        })
    }

    private fun updateStatusText() {
        val info: TextView = findViewById(ViewIds.tuningStatus)
        var text: String = ""
        // For example, a non-standard left-handed tuning shows the tuning label with its name and
        // then the left-hand label, each ended by a period; a standard right-handed tuning shows
        // empty text.
        if (!settings.tuning.isStandard) {
            text += String.format(
                "%s %s. ",
                getString(StringIds2.tuningLabel),
                this.settings.tuning.getName()
            );
        }
        if (this.settings.tuning.leftHanded) {
            text += String.format(
                "%s. ",
                getString(StringIds2.leftHandLabel)
            );
        }
        info.setText(text)
    }

    // Reset GridView adapter
    private fun resetGridAdapter() {
        val chordListView = findViewById<GridView>(ViewIds.chordGrid)
        chordListView.setAdapter(BitmapListAdapter(this))
    }


    private fun restartActivity() {
        // The night mode is set from FontSettings.nightMode before restarting, so applyNightMode on
        // the new instance finds them in agreement and does not restart again.
        if (FontSettings.nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task means the new instance replaces this one rather than stacking on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finish()
        startActivity(intent)
    }

    /**
     * Failures are only printed, so a partly deleted cache directory is left as it is.
     */
    private fun clearCache(context: Context) {
        try {
            val cacheDir = context.cacheDir
            if (cacheDir.isDirectory()) {
                FileUtils.companion.deleteRecursively(cacheDir)
            }
        } catch (e: Exception) {
            println("Failed to delete cache directory and subfolders")
        }
    }

    // Load default libraries and saved settings
    private fun loadSettings() {
        // Settings are restored first and written back after the default libraries load, so the
        // saved file is rewritten on every start.
        LibraryRepository.companion.restoreSettings(this, settings)
        if (ChordLibraryContainer.getInstance().isContainerEmpty) {
            ChordLibraryContainer.getInstance().loadDefaultLibraries(this)
        }
        LibraryRepository.companion.saveSettings(this, settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh model is made before restoring, so nothing carries over from an earlier
        // instance.
        settings = ChartModel()
        initStores()
        loadSettings()
        // Stores and settings are ready before the layout exists, so the first search can use
        // them.
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityMain)
        val myToolbar = findViewById<Toolbar>(ViewIds.my_toolbar)
        myToolbar.setTitle("Chord Library")
        setSupportActionBar(myToolbar)
        // This may finish this instance and start a new one, yet the setup below still runs here.
        applyNightMode()
        addSearchWatcher()
        ChordSoundPlayer.initSoundPool(this)
        // Runs a first search for whatever the box holds, so the grid is filled on opening.
        triggerSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(RawIds.mainMenu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any running lookup or render at its next suspension point.
        engineScope.cancel()
        try {
            clearCache(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog is given settings.options; only a confirmed dismissal saves the settings and
     * searches again.
     */
    fun onClickFiltersButton(view: View) {
        val dialog = ChordFilterDialog(this)
        val filter = this.settings.options
        dialog.setFilter(filter)
        dialog.displayFilterDialog()
        dialog.setOnDismissListener { di: DialogInterface? ->
            if (dialog.isConfirmed()) {
                LibraryRepository.companion.writeSettingsFile(this, this.settings)
                triggerSearch()
            }
        }
    }

    fun onClickFontButton(view: View) {
        val dialog = SettingsDialog(this)
        dialog.saveCurrentSettings()
        dialog.buildContent(this)
        dialog.setOnDismissListener { di: DialogInterface? ->
            if (dialog.isConfirmed()) {
                LibraryRepository.companion.writeSettingsFile(this, this.settings)
                // restartActivity finishes this instance, but the redraw below still runs if the
                // font or count changed too.
                if (dialog.isNightModeChanged()) {
                    restartActivity()
                }
                if (dialog.isFontChanged() || dialog.isNumShowChanged()) {
                    // The cached results are redrawn under a fresh requestId, so the earlier
                    // render stops and a later search still stops this one.
                    this@MainActivity.requestId = UUID.randomUUID().toString()
                    engineJob?.cancel()
                    resetGridAdapter()
                    // Only rendering is repeated here, with results.entries from the last lookup
                    // and no new buildChord call.
                    engineJob = engineScope.launch {
                        ensureActive()
                        renderChords(this@MainActivity.results.entries, findViewById<EditText>(ViewIds.searchText).getText().toString(), this@MainActivity.requestId)
                    }
                }
            }

        }
    }

    fun onClickLibButton(view: View) {
        openLibrary()
    }

    /**
     * Same pattern as the filter dialog, applied to settings.tuning; the new search also refreshes
     * the tuning status text.
     */
    fun onClickTuningButton(view: View) {
        val dialog = TuningDialog(this)
        val tuning = this.settings.tuning
        dialog.setTuning(tuning)
        dialog.setUpViews(this)
        dialog.setOnDismissListener { di: DialogInterface? ->
            if (dialog.isConfirmed()) {
                LibraryRepository.companion.writeSettingsFile(this, this.settings)
                triggerSearch()
            }
        }
    }

    /**
     * Returns true for the two handled items; any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == ViewIds.menuLibrary) {
            openLibrary()
        }
        else if (id == ViewIds.menuAbout) {
            val intent = Intent(this, AboutActivity::class.java)
            startActivity(intent)
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }
}
