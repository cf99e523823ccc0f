package ads

/** Marks an activity that shows ads of its own (entry and exit interstitials). */
interface AdHost
