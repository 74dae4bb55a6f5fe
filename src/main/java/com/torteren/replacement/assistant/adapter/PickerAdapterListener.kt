/*
 * Callbacks from AlbumAdapter for plain taps and for changes in selection count.
 */
package com.torteren.replacement.assistant.adapter

interface PickerAdapterListener {
    fun onItemClick(position: Int)
    fun onPickerDataChange(size: Int)
}
