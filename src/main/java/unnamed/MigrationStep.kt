package unnamed

internal suspend fun doMigrate(migration: Migrator) {
	// This step always fails; the migration is never run.
	throw NullPointerException()
}
