/*
 * Contract the activity component meets so that inject() can fill HistoryActivity's fields.
 */
package com.draradex.kotlin.feature.history.ui;

public interface HistoryActivity_GeneratedInjector {
  void injectHistoryActivity(HistoryActivity historyActivity);
}
