package work.storage

import androidx.work.impl.model.WorkSpec

/**
 * Holder for a [WorkSpec].
 */
class WorkSpecHolder(val workSpec: WorkSpec?)
