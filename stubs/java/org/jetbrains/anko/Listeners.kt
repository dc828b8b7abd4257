// Stand-in for Anko's listener helpers (org.jetbrains.anko), written from the app's calls in
// SubjectRequireActivity.kt and AnalyzeSubjectActivity.kt.
package org.jetbrains.anko

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView

fun View.onClick(l: (View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

fun AdapterView<out Adapter>.onItemClick(l: (AdapterView<*>?, View?, Int, Long) -> Unit) {
    onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        l(parent, view, position, id)
    }
}
