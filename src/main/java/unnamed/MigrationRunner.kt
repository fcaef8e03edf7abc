/*
 * Hands the migration list and the target to MigrationExecutor.runAll, together with the shared
 * migration executor.
 */
package unnamed

class MigrationRunner(
    private val migrations: List<StoreMigration>
) {
    suspend operator fun invoke(target: MigrationTarget) {
        MigrationExecutor.runAll(CoreHelpers.migrationExecutor, migrations, target)
    }
}
