package com.bradetor.kargokolay.mobil

/** Tek okutma satırı: kod, adet ve zaman (ms). */
data class StockLine(val code: String, val qty: Int, val timeMs: Long)
