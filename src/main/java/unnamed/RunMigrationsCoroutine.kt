package unnamed

/**
 * Applies each migration that asks for it to the data, in order, and records its clean-up.
 */
private suspend fun RunMigrationsCoroutine(
        startingData: Any?,
        migrations: List<MigrationStep>,
        cleanUps: MutableList<suspend () -> Unit>
    ): Any? {
        var data = startingData
        for (migration in migrations) {
            if (migration.shouldMigrate(data)) {
                // The clean-up is recorded before migrate runs, so it stays listed even if migrate
                // throws.
                cleanUps.add { migration.cleanUp() }
                data = migration.migrate(data)
            }
        }
        return data
}
