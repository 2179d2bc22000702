/*
 * Subclasses FileProvider unchanged so it can be declared as its own provider.
 */
package pelsarix.com;

import android.support.v4.content.FileProvider;

public class Provider extends FileProvider {
}
