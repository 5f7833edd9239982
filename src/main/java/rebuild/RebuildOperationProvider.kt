/*
 * Contract for supplying a user's rebuild operations for a given company code.
 */
package rebuild

import com.onesignal.core.internal.operations.Operation

interface RebuildOperationProvider {
    fun getRebuildOperationsIfCurrentUser(userId: String,companyCode: String): List<Operation>
}
