/*
 * Abstract ContentProvider base that keeps one Boolean per thread in a ThreadLocal.
 */
package com.mivorio.dev733677.app839300;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
