/*
 * Registers the support-library FileProvider under its own class name, adding no behaviour.
 */
package com.belrotec;

import android.support.v4.content.FileProvider;

public class CarFileProvider extends FileProvider {
}
