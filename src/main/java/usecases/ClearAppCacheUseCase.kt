package usecases

/** Empties the app's cache folder of the scanner's temporary files. */
interface ClearAppCacheUseCase
