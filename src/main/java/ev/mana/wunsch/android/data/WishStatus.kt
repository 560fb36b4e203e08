package ev.mana.wunsch.android.data

/**
 * Typisiertes Gegenstück zum Rohstring-`status`-Feld von [Wish]; [fromWire] bildet jeden
 * Rohwert auf die passende Konstante ab.
 */
enum class WishStatus(val wire: String, val label: String) {
    PENDING_REVIEW("pending_review", "wartet auf Sichtung"),
    /**
     * Wish defaults status to "approved", so this wire string must stay unchanged; fromWire
     * matches exactly and case-sensitively, returning null otherwise.
     */
    APPROVED("approved", "offen"),
    IN_PROGRESS("in_progress", "in Arbeit"),
    SHIPPED("shipped", "realisiert"),
    REJECTED("rejected", "abgelehnt"),
    WONTFIX("wontfix", "wird nicht gebaut"),
    ;

    /** Jeder Status außer [APPROVED] gilt als erwähnenswert. */
    val isNotable: Boolean
        get() = this != APPROVED

    companion object {
        /**
         * Null für jeden unbekannten Rohwert — nicht raten.
         */
        fun fromWire(raw: String): WishStatus? = entries.firstOrNull { it.wire == raw }
    }
}
