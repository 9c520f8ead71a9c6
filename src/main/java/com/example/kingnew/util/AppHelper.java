package com.example.kingnew.util;

/** Helper handed to the assistant presenters by their factories (AppComponent supplies one instance). */
public class AppHelper {
}
