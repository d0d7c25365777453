package com.bradetor.kargokolay.mobil

import app.report.BuildConfig
import app.report.LocaleText
import java.util.Locale

/** Turkish or English text, by the language flag. */
fun L(tr: String, en: String): String = LocaleText.pick(tr, en)

object I18n {
    val locale: Locale get() = if (BuildConfig.english) Locale.ENGLISH else Locale("tr", "TR")
}
