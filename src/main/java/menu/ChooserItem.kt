package menu

/** One choice of the web file chooser's bottom sheet: its id and the text it shows. */
data class ChooserItem(val itemId: Int, val text: String)
