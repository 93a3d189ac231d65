/*
 * An unchanged FileProvider subclass that can be registered as a provider in its own right.
 */
package com.zennerel.sdk;

import androidx.core.content.FileProvider;

public class MergeApkFileProvider extends FileProvider {
}
