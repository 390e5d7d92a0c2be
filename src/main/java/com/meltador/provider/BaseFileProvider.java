/*
 * An empty FileProvider subclass that inherits all of its behavior unchanged.
 */
package com.meltador.provider;

import android.support.v4.content.FileProvider;

public class BaseFileProvider extends FileProvider {
}
