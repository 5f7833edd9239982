/*
 * Wraps a BaseActivity so it can be passed to ShareImageCoroutine.
 */
package app.ui

import app.base.BaseActivity

class ActivityHolder(val activity: BaseActivity)
