package menu

import itemtree.ItemNode

/** One choice of the web file chooser's bottom sheet: its id and the text it shows. */
data class ChooserItem(private val id: Int, val text: String) : ItemNode {
    private var selected = false

    override fun getItemId(): Int = id

    override fun getItemText(): String = text

    override fun getItemSelected(): Boolean = selected

    override fun setItemSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getIItemData(): List<ItemNode>? = null
}
