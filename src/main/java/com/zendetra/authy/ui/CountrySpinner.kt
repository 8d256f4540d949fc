/*
 * Shows a searchable country list. Typing in the search field rebuilds the list adapter with
 * matching names, and tapping a row reports that name and its code from Constants.COUNTRIES to the
 * registered listener. The layout is inflated into this frame in init, which also fills the list
 * unfiltered before any text is typed.
 */
package com.zendetra.authy.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView

import com.zendetra.authy.Constants
import com.zendetra.authy.R

class CountrySpinner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
  AdapterView.OnItemClickListener, TextWatcher {
  private val txtSearch: EditText
  private val listViewCountries: ListView
  private var countrySelectedListener: OnCountrySelectedListener? = null

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(R.layout.country_spinner, this)
    txtSearch = view.findViewById(R.id.txtSearch) as EditText
    txtSearch.addTextChangedListener(this)

    listViewCountries = view.findViewById(R.id.listViewCountries) as ListView
    populateList()
    listViewCountries.onItemClickListener = this
  }

  fun setCountrySelectedListener(countrySelectedListener: OnCountrySelectedListener) {
    this.countrySelectedListener = countrySelectedListener
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
  /**
   * Each edit replaces the whole adapter, so the list always reflects the field's current text.
   */
  override fun afterTextChanged(s: Editable) = populateList(s.toString())

  override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    val country = listViewCountries.adapter.getItem(position).toString()
    // The name is read back from the current, possibly filtered, adapter, so the tapped position
    // maps into the filtered list; a name with no entry in COUNTRIES reports nothing.
    countrySelectedListener?.onCountrySelected(country, Constants.COUNTRIES[country] ?: return)
  }

  private fun populateList(filter: String = "") {
    val listFiltered = Constants.COUNTRIES.keys
        .filter { it.contains(filter, true) }
    listViewCountries.adapter =
      ArrayAdapter(context, android.R.layout.simple_list_item_1, listFiltered)
  }

  interface OnCountrySelectedListener {
    fun onCountrySelected(country: String?, countryCode: Int)
  }
}
