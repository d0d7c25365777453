package com.bradetor.kargokolay.mobil

/** Bir paketin teslimdeki kaydı. */
data class HandoverItem(val code: String, val timeMs: Long, val hasVideo: Boolean)
