package usecases

/** Saves an edited page image into a file. */
interface SaveImageToFileUseCase
