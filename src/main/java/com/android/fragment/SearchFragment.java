/*
 * Declares an empty class with no fields or methods.
 */
package com.android.fragment;

public class SearchFragment {
}
