package work.storage

import workmodel.WorkEntry

/**
 * Holder for a [WorkEntry].
 */
class WorkSpecHolder(val workSpec: WorkEntry?)
