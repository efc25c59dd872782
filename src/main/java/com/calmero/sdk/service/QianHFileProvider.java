/*
 * Subclass of the support FileProvider that adds no behavior and gives the provider its own class
 * name.
 */
package com.calmero.sdk.service;

import android.support.v4.content.FileProvider;

public class QianHFileProvider extends FileProvider {

}
